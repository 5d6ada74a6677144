/*
 * Lists the user's own uploaded wallpapers in a three-column grid, fifteen per page, filtered by
 * the status given in the type argument. loadWallpapers posts the stored account id, status and
 * mCurPage; page 1 replaces the list and later pages append to it. Pull-to-refresh, tapping the
 * empty image, a sticky WallpaperRefresh event and a successful delete all reset mCurPage to 1 and
 * reload, while load-more adds one. Tapping an item's info icon opens WallpaperInfoDialog, whose
 * delete request opens WallpaperDelDialog, whose confirmation calls delWallpaperHttp. The fragment
 * registers with EventBus in onActivityCreated and unregisters in onDestroyView.
 */
package com.elnorio.mrbz.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elnorio.mrbz.BaseFragment;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.MyContributionAdapter;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.WallpaperPage;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.ui.activity.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.dialog.WallpaperDelDialog;
import com.elnorio.mrbz.view.dialog.WallpaperInfoDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ContributionListFragment extends BaseFragment {

    private static final String TAG = ContributionListFragment.class.getSimpleName();

    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * 1-based page of the next request: load-more raises it by one, every reset sets it to 1, and
     * a failed later page lowers it again.
     */
    private int mCurPage = 1;

    private MyContributionAdapter adapter;
    private List<Wallpaper> mWallpapers = new ArrayList<>();

    @BindView(R.id.pull_refresh_grid)
    RecyclerView pullRefreshGrid;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Sent as the status filter; empty when no type argument was given.
     */
    private String mType;

    public static ContributionListFragment newInstance() {
        return new ContributionListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString("type", "");
        } else {
            mType = "";
        }
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contribution_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mWallpapers is handed to the adapter here and afterwards only cleared and appended to,
        // never replaced, so notifyDataSetChanged shows its current content.
        pullRefreshGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MyContributionAdapter(mWallpapers, getContext());
        pullRefreshGrid.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more indicator is closed at once, before the request is sent, so it
                // does not wait for the reply.
                refreshLayout.finishLoadMore();
                // Example: after the first page this makes 2, and that reply is appended after the
                // first 15 items.
                mCurPage += 1;
                loadWallpapers();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                mCurPage = 1;
                loadWallpapers();
            }
        });
        // Initial load of page 1 when the view is first set up.
        loadWallpapers();
        imgEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurPage = 1;
                loadWallpapers();
            }
        });

        // Only the image and the info icon are registered for child clicks; i is the adapter
        // position, which matches the index in mWallpapers.
        adapter.addChildClickViewIds(R.id.iv_image, R.id.img_info);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.iv_image: {
                        // The viewer receives the whole loaded list and the tapped position.
                        ViewWallpaperActivity.viewWallpaper(getContext(), mWallpapers, i);
                        break;
                    }
                    case R.id.img_info: {
                        // Wallpapers whose status is DELETE get no info dialog.
                        if (!mWallpapers.get(i).status.equals("DELETE")) {
                            WallpaperInfoDialog wallpaperInfoDialog = new WallpaperInfoDialog(getActivity(), mWallpapers.get(i), wallpaperInfoInterface);
                            wallpaperInfoDialog.show();
                        }
                        break;
                    }
                }
            }
        });
        // Because the subscriber takes sticky events, registering delivers any WallpaperRefresh
        // already posted at once on the main thread, starting another page-1 load after the one
        // above.
        EventBus.getDefault().register(this);

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(EventBean.WallpaperRefresh wallpaperRefresh) {
        mCurPage = 1;
        loadWallpapers();
    }


    /**
     * First step of the delete flow: the info dialog asks for a delete, which opens a confirmation
     * dialog for the same photo id.
     */
    private WallpaperInfoDialog.WallpaperInfoInterface wallpaperInfoInterface = new WallpaperInfoDialog.WallpaperInfoInterface() {
        @Override
        public void showDelDialog(String photoId) {
            WallpaperDelDialog wallpaperDelDialog = new WallpaperDelDialog(getContext(), photoId, wallpaperDelInterface);
            wallpaperDelDialog.show();
        }
    };
    /**
     * Called when deletion is confirmed; the loading state shown here is hidden in both request
     * callbacks.
     */
    private WallpaperDelDialog.WallpaperDelInterface wallpaperDelInterface = new WallpaperDelDialog.WallpaperDelInterface() {
        @Override
        public void delWallpaper(String photoId) {
            showLoading();
            delWallpaperHttp(photoId);
        }
    };

    /**
     * Posts the base params with the account id, app name, brand, channel and photo id; on success
     * the list is rebuilt from page 1 so the removed item disappears.
     */
    private void delWallpaperHttp(String photoId) {

        JsonObject baseParams = ApiHelper.baseParams();
        baseParams.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        baseParams.addProperty("appName", "WALLPAPER");
        baseParams.addProperty("brand", Build.BRAND);
        baseParams.addProperty("channel", "mkxm");
        baseParams.addProperty("photoId", photoId);

        ApiManager.getInstance().create(AuthApi.class)
                .delWallpaper(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseParams.toString()))
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult object) {
                        LogUtils.e(TAG, object.result);
                        mCurPage = 1;
                        loadWallpapers();
                        // The loading state is hidden right after the reload is started, not after
                        // its reply.
                        hideLoading();
                    }

                    @Override
                    public void onLoadError(String errmsg) {
                        ToastHelper.showToast(errmsg);
                        hideLoading();
                    }
                });
    }


    /**
     * Sends one page request for mCurPage and merges the reply into mWallpapers.
     */
    private void loadWallpapers() {

        // The page this request asks for: the counter may move on before the reply arrives.
        final int requestPage = mCurPage;
        JsonObject params = ApiHelper.baseParams();
        params.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        params.addProperty("appName", "WALLPAPER");
        params.addProperty("status", mType);
        params.addProperty("brand", Build.BRAND);
        params.addProperty("channel", "mkxm");
        params.addProperty("requestPage", mCurPage);
        params.addProperty("pageSize", 15);
        ApiManager.getInstance().create(AuthApi.class)
                .myUploadBizhi(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult object) {
                        LogUtils.e(TAG, object.result);
                        WallpaperPage wallpaperPage = object.convertObj(WallpaperPage.class);
                        // Only a reply for page 1 clears the list. Example: with 15 items shown, a
                        // refresh answered with 10 leaves 10, while a page-2 reply of 10 makes 25.
                        if (requestPage == 1) {
                            mWallpapers.clear();
                            if (wallpaperPage.object.size() <= 0) {
                                rlEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        mWallpapers.addAll(wallpaperPage.object);
                        // The empty view follows the merged list, so it is shown only when nothing
                        // has been loaded at all.
                        rlEmpty.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadError(String errmsg) {
                        LogUtils.e(TAG, errmsg);
                        // A failed later page is asked for again by the next load-more.
                        if (requestPage > 1 && mCurPage == requestPage) {
                            // Example: page 3 fails while mCurPage is still 3, so it becomes 2 and
                            // the next load-more asks for 3 again; if a refresh has meanwhile set
                            // it to 1, it is left as is.
                            mCurPage--;
                        }
                        // A failure keeps the items already loaded and shows the empty view only
                        // if there are none.
                        rlEmpty.setVisibility(mWallpapers.size() > 0 ? View.GONE : View.VISIBLE);

                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onActivityCreated, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}
