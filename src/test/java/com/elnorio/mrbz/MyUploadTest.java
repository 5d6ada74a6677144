/*
 * Drives MyUploadActivity through its two contribution lists, an upload of 16 picked images,
 * paging, opening a wallpaper and deleting one. It also checks how MyContributionAdapter and
 * WallpaperInfoDialog show each status and category. item lets the RecyclerView lay out first,
 * because findViewHolderForAdapterPosition returns only holders that are attached. A logged-in
 * account is needed, and each upload lands in the list as AUDITING.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnorio.mrbz.adapter.MyContributionAdapter;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.MyUploadActivity;
import com.elnorio.mrbz.ui.activity.UploadWallpaperActivity;
import com.elnorio.mrbz.ui.activity.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.view.dialog.WallpaperDelDialog;
import com.elnorio.mrbz.view.dialog.WallpaperInfoDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyUploadTest {

    private static void frame() {
        // 20 ms of looper time is enough for a pending layout pass, so new or changed rows get
        // view holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View item(RecyclerView rv, int position) {
        frame();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void picasso() {
        // Picasso initializes itself through this content provider, and Robolectric does not start
        // providers unless asked to.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void uploadListPageViewAndDelete() throws Exception {
        TestSupport.login();
        MyUploadActivity activity = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        // 600 ms lets the tab layout and ViewPager create both fragments before their views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("投稿成功", "我上传的"), TestSupport.texts(activity.findViewById(R.id.tab_layout)));
        // the pager's two ContributionListFragments: "NORMAL" then "" (all)
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals("NORMAL", tabs.get(0).getArguments().getString("type"));
        View normal = tabs.get(0).getView(), all = tabs.get(1).getView();
        TestSupport.waitFor(() -> normal.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                && all.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_to_upload).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UploadWallpaperActivity upload = Robolectric.buildActivity(UploadWallpaperActivity.class, intent).setup().get();
        RecyclerView picks = upload.findViewById(R.id.rv_wallpaper);
        File image = new File(upload.getCacheDir(), "pick.png");
        Files.write(image.toPath(), Files.readAllBytes(Paths.get("stubs/api-server/apiserver/img/red.png")));
        // Each click on position 0 starts an ACTION_PICK for a result, and answering it with the
        // cached file adds one image. After 17 picks, removing the image at position 1 leaves 16
        // images plus the position-0 tile, which makes 17 items.
        for (int i = 0; i < 17; i++) {
            item(picks, 0).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        item(picks, 1).findViewById(R.id.btn_close).performClick();
        assertEquals(17, picks.getAdapter().getItemCount());
        upload.findViewById(R.id.tv_upload).performClick();
        // Uploading finishes UploadWallpaperActivity and shows the review toast, and the lists
        // behind it reload.
        TestSupport.waitFor(upload::isFinishing);
        TestSupport.waitFor(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // WallpaperRefresh reloads both lists: 16 AUDITING uploads, 15 a page; none is NORMAL yet
        RecyclerView grid = all.findViewById(R.id.pull_refresh_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The 16 uploads fill a first page of 15, and load-more adds the 16th. NORMAL stays empty
        // because every upload is still AUDITING.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(View.VISIBLE, normal.findViewById(R.id.rl_empty).getVisibility());

        item(grid, 2).findViewById(R.id.iv_image).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // The view intent carries the tapped row's adapter position, which is 2 here.
        assertEquals(2, intent.getIntExtra("position", -1));

        MyContributionAdapter shown = (MyContributionAdapter) grid.getAdapter();
        String deleted = shown.getData().get(0).photoId;
        item(grid, 0).findViewById(R.id.img_info).performClick();
        assertTrue(TestSupport.shownDialog() instanceof WallpaperInfoDialog);
        assertTrue(TestSupport.texts(TestSupport.shownDialog().getWindow().getDecorView()).contains("审核中"));
        // The info dialog's delete opens WallpaperDelDialog, whose own tv_del confirms. Both use
        // the same id, so the second click reads shownDialog again.
        TestSupport.shownDialog().findViewById(R.id.tv_del).performClick();
        assertTrue(TestSupport.shownDialog() instanceof WallpaperDelDialog);
        TestSupport.shownDialog().findViewById(R.id.tv_del).performClick();
        // the list reloads page 1 of the 15 left
        TestSupport.waitFor(() -> TestSupport.shownDialog() == null && grid.getAdapter().getItemCount() == 15);
        for (Wallpaper w : shown.getData()) assertFalse(deleted.equals(w.photoId));
    }

    @Test
    public void statusLabelsAndCategory() {
        // Category names come from the base info, so the test waits until the classifications
        // include the one that collectionId "2" shows, "动漫".
        ApiHelper.loadBaseInfo(isOpenAd -> { });
        TestSupport.waitFor(() -> AppPreference.getInstance().getClassification().contains("动漫"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] statuses = {"NORMAL", "AUDITING", "FAILURE", "DELETE"}, labels = {"投稿成功", "审核中", "审核失败", "已删除"};
        // DELETE uses the same status_fal colour as FAILURE.
        int[] colors = {R.color.status_suc, R.color.status_ing, R.color.status_fal, R.color.status_fal};
        List<Wallpaper> list = new ArrayList<>();
        MyContributionAdapter adapter = new MyContributionAdapter(list, activity);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        parent.setAdapter(adapter);
        for (int i = 0; i < statuses.length; i++) {
            Wallpaper w = new Wallpaper();
            w.status = statuses[i];
            w.collectionId = "2";
            w.label = "少女,星空";
            // The wallpaper is added to the adapter's list before position i is bound, so binding
            // reads the new item.
            list.add(w);
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(labels[i], holder.<TextView>getView(R.id.tv_status).getText().toString());
            assertEquals(activity.getColor(colors[i]), holder.<TextView>getView(R.id.tv_status).getCurrentTextColor());

            new WallpaperInfoDialog(activity, w, id -> { }).show();
            // The dialog's first four texts give the status label, the heading, the category by
            // name (not the "2" id) and the comma-separated keywords unchanged.
            assertEquals(Arrays.asList(labels[i], "投稿信息", "壁纸分类：动漫", "搜索关键词：少女,星空"),
                    TestSupport.texts(TestSupport.shownDialog().getWindow().getDecorView()).subList(0, 4));
            assertEquals(activity.getColor(colors[i]),
                    TestSupport.shownDialog().<TextView>findViewById(R.id.tv_status).getCurrentTextColor());
            TestSupport.shownDialog().dismiss();
        }
    }
}
