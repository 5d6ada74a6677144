/*
 * Drives the home screen's wallpaper grid in MainActivity through first load, load-more, refresh,
 * failed requests and a late first page, then checks how FeedAdapter moves one ad view between
 * rows. openHome fills the grid, refresh and empty fields, so each test calls it before settle or
 * any wait that reads them. Pages hold 15 wallpapers and the last HOT page holds 2.
 * TestSupport.useClient swaps the HTTP client, and the Runnable it returns is run to switch the
 * tests back to working requests.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.adapter.FeedAdapter;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private RecyclerView grid;
    private SmartRefreshLayout refresh;
    private View empty;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    /**
     * Builds MainActivity through setup(), so it is created, started and resumed, and keeps the
     * three home views that the waits and assertions read.
     */
    private void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.pull_refresh_grid);
        refresh = main.findViewById(R.id.refreshLayout);
        empty = main.findViewById(R.id.view_empty);
    }

    /** Lets the pull animation run, then waits for the grid to hold count tiles. */
    private void settle(int count) {
        // Two seconds of main-looper time let the refresh layout's pull or load animation finish
        // before the grid size is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == count);
    }

    @Test
    public void gridShowsFirstPageLoadMoreAppendsRefreshReloads() {
        openHome();
        // Counts run 15 after the first page, 30 after page 2, and 32 once the 2-item last page is
        // appended. A refresh then drops back to a single page of 15.
        settle(15);
        assertEquals(View.GONE, empty.getVisibility());
        refresh.autoLoadMore();
        settle(30);
        refresh.autoLoadMore();
        settle(32); // the server's last HOT page holds 2
        refresh.autoRefresh();
        settle(15);
    }

    @Test
    public void failedLoadShowsEmptyViewWhoseReloadLoadsAgain() throws Exception {
        Runnable online = TestSupport.useClient(TestSupport.offline());
        try {
            openHome();
            // With the offline client, the first load fails, and that is the only thing that can
            // show the empty view.
            TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            online.run();
        }
        // The reload button is pressed only after the working client is back, so this second load
        // can succeed and fill a page of 15.
        empty.findViewById(R.id.iv_reload).performClick();
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        openHome();
        settle(15);
        Runnable online = TestSupport.useClient(TestSupport.offline());
        refresh.autoLoadMore();
        // The fragment's ERROR log entry is the only sign this waits on that the offline load-more
        // has failed.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("WallpapersFragment1").stream().anyMatch(l -> l.type == Log.ERROR));
        online.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() != 15);
        // If the failed attempt had still moved the page counter on, this load-more would fetch
        // the 2-item last page and give 17. Getting 30 shows page 2 was asked for again.
        assertEquals(30, grid.getAdapter().getItemCount()); // page 2, not the last page's 2
    }

    @Test
    public void firstPageArrivingAfterALoadMoreStillReplacesTheGrid() throws Exception {
        openHome();
        settle(15);
        // The refresh's page 1 comes back only after a load-more's page 2 has been appended.
        CountDownLatch release = new CountDownLatch(1);
        // The interceptor holds every request made through this client until the latch is
        // released, so the refresh's page 1 stays in flight.
        Runnable online = TestSupport.useClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Load-more runs on the restored client, so page 2 is appended to reach 30 while page 1 is
        // still held back.
        online.run();
        refresh.autoLoadMore();
        settle(30);
        release.countDown();
        // Once released, page 1 must replace the whole grid (15), not be appended to reach 45.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() != 30);
        assertEquals(15, grid.getAdapter().getItemCount());
    }

    @Test
    public void anAdShownInAnEarlierRowMovesToTheRowBoundNow() {
        Context context = RuntimeEnvironment.getApplication();
        Wallpaper ad = new Wallpaper();
        ad.gdtad = new NativeExpressADView(context);
        FeedAdapter adapter = new FeedAdapter(new ArrayList<>(Collections.singletonList(ad)), context);
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 0);
        assertSame(second.itemView.findViewById(R.id.iv_listitem_express), ad.gdtad.getParent());
    }
}
