/*
 * Drives WallpaperSearchActivity in Robolectric with live requests: hot-search labels, typed
 * keywords and history rows each start a paged search that fills the grid, and the stored history
 * list is checked after the searches. Each test starts from TestSupport.freshInstall, so stored
 * history begins empty. The first test loads base info itself so the hot keywords exist before the
 * screen opens. Replies come back on OkHttp threads, so every grid check goes through
 * TestSupport.waitFor, which keeps idling the main looper until the count matches.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.WallpaperSearchActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.view.FlowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void freshInstall() throws Exception {
        // Robolectric keeps static singletons between tests, so resetting them keeps one test's
        // history or hot keywords out of the next.
        TestSupport.freshInstall();
    }

    private static List<String> history() {
        // History is stored as a JSON array string; parsing it gives the list in stored order,
        // newest first as the assertions below expect.
        return JSON.parseArray(AppPreference.getInstance().getSearchHistory(), String.class);
    }

    /** Lets the refresh layout's pull animation run, waits for the grid's count, lets it close. */
    private static void pulled(RecyclerView grid, int count) {
        // The main looper runs on a simulated clock, and a plain idle() runs only tasks already
        // due, so the clock is moved on a second to let the layout's delayed animation steps fire
        // the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == count);
        // The second advance lets the layout finish closing, so the next autoLoadMore or
        // autoRefresh does not start while the previous one is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchBarLoadsPagedResultsAndKeepsHistory() {
        boolean[] done = {false};
        // The callback flag is the only sign that the base-info reply was handled and the hot
        // keywords were stored, so no screen opens before it is set.
        ApiHelper.loadBaseInfo(isOpenAd -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.layout_search).performClick();
        // Robolectric records the started intent instead of launching it; building the search
        // activity from it gives that activity the extras MainActivity set.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        WallpaperSearchActivity activity = Robolectric.buildActivity(WallpaperSearchActivity.class, intent).setup().get();

        FlowLayout labels = activity.findViewById(R.id.layout_hot_search);
        List<String> hot = JSON.parseArray(AppPreference.getInstance().getHotSearch(), String.class);
        // All eight hot keywords must appear as label texts in stored order, which texts()
        // collects in layout order.
        assertEquals(8, hot.size());
        assertEquals(hot, TestSupport.texts(labels));
        RecyclerView grid = activity.findViewById(R.id.pull_refresh_grid);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        EditText et = activity.findViewById(R.id.et_search);
        // "星空" labels 16 wallpapers: a page of 15, load-more appends the 16th.
        labels.getChildAt(hot.indexOf("星空")).performClick();
        assertEquals("星空", et.getText().toString());
        // A label click both fills the field and searches, so the first page of 15 arrives without
        // a keyboard action.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        refresh.autoLoadMore();
        // The load-more call asks for page 2, and 15 + 1 = 16 shows that the page was appended
        // rather than replacing the grid.
        pulled(grid, 16);
        // A new keyword from the keyboard starts again at page 1: "Anime" names collection 2 (12).
        et.setText("Anime");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // The label's keyword was recorded too, and the newer keyboard search sits in front of it.
        assertEquals(Arrays.asList("Anime", "星空"), history());

        ListView list = activity.findViewById(R.id.list_view);
        // Row 1 holds the older keyword; clicking it searches again from page 1, so Anime's 12
        // results give way to 15.
        assertEquals("星空", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        refresh.autoLoadMore();
        pulled(grid, 16);
        refresh.autoRefresh();
        // A refresh reloads page 1 only, so the count drops from 16 back to 15.
        pulled(grid, 15);
        assertEquals(Arrays.asList("星空", "Anime"), history());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The adapter has one row more than the history. Building its last row with getView gives
        // the clear-history view, so its click handler can be run directly.
        TextView clear = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        clear.performClick();
        // Clearing stores an empty JSON array, not an empty string, and then hides the list.
        assertEquals("[]", AppPreference.getInstance().getSearchHistory());
        assertEquals(View.INVISIBLE, list.getVisibility());
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyMovesRepeatsToTheFrontAndDropsTheLastPast21() throws Exception {
        List<String> stored = new ArrayList<>();
        // Twenty-one entries fill the history to its limit. The adapter adds one row for clearing,
        // which gives 21 + 1.
        for (int i = 0; i < 21; i++) stored.add("k" + i);
        AppPreference.getInstance().setSearchHistory(JSON.toJSONString(stored));
        WallpaperSearchActivity activity = Robolectric.buildActivity(WallpaperSearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(21 + 1, list.getAdapter().getCount());
        EditText et = activity.findViewById(R.id.et_search);
        et.setText("k5");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Repeating k5 moves it to the front without growing the list.
        stored.remove("k5");
        stored.add(0, "k5");
        assertEquals(stored, history());
        et.setText("new");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // At the limit, a new keyword drops index 20 (the oldest, k20) and goes in at 0, so the
        // size stays 21.
        stored.remove(20);
        stored.add(0, "new");
        assertEquals(21, history().size());
        assertEquals(stored, history());
        // The visible list follows the new history at once, without the screen being reopened.
        assertEquals("new", list.getItemAtPosition(0));

        // A search without results shows the empty state in place of the ad row; results hide it.
        View empty = activity.findViewById(R.id.view_empty);
        View adRow = activity.findViewById(R.id.iv_listitem_express);
        // Waits until the searches for k5 and new have replied and their handlers have run, so the
        // visibility checks see the result of those empty searches.
        TestSupport.requestsDone();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, adRow.getVisibility());
        et.setText("星空");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = activity.findViewById(R.id.pull_refresh_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals(View.GONE, empty.getVisibility());
        // Once results arrive, the ad row and the empty view swap back.
        assertEquals(View.VISIBLE, adRow.getVisibility());
    }
}
