/*
 * Shows a paged grid of wallpapers of one type, three per row, fetched from the server 15 at a
 * time. Pull-to-refresh, load-more and the reload icon all set mCurPage and call loadWallpapers.
 * Page 1 replaces the shown items and later pages append to mWallpapers, the one list read by the
 * adapter, the span lookup, the ad code and onDestroy. After each successful page, unless
 * ApiHelper.isHide() is true, a native ad request is posted 500 ms later. Each ad it returns is
 * appended as a full-row Wallpaper item, and onDestroy cancels the pending post and destroys the
 * loaded ad views.
 */
package com.elnorio.mrbz.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.FeedAdapter;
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
import com.google.gson.JsonObject;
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

public class WallpapersFragment1 extends Fragment implements View.OnClickListener {
    private static final String TAG = WallpapersFragment1.class.getSimpleName();
    /**
     * Next page to request, starting at 1. Refresh and reload reset it, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int mCurPage = 1;
    private View emptyView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Items in display order, with wallpapers and ad items mixed; an item is an ad when its gdtad
     * is set. The adapter is built on this list, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<Wallpaper> mWallpapers = new ArrayList<>();

    /**
     * Sent as "type" with every page request and set only in onCreate.
     */
    private String mType;
    /**
     * Main-looper handler used only to delay ad requests, so onDestroy can cancel them by clearing
     * its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeExpressAD nativeExpressAD;
    /**
     * Items of the most recent successful page. The ad listener copies display fields from its
     * first entry, possibly after a later page has replaced it.
     */
    private List<Wallpaper> mLastPageWallpapers;
    private FeedAdapter adapter;
    private GridLayoutManager manager;

    /**
     * Sets no arguments, so a fragment made here gets mType "HOT" in onCreate.
     */
    public static WallpapersFragment1 newInstance() {
        return new WallpapersFragment1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // If arguments exist but hold no "type" key, the type is the empty string, not "HOT".
        if (arguments != null) {
            mType = arguments.getString("type", "");
        } else {
            mType = "HOT";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallpapers1, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.pull_refresh_grid);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.view_empty);
        emptyView.findViewById(R.id.iv_reload).setOnClickListener(this);
        manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        // The lookup reads mWallpapers by adapter position, so the list and the adapter must stay
        // in step for positions to match.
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
        adapter = new FeedAdapter(mWallpapers, getActivity());
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer is closed at once, before the request goes out, so it does not wait
                // on the reply.
                refreshlayout.finishLoadMore();
                // Pages are 1-based. The next request asks for the page after the last one
                // requested that did not fail.
                mCurPage++;
                loadWallpapers();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes at once; the old items stay listed until a non-empty page 1
                // arrives and replaces them.
                refreshLayout.finishRefresh();
                mCurPage = 1;
                loadWallpapers();
            }
        });
        // The first page is requested as soon as the views and adapter exist, so the reply always
        // finds an adapter to notify.
        loadWallpapers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The only click listener set here is the reload icon in the empty view, which restarts from
     * page 1.
     */
    @Override
    public void onClick(View v) {
        mCurPage = 1;
        loadWallpapers();
    }

    /**
     * Sends one page request and handles the reply in the callback. Several requests can be in
     * flight at once, so each callback works from its own captured requestPage.
     */
    private void loadWallpapers() {
        // The page this request asks for: the counter may move on before the reply arrives.
        final int requestPage = mCurPage;
        // The body holds the base parameters plus package name, type, device UUID, display
        // proportion, page number and a page size of 15, sent as UTF-8 JSON.
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("packageName", "mkxm");
        jsonObject.addProperty("type", mType);
        jsonObject.addProperty("uuid", DeviceIDHelper.getUUID());
        jsonObject.addProperty("scale", DisplayHelper.computeProportion());
        jsonObject.addProperty("requestPage", mCurPage);
        jsonObject.addProperty("pageSize", 15);
        ApiManager.getInstance().create(AuthApi.class).loadWallpapers(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult response) {
                LogUtils.d(TAG, response.result);
                WallpaperPage page = response.convertObj(WallpaperPage.class);
                // A first page with no items shows the empty view and keeps what is already
                // listed. For example, a refresh returning 0 items while 30 are shown leaves those
                // 30, and the visibility check below hides the empty view again.
                if (requestPage == 1) {
                    if (page.object.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mWallpapers.clear();
                    }
                }
                // Kept for the ad request posted below, which runs 500 ms later.
                mLastPageWallpapers = page.object;
                mWallpapers.addAll(mLastPageWallpapers);
                // Visibility follows the whole list, not just this page.
                emptyView.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                // While ApiHelper.isHide() is true, no ad is requested.
                if (!ApiHelper.isHide()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadYlh();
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
                emptyView.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Requests one full-width, auto-height native express ad. The listener adds whatever arrives
     * to the end of the grid.
     */
    private void loadYlh() {
        nativeExpressAD = new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The ad items copy their display fields from the first wallpaper of the page
                if (mLastPageWallpapers == null || mLastPageWallpapers.isEmpty()) {
                    return;
                }
                // Each returned ad becomes one item after all current items and spans the whole
                // row.
                for (int i = 0; i < list.size(); i++) {
                    NativeExpressADView ad = list.get(i);
                    Wallpaper adItem = new Wallpaper();
                    adItem.fullImageUrl = mLastPageWallpapers.get(0).fullImageUrl;
                    adItem.thumbImageUrl = mLastPageWallpapers.get(0).thumbImageUrl;
                    adItem.author = mLastPageWallpapers.get(0).author;
                    adItem.headImg = mLastPageWallpapers.get(0).headImg;
                    adItem.createTime = mLastPageWallpapers.get(0).createTime;
                    // A set gdtad is what marks the item as an ad for the span lookup and for
                    // onDestroy.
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
                // With no ad, the error is only logged and the grid stays as it is.
                Log.e(TAG, "onNoAD: " + adError.getErrorCode() + ":" + adError.getErrorMsg());
            }
        });
        // Asks for a single ad.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onDestroy() {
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
