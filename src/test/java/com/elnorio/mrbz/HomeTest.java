package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private RecyclerView grid;
    private SmartRefreshLayout refresh;
    private View empty;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    private void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.pull_refresh_grid);
        refresh = main.findViewById(R.id.refreshLayout);
        empty = main.findViewById(R.id.view_empty);
    }

    /** Lets the pull animation run, then waits for the grid to hold count tiles. */
    private void settle(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == count);
    }

    @Test
    public void gridShowsFirstPageLoadMoreAppendsRefreshReloads() {
        openHome();
        settle(15);
        assertEquals(View.GONE, empty.getVisibility());
        refresh.autoLoadMore();
        settle(30);
        refresh.autoLoadMore();
        settle(32); // the server's last HOT page holds 2
        refresh.autoRefresh();
        settle(15);
    }

    /** Swaps the app's Retrofit (as ApiManager built it) for the given one; returns the one it held. */
    private static Retrofit swap(Retrofit retrofit) throws Exception {
        Field f = ApiManager.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        Retrofit old = (Retrofit) f.get(ApiManager.getInstance());
        f.set(ApiManager.getInstance(), retrofit);
        return old;
    }

    @Test
    public void failedLoadShowsEmptyViewWhoseReloadLoadsAgain() throws Exception {
        // No network: the phone cannot resolve the server's name.
        Retrofit online = swap(null);
        swap(online.newBuilder().client(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build()).build());
        try {
            openHome();
            TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            swap(online);
        }
        empty.findViewById(R.id.iv_reload).performClick();
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
