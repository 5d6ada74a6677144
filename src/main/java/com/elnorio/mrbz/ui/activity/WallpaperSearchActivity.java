/*
 * Runs a wallpaper keyword search screen. Hot-search labels, the saved history list and the
 * keyboard's search key all put a keyword in the search box and call filterWallpapers.
 * filterWallpapers records the keyword in history and asks the server for the page held in
 * mCurPage. Its callback either replaces or extends mWallpapers, which backs the three-column
 * RecyclerView through FeedAdapter. Refresh, load-more, pull and scroll callbacks only set
 * mCurPage and call filterWallpapers. Unless ApiHelper.isHide() is true, native express ads fill a
 * banner container and are appended as full-row grid items, and an interstitial is loaded after
 * each successful page; delayed work goes through one main-looper Handler that onDestroy clears.
 */
package com.elnorio.mrbz.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.elnorio.mrbz.utils.Keyboard;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.Utils;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.FlowLayout;
import com.elnorio.mrbz.widgets.SearchHistoryAdapter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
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

/**
 * Of the listener interfaces, editor action and click are the ones this class registers itself for
 * in initView (on the search box and on tv_cancel).
 */
public class WallpaperSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = WallpaperSearchActivity.class.getSimpleName();
    private EditText mSearchEt;
    private ListView mSearchHistoryListView;
    private TextView mSearchHistoryLabelTv;
    private SearchHistoryAdapter mAdapterHistory;
    /**
     * Saved keywords, newest first, loaded from AppPreference as a JSON array; it is handed to
     * SearchHistoryAdapter at construction, and every change here is followed by
     * notifyDataSetChanged.
     */
    private List<String> mHistories = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FeedAdapter adapter;
    /**
     * Backs both FeedAdapter and the span lookup, so it mixes wallpapers from the server with ad
     * items whose gdtad is set.
     */
    private List<Wallpaper> mWallpapers = new ArrayList<>();
    private View mDefaultEmptyView;
    /**
     * One-based page number sent as requestPage: set back to 1 for a new search or refresh,
     * incremented for the next page, and decremented by onLoadError when a later page fails.
     */
    private int mCurPage = 1;
    private View mSearchEmptyView;
    private FlowLayout mFlowLayout;
    private GridLayoutManager manager;
    private TTAdNative mTTAdNative; //穿山甲


    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallpaper_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initValues uses mFlowLayout, mSearchEt, mAdapterHistory
        // and the history views that initView looks up.
        initView();
        initValues();
    }

    private void initView() {
        mSearchEmptyView = findViewById(R.id.view_empty_search);
        mFlowLayout = findViewById(R.id.layout_hot_search);
        mSearchEt = findViewById(R.id.et_search);
        mSearchEt.setOnEditorActionListener(this);
        mRecyclerView = findViewById(R.id.pull_refresh_grid);
        mDefaultEmptyView = findViewById(R.id.view_empty);
        // refreshLayout and adContainer are fields declared further down; they are set here before
        // initListView and showAd use them.
        refreshLayout = findViewById(R.id.refreshLayout);
        adContainer = findViewById(R.id.iv_listitem_express);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSearchHistoryLabelTv = findViewById(R.id.tv_hint_search_history);
        mSearchHistoryListView = findViewById(R.id.list_view);
        mAdapterHistory = new SearchHistoryAdapter(this, mHistories);
        mSearchHistoryListView.setAdapter(mAdapterHistory);
        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is the keyword string itself, so it is copied into the search box,
                // where filterWallpapers reads it.
                String keyword = (String) parent.getItemAtPosition(position);
                mSearchEt.setText(keyword);
                // Page 1 makes the reply replace the grid rather than append to it.
                mCurPage = 1;
                filterWallpapers();
            }
        });
        // The clear button sits in a footer view, so it stays below the history rows and is
        // handled by its own listener rather than by the row listener.
        View footer = View.inflate(this, R.layout.footer_search_history, null);
        TextView clearBtn = footer.findViewById(R.id.tv_clear_history);
        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
        mSearchHistoryListView.addFooterView(footer);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        initListView();
        // Banner ads are requested only when ApiHelper.isHide() is false; the same check guards
        // the grid ad and the interstitial in filterWallpapers.
        if (!ApiHelper.isHide()) {
            showAd();
        }

    }

    FrameLayout adContainer;
    private NativeExpressAD nativeExpressAD;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void showAd() {
        // The banner request is posted 500 ms after the views are set up, and it runs on the main
        // looper because its result is added to adContainer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                nativeExpressAD = new NativeExpressAD(mContext, adSize, "YOUR_GDT_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, "onNoAD: " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {

                        // Each loaded ad is rendered and then swaps out whatever adContainer
                        // holds, so only the last ad in the list stays visible; loadAD(1) asks for
                        // one.
                        for (int i = 0; i < list.size(); i++) {
                            NativeExpressADView expressAd = list.get(i);
                            expressAd.render();   // 调用render方法后sdk才开始渲染广告

                            adContainer.removeAllViews();
                            adContainer.addView(expressAd);
                        }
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


                });
                nativeExpressAD.loadAD(1);

            }
        }, 500L);

    }

    /**
     * Only one interstitial is held: any earlier one is closed, destroyed and cleared before a new
     * one is built, loaded with muted, Wi-Fi-only autoplay, and queued to show.
     */
    private void loadUnifiedInterstitialAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) {

            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });

        VideoOption.Builder builder = new VideoOption.Builder();// 创建 VideoOption，VideoOption 提供了视频相关的配置，可以通过链式调用设置相关参数
        // 设置具体的视频播放相关的配置
        VideoOption vo = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setDetailPageMuted(true) // 视频详情页播放时是否静音
                .build();
        iad.setVideoOption(vo); //  设置视频广告的相关属性
        iad.loadAD();
        // The show is posted 3000 ms after loadAD instead of from onADReceive, and it is skipped
        // if iad was cleared or the activity is finishing by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iad != null && !WallpaperSearchActivity.this.isFinishing()) {
                    iad.show();
                }

            }
        }, 3000);

    }

    private List<Wallpaper> mLastPageWallpapers;
    private SmartRefreshLayout refreshLayout;
    private UnifiedInterstitialAD iad;

    private void initListView() {
        // The grid has three columns; the manager is kept in a field so the span lookup can be
        // attached to it.
        mRecyclerView.setLayoutManager(manager = new GridLayoutManager(this, 3));

        // ad items take the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A wallpaper takes one of the three spans and an ad item takes all three;
                // position indexes mWallpapers directly, so the adapter must show that list in
                // order.
                Wallpaper wallpaper = mWallpapers.get(position);
                if (wallpaper.gdtad == null) {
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
                // The load-more indicator is closed at once, not when the reply comes back.
                refreshlayout.finishLoadMore();
                // Moves to the next page; if that request fails, onLoadError moves the counter
                // back so the same page is asked for again.
                mCurPage++;
                filterWallpapers();

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                mCurPage = 1;
                filterWallpapers();
            }
        });


    }

    private void initValues() {
        // The hot-search list is stored as a JSON array of strings in AppPreference; each entry
        // becomes one clickable label.
        List<String> searchList = JSONArray.parseArray(AppPreference.getInstance().getHotSearch(), String.class);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins are raw values, while the padding below is
        // converted from dp.
        params.setMargins(10, 5, 10, 5);
        // Existing labels are removed before the list is rebuilt, so labels do not double up.
        if (mFlowLayout != null)
            mFlowLayout.removeAllViews();
        for (int i = 0; i < searchList.size(); i++) {
            String item = searchList.get(i);
            TextView label = new TextView(this);
            // 20 dp of horizontal and 5 dp of vertical padding, converted to pixels for this
            // screen's density.
            int paddingH = DisplayHelper.dp2px(this, 20);
            int paddingV = DisplayHelper.dp2px(this, 5);
            label.setPadding(paddingH, paddingV, paddingH, paddingV);
            label.setText(item);
            // Labels are limited to one line and at most 10 ems wide, so long keywords do not
            // stretch the flow layout.
            label.setMaxEms(10);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setSingleLine();
            label.setBackgroundResource(R.drawable.shape_hot_search_common);
            label.setTextColor(Color.parseColor("#1F1C18"));
            label.setLayoutParams(params);
            label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The clicked label's text becomes the keyword, and the search starts again
                    // from page 1.
                    TextView item = (TextView) v;
                    String keyword = item.getText().toString();
                    mSearchEt.setText(keyword);
                    mCurPage = 1;
                    filterWallpapers();
                }
            });
            mFlowLayout.addView(label, params);
        }

        List<String> history = JSONArray.parseArray(AppPreference.getInstance().getSearchHistory(), String.class);
        // Saved history is added after the views exist, then the adapter is told and the label and
        // list are shown or hidden to match.
        mHistories.addAll(history);
        mAdapterHistory.notifyDataSetChanged();
        showOrHideHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the viewer with the whole list and the tapped position; the list may include ad
        // items.
        ViewWallpaperActivity.viewWallpaper(this, mWallpapers, position);
    }

    @Override
    public void onClick(View v) {
        // This activity registers itself as click listener on tv_cancel in initView, so a click
        // arriving here closes the screen.
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled: the keyboard is hidden and a non-empty box starts a
        // page-1 search. The method returns true for every action, so the editor's default
        // handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Keyboard.hideSoftIfPossible(mSearchEt);
            if (mSearchEt.getText().length() > 0) {
                mCurPage = 1;
                filterWallpapers();
            }
        }
        return true;
    }

    private void showOrHideHistory() {
        boolean isContentExist = !Utils.isEmpty(mHistories);
        // INVISIBLE rather than GONE keeps the history area's space in the layout when it is
        // empty.
        mSearchHistoryLabelTv.setVisibility(isContentExist ? View.VISIBLE : View.INVISIBLE);
        mSearchHistoryListView.setVisibility(isContentExist ? View.VISIBLE : View.INVISIBLE);
    }

    private void saveKeyword(String keyword) {
        // A repeated keyword moves to the front. A new keyword goes to the front after the last
        // entry is dropped when more than 20 are held. For example, 21 entries become 20 and then
        // 21 again, while 20 entries grow to 21.
        if (!mHistories.contains(keyword)) {
            int size = mHistories.size();
            if (size > 20)
                mHistories.remove(size - 1);
            mHistories.add(0, keyword);
        } else {
            mHistories.remove(keyword);
            mHistories.add(0, keyword);
        }
        mAdapterHistory.notifyDataSetChanged();
        // The list is written back as JSON after every change, so the order and trimming persist
        // between visits.
        AppPreference.getInstance().setSearchHistory(JSON.toJSONString(mHistories));
        showOrHideHistory();
    }

    private void clearSearchHistory() {
        mHistories.clear();
        mAdapterHistory.notifyDataSetChanged();
        // An empty list is stored as an empty JSON array, which initValues reads back as no
        // history.
        AppPreference.getInstance().setSearchHistory(JSON.toJSONString(mHistories));
        showOrHideHistory();
    }

    private void filterWallpapers() {

        String keyword = mSearchEt.getText().toString();
        // With an empty box nothing is saved or sent, and mCurPage keeps whatever value the caller
        // gave it.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The keyword is saved before the request, so searches that fail are also kept in history.
        saveKeyword(keyword);
        // The page this request asks for: the counter may move on before the reply arrives.
        final int requestPage = mCurPage;
        // The request asks for 15 items of page mCurPage for this keyword, with the device UUID
        // and screen proportion added to the base parameters.
        JsonObject body = ApiHelper.baseParams();
        body.addProperty("packageName", "mkxm");
        body.addProperty("keyword", keyword);
        body.addProperty("uuid", DeviceIDHelper.getUUID());
        body.addProperty("scale", DisplayHelper.computeProportion());
        body.addProperty("requestPage", mCurPage);
        body.addProperty("pageSize", 15);
        // The body is posted as a UTF-8 JSON string, and enqueue returns at once; the XCallback
        // methods receive the outcome later.
        ApiManager.getInstance().create(AuthApi.class).filterWallpapers(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                LogUtils.d(TAG, result.result);
                WallpaperPage page = result.convertObj(WallpaperPage.class);
                // Page 1 replaces the grid contents, while later pages are appended. Refresh and
                // new searches therefore must reset mCurPage to 1 before calling filterWallpapers.
                // A first page without items shows the empty state in place of the ad row.
                if (requestPage == 1) {
                    mWallpapers.clear();
                    mDefaultEmptyView.setVisibility(Utils.isEmpty(page.object) ? View.VISIBLE : View.GONE);
                    adContainer.setVisibility(Utils.isEmpty(page.object) ? View.GONE : View.VISIBLE);
                }
                // Keeps only this page's items, so the delayed check below sees this page's size
                // and not the running total.
                mLastPageWallpapers = page.object;
                mWallpapers.addAll(mLastPageWallpapers);
                adapter.notifyDataSetChanged();

                if (!ApiHelper.isHide()) {
                    // 500 ms after the page is shown, a page with at least 5 items gets an ad row
                    // via loadYlh. A full page of 15 triggers it, a page of 3 does not.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLastPageWallpapers.size() >= 5) {
                                loadYlh();
                            }

                        }
                    }, 500L);
                }

                if (!ApiHelper.isHide()) {
                    // Every successful page, later ones included, replaces the interstitial and
                    // queues it to show again.
                    loadUnifiedInterstitialAD();
                }


            }

            @Override
            public void onLoadError(String message) {
                LogUtils.e(TAG, message);
                // A failed later page is asked for again by the next load-more.
                if (requestPage > 1 && mCurPage == requestPage) {
                    // Page 1 is never rolled back, and if mCurPage has already moved to 4 while
                    // page 3 was failing, it stays at 4.
                    mCurPage--;
                }
            }


        });

    }

    /**
     * Requests one native express ad and, for each one loaded, appends a grid item that carries
     * the ad view in gdtad, which makes the span lookup give it a full row.
     */
    private void loadYlh() {
        nativeExpressAD = new NativeExpressAD(mContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "onNoAD: " + adError.getErrorCode() + ":" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {

                for (int i = 0; i < list.size(); i++) {
                    NativeExpressADView expressAd = list.get(i);

                    Wallpaper adItem = new Wallpaper();
                    // The ad item copies image, author and time fields from the first grid item,
                    // so the list stays non-empty in those fields; mWallpapers must hold at least
                    // one item by now.
                    adItem.fullImageUrl = mWallpapers.get(0).fullImageUrl;
                    adItem.thumbImageUrl = mWallpapers.get(0).thumbImageUrl;
                    adItem.author = mWallpapers.get(0).author;
                    adItem.headImg = mWallpapers.get(0).headImg;
                    adItem.createTime = mWallpapers.get(0).createTime;
                    adItem.gdtad = expressAd;
                    // The ad item is appended after the current last page, so the next page's
                    // wallpapers are added below it.
                    mWallpapers.add(adItem);
                }

                adapter.notifyDataSetChanged();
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
        });


        nativeExpressAD.loadAD(1);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ad requests and the interstitial's show are dropped, and the ads are released.
        mHandler.removeCallbacksAndMessages(null);
        // The interstitial and every ad view held by grid items are destroyed; wallpapers with no
        // gdtad are skipped.
        if (iad != null) {
            iad.destroy();
        }
        for (Wallpaper wallpaper : mWallpapers) {
            if (wallpaper.gdtad != null) {
                wallpaper.gdtad.destroy();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down restarts at page 1, so the reply replaces the grid.
        mCurPage = 1;
        filterWallpapers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-up asks for the following page; only onLoadError moves the counter back.
        mCurPage += 1;
        filterWallpapers();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.d(TAG, "onScrollfirstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
        // Requests the next page when the last visible row is within two of the end. For example,
        // 15 items with first 10 and 4 visible gives 14 >= 13. This holds for every scroll event
        // that meets the condition, and an empty list never triggers it.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
            if (totalItemCount > 0) {
                mCurPage += 1;
                filterWallpapers();
            }
        }
    }
}
