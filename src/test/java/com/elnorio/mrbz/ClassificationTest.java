/*
 * Robolectric tests for the category tab and the per-category grid screen. The first test follows
 * the data from loadBaseInfo into the stored categories, onto the tab, into a
 * ClassificationActivity intent and its server grid. It then trims the stored list and checks that
 * a resume re-reads it. The other two tests cover the empty view, once for a collection with no
 * wallpapers and once for a load made offline and retried after going back online.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.ClassificationActivity;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void tabShowsStoredCategoriesAndOpensTheirServerGrid() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView pages = main.get().findViewById(R.id.rcv_pages);
        // Right after setup the list is empty, because no categories have been stored yet.
        assertEquals(0, pages.getAdapter().getItemCount());
        // Base info arrives while the tab is built: selecting the page re-reads the stored categories.
        boolean[] done = {false};
        // The callback only sets done[0] and ignores isOpenAd. The one-element array lets the
        // lambda write a flag that the wait condition then reads.
        ApiHelper.loadBaseInfo(isOpenAd -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
        main.get().findViewById(R.id.rb_classification).performClick();
        // Four rows give eight expected texts, two per row in this list: a Chinese name followed
        // by an English one.
        TestSupport.waitFor(() -> pages.getChildCount() == 4);
        assertEquals(Arrays.asList("风景", "Scenery", "动漫", "Anime", "萌宠", "Pets", "简约", "Minimal"), TestSupport.texts(pages));

        // Index 1 is the second row. Its intent must carry collection_id "2", and the grid title
        // later shows that row's Chinese name.
        pages.getChildAt(1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ClassificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("collection_id"));
        // Robolectric only records the intent, so the activity is built from it by hand.
        ClassificationActivity activity = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pull_refresh_grid);
        // Waits for the twelve items loaded for collection "2", then checks that the empty view
        // stayed hidden.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("动漫", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_empty).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // Coming back resumes the tab, which re-reads what is stored then.
        AppPreference.getInstance().setClassification(JSON.toJSONString(JSON.parseArray(AppPreference.getInstance().getClassification()).subList(0, 2)));
        main.pause().resume();
        TestSupport.waitFor(() -> pages.getChildCount() == 2);
        // Tears the controller down so the activity does not carry over into later tests.
        main.pause().stop().destroy();
    }

    @Test
    public void collectionWithoutWallpapersShowsTheEmptyViewWithReload() {
        // For collection "99" the grid stays at zero items. The empty view must become visible and
        // contain the reload prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
                .putExtra("collection_id", "99").putExtra("title", "无");
        ClassificationActivity activity = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.view_empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.pull_refresh_grid)).getAdapter().getItemCount());
        assertTrue(TestSupport.texts(empty).contains("点击重新加载"));
    }

    @Test
    public void reloadAfterAFailedLoadShowsTheGridWithoutTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
                .putExtra("collection_id", "2").putExtra("title", "动漫");
        // The first load runs on the offline client. The returned Runnable is run before the
        // reload so that the retry can succeed.
        Runnable online = TestSupport.useClient(TestSupport.offline());
        ClassificationActivity activity = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.view_empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        online.run();
        // The reload image retries the load. Once the twelve items arrive, the empty view must be
        // GONE again, not merely covered by the grid.
        activity.findViewById(R.id.iv_reload).performClick();
        RecyclerView grid = activity.findViewById(R.id.pull_refresh_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
