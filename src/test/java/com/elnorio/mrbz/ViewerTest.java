/*
 * Robolectric tests of ViewWallpaperActivity as opened from MainActivity's home grid, with
 * ApiServer answering the app's requests. tapTile waits for the grid's first page and loads the
 * second when the position needs it. It then taps the tile and returns the intent that the tap
 * started. open builds the viewer from that intent, and page finds the view of the pager's current
 * fragment. serverPage fetches the same list straight from the server, so the viewer's list can be
 * checked item by item.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.WallpaperPage;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    /**
     * Moves the fake clock two seconds, running every main-thread task that falls due by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the home grid's tile at position (loading page 2 first when needed); returns the intent it starts. */
    private static Intent tapTile(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.pull_refresh_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() >= 15);
        if (position >= grid.getAdapter().getItemCount()) {
            ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoLoadMore();
            idle();
            // Of the server's 48 seeded wallpapers, 32 are HOT (those whose seed index is not a
            // multiple of 3), so at 15 per page that list has pages of 15, 15 and 2; one load more
            // is expected to bring the grid to exactly 30.
            TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 30);
        }
        // RecyclerView binds holders only near the visible area, so without the scroll
        // findViewHolderForAdapterPosition gives null for far positions.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
        // getNextStartedActivity removes the intent it returns, so each later tap reads its own.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent tapFirstTile() {
        return tapTile(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    private static ViewWallpaperActivity open(Intent intent) {
        ViewWallpaperActivity viewer = Robolectric.buildActivity(ViewWallpaperActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static ViewPager pager(ViewWallpaperActivity viewer) {
        return viewer.findViewById(R.id.view_pager);
    }

    /** The view of the page shown. */
    private static View page(ViewWallpaperActivity viewer) {
        idle();
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus pager id plus ":" plus
        // position; idle runs first so a page just selected has been created.
        return viewer.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager(viewer).getCurrentItem()).getView();
    }

    private static String uploadTime(ViewWallpaperActivity viewer) {
        return ((TextView) page(viewer).findViewById(R.id.tv_upload_time)).getText().toString();
    }

    private static List<Wallpaper> serverPage(int page) throws Exception {
        // One page of 15 from the HOT list, sent synchronously with execute() through the app's
        // AuthApi, so its answer can be compared with what the grid received.
        String body = "{\"type\":\"HOT\",\"requestPage\":" + page + ",\"pageSize\":15}";
        return ApiManager.getInstance().create(AuthApi.class).loadWallpapers(RequestBody.create(MediaType.parse("application/json"), body))
                .execute().body().convertObj(WallpaperPage.class).object;
    }

    @Test
    public void tapOpensViewerOnThatWallpaperInItsListWindowAndSwipes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected window reaches up to 15 tiles back and 14 ahead, clipped to the 30 loaded.
        // Tile 20 gives tiles 5..29 with position 15 (20 − 5); tile 3 gives tiles 0..17 with
        // position 3.
        Intent far = tapTile(main, 20);
        List<Wallpaper> window = far.getParcelableArrayListExtra("wallpaper");
        assertEquals(15, far.getIntExtra("position", -1));
        assertEquals(25, window.size()); // tiles 5..29 of the 30 loaded
        List<Wallpaper> page2 = serverPage(2);
        // Window index 15 is tile 20, which is item 5 of page 2 (20 − 15); index 24 is tile 29,
        // the last item of page 2.
        assertEquals(page2.get(5), window.get(15));
        assertEquals(page2.get(14), window.get(24));
        Intent near = tapTile(main, 3);
        assertEquals(3, near.getIntExtra("position", -1));
        assertEquals(18, near.getParcelableArrayListExtra("wallpaper").size()); // tiles 0..17

        ViewWallpaperActivity viewer = open(far);
        assertEquals(15, pager(viewer).getCurrentItem());
        // The upload line is createTime plus a fixed suffix; after the swipe it must follow page
        // 16's wallpaper.
        assertEquals(window.get(15).createTime + "上传", uploadTime(viewer));
        pager(viewer).setCurrentItem(16);
        assertEquals(window.get(16).createTime + "上传", uploadTime(viewer));
    }

    private static void assertMode(View page, int shown) {
        // Only the given layout may be VISIBLE; the other two must be GONE, not INVISIBLE.
        for (int id : new int[]{R.id.layout_normal, R.id.layout_home_preview, R.id.layout_lock_screen_preview}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void tapOnPictureCyclesPreviewsAndSwipedPagesFollow() {
        ViewWallpaperActivity viewer = open(tapFirstTile());
        View page = page(viewer);
        assertMode(page, R.id.layout_normal);
        // Four taps go normal, home preview, lock-screen preview, normal and home preview, ending
        // on home preview.
        for (int mode : new int[]{R.id.layout_home_preview, R.id.layout_lock_screen_preview, R.id.layout_normal, R.id.layout_home_preview}) {
            page.findViewById(R.id.container).performClick();
            assertMode(page, mode);
        }
        // ViewPager keeps one neighbour alive by default, so page 1 existed before the taps, while
        // page 6 is made only by the jump. Both are expected in home preview, so the mode is
        // shared rather than kept per page.
        pager(viewer).setCurrentItem(1); // a page made before the change
        assertMode(page(viewer), R.id.layout_home_preview);
        pager(viewer).setCurrentItem(6); // a page made after it
        assertMode(page(viewer), R.id.layout_home_preview);
    }

    @Test
    public void favouriteTogglesAndPersists() {
        Intent intent = tapFirstTile();
        // Position 0 was tapped, so window item 0 is the wallpaper shown.
        Wallpaper shown = (Wallpaper) intent.getParcelableArrayListExtra("wallpaper").get(0);
        page(open(intent)).findViewById(R.id.iv_favorite).performClick();
        assertTrue(TestSupport.texts(TestSupport.shownDialog().getWindow().getDecorView()).contains("收藏成功"));
        // Favourites are kept as a JSON array of wallpapers; its first entry must be the one just
        // added.
        assertEquals(shown.photoId, JSON.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class).get(0).photoId);

        // A new viewer from the same intent must read the stored favourite and start with the
        // selected icon; getCreatedFromResId gives the resource the drawable came from.
        ImageView favourite = page(open(intent)).findViewById(R.id.iv_favorite);
        assertEquals(R.drawable.collection_selection_wallpaper, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        idle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Removing the only favourite leaves an empty JSON array rather than an empty value.
        assertEquals("[]", AppPreference.getInstance().getFavorite());
        assertEquals(R.drawable.collection_wallpaper, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reportPopupSendsTheChosenReasonTheServerStores() throws Exception {
        Intent intent = tapFirstTile();
        Wallpaper shown = (Wallpaper) intent.getParcelableArrayListExtra("wallpaper").get(0);
        page(open(intent)).findViewById(R.id.img_jubao).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView reason = (TextView) ((ViewGroup) popup.findViewById(R.id.ll_reasons)).getChildAt(3);
        assertEquals("侵犯版权", reason.getText().toString());
        reason.performClick();
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stand-in server runs in the JVM's own class loader, not in Robolectric's copy of its class.
        Field field = ClassLoader.getSystemClassLoader().loadClass("apiserver.ApiServer").getDeclaredField("reports");
        // Reading the field through the system loader reaches the list the running server fills; a
        // copy loaded by Robolectric would keep its own empty static list.
        field.setAccessible(true);
        List<?> reports = (List<?>) field.get(null);
        // ApiServer records resourceId, type and content for each report, and toString gives JSON
        // text, so the last entry can be searched for both the id and the reason.
        String last = reports.get(reports.size() - 1).toString();
        assertTrue(last, last.contains(shown.photoId) && last.contains("侵犯版权"));
    }

    @Test
    public void downloadAsksLoginThenSavesToDcimSetWallpaperOpensSystemScreenAndShareSheetShares() throws Exception {
        ViewWallpaperActivity viewer = open(tapFirstTile());
        View page = page(viewer);
        page.findViewById(R.id.iv_download_wallpaper).performClick();
        // Before login, the download click starts LoginActivity instead of saving.
        assertEquals(LoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        // With the storage permission granted in advance, no permission prompt stands between the
        // click and the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_download_wallpaper).performClick();
        TestSupport.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertEquals(1, dcim.listFiles().length);
        // Exactly one file, named mrbz_ plus digits with a .jpg extension.
        assertTrue(dcim.listFiles()[0].getName().matches("mrbz_\\d+\\.jpg"));

        page.findViewById(R.id.tv_shezhi).performClick();
        // peek leaves the intent queued, so the next line still receives it.
        TestSupport.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent set = shadowOf(viewer).getNextStartedActivity();
        // The started intent may be a chooser that wraps the real one in EXTRA_INTENT; whichever
        // carries the data is checked.
        Intent inner = set.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent target = inner != null ? inner : set;
        assertTrue((target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = target.getData();
        assertEquals("content", uri.getScheme());
        // The image must go out as a content URI of the app's FileProvider with read access
        // granted, and setting it adds a second file to DCIM.
        assertEquals("com.elnorio.mrbz.fileprovider", uri.getAuthority());
        assertEquals(2, dcim.listFiles().length);

        // Share: WeChat (the real SDK, not installed) sends nothing; QQ (the stand-in) reports its error.
        View share = page.findViewById(R.id.iv_share_wallpaper);
        share.performClick();
        TestSupport.waitFor(() -> TestSupport.shownDialog() != null);
        Dialog sheet = TestSupport.shownDialog();
        // The sheet's texts in layout order, with cancel last.
        assertEquals("[微信好友, 朋友圈, QQ好友, QQ空间, 取消]", TestSupport.texts(sheet.getWindow().getDecorView()).toString());
        sheet.findViewById(R.id.tv_wechat_friends).performClick();
        idle();
        assertFalse(sheet.isShowing());
        // The sheet closes and no activity starts, as no WeChat app is present to take the share.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        share.performClick();
        // The wait skips the first sheet, still the latest in ShadowDialog, until a new dialog is
        // showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && TestSupport.shownDialog() != null);
        TestSupport.shownDialog().findViewById(R.id.tv_qq_friends).performClick();
        TestSupport.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closeButtonAndSlideToClose() {
        Intent intent = tapFirstTile();
        ViewWallpaperActivity viewer = open(intent);
        page(viewer).findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());

        ViewWallpaperActivity other = open(intent);
        View slide = other.findViewById(R.id.slide_close_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 down by half the layout's height, through an early 40 px move, with
        // events 20 ms apart; releasing there is expected to finish the activity.
        float[] ys = {100, 140, 100 + slide.getHeight() / 2f, 100 + slide.getHeight() / 2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The arguments are down time, event time, action, x, y and meta state.
        for (int i = 0; i < ys.length; i++) slide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        assertTrue(other.isFinishing());
    }

    @Test
    public void fromTheNinthViewTheVideoAdLoadsAndBrowsingGoesOn() {
        Intent intent = tapFirstTile();
        List<Wallpaper> window = intent.getParcelableArrayListExtra("wallpaper");
        ViewWallpaperActivity viewer = open(intent); // view 1
        // Opening counted view 1, and each of pages 1 to 8 adds one, so the counter reads 9.
        for (int i = 1; i <= 8; i++) pager(viewer).setCurrentItem(i);
        assertEquals(9, SPUtils.getInstance().getInt("WATCH_WALLPAPER_NUM", 0));
        pager(viewer).setCurrentItem(9); // the ad model loads instead of counting; the stand-in has no ad
        pager(viewer).setCurrentItem(10);
        // The count stays 9 through pages 9 and 10, and page 10 still shows its own wallpaper, so
        // browsing goes on after the ad load ends with no ad.
        assertEquals(9, SPUtils.getInstance().getInt("WATCH_WALLPAPER_NUM", 0));
        assertEquals(window.get(10).createTime + "上传", uploadTime(viewer));
    }
}
