/*
 * Lists the wallpapers of one collection in a three-column grid that pages 15 items at a time; the
 * collection id and screen title come from the "collection_id" and "title" intent extras. Refresh,
 * load-more, the reload icon and the pull and scroll callbacks all change mCurPage and call
 * loadByClassification. Page 1 replaces mWallpapers and later pages append to it. After a
 * successful page of at least 5 items, and unless ApiHelper.isHide() is true, a native ad is
 * requested 500 ms later and appended as a full-row item. mWallpapers is shared by the adapter,
 * the span lookup, item clicks and onDestroy, which destroys the loaded ad views.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.FeedAdapter;
import com.elnorio.mrbz.advertissdk.TTAdManagerHolder;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.WallpaperPage;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.widgets.WallpaperAdapter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ClassificationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = ClassificationActivity.class.getSimpleName();
    private List<Wallpaper> mWallpapers = new ArrayList<>();
    /**
     * Next page to request, starting at 1. Refresh, reload and pull-down reset it to 1; load-more,
     * pull-up and onScroll raise it; and a failed later page lowers it again.
     */
    private int mCurPage = 1;
    /**
     * Sent as "collectionId" with every page request; it is null when the extra is absent.
     */
    private String mCollectionId;
    private String mTitle;
    private View emptyView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private WallpaperAdapter mAdapterSearch;

    private TTAdNative mTTAdNative;
    /**
     * Delays ad requests on the main thread, and onDestroy clears its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeExpressAD nativeExpressAD;
    /**
     * Items of the last successful page, read by the delayed size check and by onADLoaded.
     */
    private List<Wallpaper> mLastPageWallpapers;
    private FeedAdapter adapter;
    private GridLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCollectionId = intent.getStringExtra("collection_id");
        mTitle = intent.getStringExtra("title");
        initView();
        // The views and adapter are set up before the first request, so its reply has an adapter
        // to notify.
        loadByClassification();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_reload).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        mRecyclerView = findViewById(R.id.pull_refresh_grid);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.view_empty);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        initListView();
    }


    private void initListView() {
        // Three columns per row; ad items take all three through the lookup below.
        manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        // The lookup indexes mWallpapers by adapter position, so mWallpapers should change only
        // together with a notify on the adapter.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad items take the whole row
                if (mWallpapers.get(position).gdtad == null) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        adapter = new FeedAdapter(mWallpapers, this);
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes before the request is sent, so the spinner does not wait for
                // the reply.
                refreshlayout.finishLoadMore();
                mCurPage++;
                loadByClassification();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The old items stay listed until page 1 arrives and replaces them.
                refreshLayout.finishRefresh();
                mCurPage = 1;
                loadByClassification();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // iv_back leaves the screen, and iv_reload restarts from page 1.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_reload:
                mCurPage = 1;
                loadByClassification();
                break;
        }
    }

    /**
     * The position indexes mWallpapers, ad items included, and the whole list is handed to the
     * viewer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewWallpaperActivity.viewWallpaper(ClassificationActivity.this, mWallpapers, position);
    }

    /**
     * Pull-down and pull-up do the same as the refresh and load-more listeners: reset to page 1 or
     * move to the next page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        mCurPage = 1;
        loadByClassification();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        mCurPage++;
        loadByClassification();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page once the last visible item is within 2 of the end of a non-empty list.
     * For example, first 10, visible 9 and total 20 give 19 >= 18, so mCurPage goes up and a
     * request starts. Each call that passes the test starts another request.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount > 0) {
            mCurPage++;
            loadByClassification();
        }
    }

    /**
     * Sends one page request. Replies can return in any order, so each callback works from its own
     * captured requestPage.
     */
    private void loadByClassification() {
        // The page this request asks for: the counter may move on before the reply arrives.
        final int requestPage = mCurPage;
        // The body holds the base parameters plus package name, collection id, device UUID,
        // display proportion, page number and page size 15, as UTF-8 JSON.
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("packageName", "mkxm");
        jsonObject.addProperty("collectionId", mCollectionId);
        jsonObject.addProperty("uuid", DeviceIDHelper.getUUID());
        jsonObject.addProperty("scale", DisplayHelper.computeProportion());
        jsonObject.addProperty("requestPage", mCurPage);
        jsonObject.addProperty("pageSize", 15);
        ApiManager.getInstance().create(AuthApi.class).loadByClassification(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult response) {
                        WallpaperPage page = response.convertObj(WallpaperPage.class);
                        // Page 1 replaces the list; later pages append.
                        if (requestPage == 1) {
                            mWallpapers.clear();
                        }
                        mLastPageWallpapers = page.object;
                        mWallpapers.addAll(mLastPageWallpapers);
                        adapter.notifyDataSetChanged();
                        // An empty page 1 leaves mWallpapers empty, so the empty view shows.
                        emptyView.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);
                        // While ApiHelper.isHide() is true, no ad is requested.
                        if (!ApiHelper.isHide()) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Ads only follow pages of at least 5 items. This also keeps
                                    // mLastPageWallpapers non-empty when the request starts,
                                    // since onADLoaded reads mLastPageWallpapers.get(0).
                                    if (mLastPageWallpapers.size() >= 5) {
                                        loadYlh();
                                    }
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onLoadError(String message) {
                        LogUtils.e(TAG, message);
                        // A failed later page is asked for again by the next load-more.
                        if (requestPage > 1 && mCurPage == requestPage) {
                            mCurPage--;
                        }
                        // Every failure shows the empty view, even when items are already listed.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Requests one full-width, auto-height native express ad. Its listener appends what arrives to
     * the grid.
     */
    private void loadYlh() {
        nativeExpressAD = new NativeExpressAD(mContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The ad items copy their display fields from the first wallpaper of the page, and
                // a later page may have come back empty by now.
                if (mLastPageWallpapers == null || mLastPageWallpapers.isEmpty()) {
                    return;
                }
                // Each ad becomes one item after the current items and takes the full row.
                for (int i = 0; i < list.size(); i++) {
                    NativeExpressADView ad = list.get(i);
                    Wallpaper adItem = new Wallpaper();
                    adItem.fullImageUrl = mLastPageWallpapers.get(0).fullImageUrl;
                    adItem.thumbImageUrl = mLastPageWallpapers.get(0).thumbImageUrl;
                    adItem.author = mLastPageWallpapers.get(0).author;
                    adItem.headImg = mLastPageWallpapers.get(0).headImg;
                    adItem.createTime = mLastPageWallpapers.get(0).createTime;
                    // A set gdtad marks the item as an ad for the span lookup and for onDestroy.
                    adItem.gdtad = ad;
                    mWallpapers.add(adItem);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the error is only logged and the grid is unchanged.
                Log.e(TAG, "onNoAD: " + adError.getErrorCode() + ":" + adError.getErrorMsg());
            }
        });
        // Asks for a single ad.
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending ad request is dropped, and the ad views that were loaded are released.
        mHandler.removeCallbacksAndMessages(null);
        for (Wallpaper wallpaper : mWallpapers) {
            if (wallpaper.gdtad != null) {
                wallpaper.gdtad.destroy();
            }
        }
    }

}
