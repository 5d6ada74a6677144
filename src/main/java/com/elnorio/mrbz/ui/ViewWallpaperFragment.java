/*
 * Shows one wallpaper full screen with its author, a favourite toggle and three preview modes, and
 * gates saving, setting and sharing the image behind login, a server free-download check, a local
 * download counter and either a video ad or a VIP purchase. A download, set or share tap goes
 * through downloadUrl, then checkStoragePermission, then possibly watchAd or toVip, and ends in
 * toDcim. toDcim fetches and decodes the image on a worker thread and reports back through
 * downloadHandler. A purchase creates an order through PayUtils, hands it to WeChat or Alipay,
 * then polls the server via mQueryOrderHandler and queryOrder; a PaySuccessBean event can also
 * start that poll. A login result comes back in onActivityResult and reloads account info, which
 * reopens the VIP dialog for non-VIP accounts.
 */
package com.elnorio.mrbz.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.advertissdk.FullVideoAdModel;
import com.elnorio.mrbz.entity.AccountInfoBean;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.PayResult;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.QueryPayOrderBean;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.request.PayUtils;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.FileUtils;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.WallpaperUtils2;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.InfoJubaoPopup;
import com.elnorio.mrbz.view.dialog.CollectionDialog;
import com.elnorio.mrbz.widgets.DialogHelper;
import com.elnorio.mrbz.widgets.PayMethodDialog;
import com.elnorio.mrbz.widgets.VipInfoDialog;
import com.elnorio.mrbz.widgets.WatchVideoFirstDialog;
import com.elnorio.mrbz.widgets.WatchVideoNextDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

/**
 * Implements View.OnClickListener itself, so every view wired in initView is handled by the single
 * onClick dispatcher, which switches on view id.
 */
public class ViewWallpaperFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ViewWallpaperFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate; initView reads its fields without a null check, so the
     * arguments need a non-null wallpaper.
     */
    private Wallpaper mWallpaper;
    /**
     * List from the arguments that favoriteOrNot adds to and removes from before persisting it;
     * isFavorite calls contains on it, so a null list would throw.
     */
    private List<Wallpaper> mFavoriteWallpapers;
    private ImageView mWallpaperIv;
    private ImageView mFavoriteIv;
    private TextView mTimeTv;
    private TextView mDateTv;
    private View mRootView;
    private View mNormalLayout;
    private View mHomeLayout;
    private View mLockScreenLayout;
    private TextView tvshezhi;
    /**
     * Holds one of the three STATUS_ constants; onCreate and updateStatusView turn any negative
     * value into STATUS_NORMAL.
     */
    private int mCurStatus;
    /**
     * Cancelled in onPause when set, so a pending Picasso load for it is dropped once the fragment
     * pauses.
     */
    private Target mDownloadTarget;
    private TextView tvNickName;//用户昵称
    private TextView tvUploadTime;//上传时间
    private ImageView imgHead;//用户头像

    /**
     * Preview modes that resetStatus cycles in the order 0, 1, 2, then back to 0; updateStatusView
     * shows the one matching layout for each.
     */
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_HOME = 1;
    private static final int STATUS_LOCK_SCREEN = 2;

    //Handler用于下载结果的提示
    private Handler downloadHandler = new Handler() {
        // The worker thread in toDcim posts what 0 for success and what 1 for failure, and this
        // handler shows the toast on the thread it was created on. It uses the application
        // context, which does not depend on the fragment still being attached.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(XApplication.getInstance(), "下载成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                Toast.makeText(XApplication.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Packs the wallpaper, favourites list and starting mode into arguments under the keys
     * wallpaper, list and status, which onCreate reads back, so a recreated fragment gets the same
     * state.
     */
    public static ViewWallpaperFragment newInstance(Wallpaper wallpaper, ArrayList<Wallpaper> favoriteWallpapers, int curStatus) {
        Bundle args = new Bundle();
        args.putParcelable("wallpaper", wallpaper);
        args.putParcelableArrayList("list", favoriteWallpapers);
        args.putInt("status", curStatus);
        ViewWallpaperFragment fragment = new ViewWallpaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ViewWallpaperFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWallpaper = bundle.getParcelable("wallpaper");
            mFavoriteWallpapers = bundle.getParcelableArrayList("list");
            // The default of -1 stands for a missing key; it and any other negative value fall
            // back to STATUS_NORMAL.
            mCurStatus = bundle.getInt("status", -1);
            if (mCurStatus < 0) {
                mCurStatus = STATUS_NORMAL;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the event bus keeps no reference to this
        // fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so a PaySuccessBean posted as a sticky event before registration is still delivered.
     * It arrives on the main thread and starts an immediate order query through
     * mQueryOrderHandler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void query(EventBean.PaySuccessBean bean) {
        mQueryOrderHandler.sendEmptyMessage(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_wallpaper, container, false);
        initView(v);
        // Must run after initView, because resetFavorite sets the icon on mFavoriteIv.
        resetFavorite();
        saveDialog();

        return v;
    }

    /**
     * Sets the shared-preference flag isFristDialog to true each time the view is created.
     */
    private void saveDialog() {
        //保存对话框
        SPUtils.getInstance().put("isFristDialog", true);

    }

    /**
     * Binds views, wires clicks, loads the avatar and wallpaper with Glide, and fills the clock
     * overlays. It needs mWallpaper from onCreate.
     */
    private void initView(View v) {
        mRootView = v.findViewById(R.id.container);
        mRootView.setOnClickListener(this);
        mNormalLayout = v.findViewById(R.id.layout_normal);
        mHomeLayout = v.findViewById(R.id.layout_home_preview);
        mLockScreenLayout = v.findViewById(R.id.layout_lock_screen_preview);
        mWallpaperIv = v.findViewById(R.id.iv_wallpaper);
        mFavoriteIv = v.findViewById(R.id.iv_favorite);
        tvshezhi = v.findViewById(R.id.tv_shezhi);

        mFavoriteIv.setOnClickListener(this);
        tvshezhi.setOnClickListener(this);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.img_jubao).setOnClickListener(this);
        v.findViewById(R.id.iv_download_wallpaper).setOnClickListener(this);
        v.findViewById(R.id.iv_share_wallpaper).setOnClickListener(this);
        mTimeTv = v.findViewById(R.id.tv_time);
        mDateTv = v.findViewById(R.id.tv_date);
        tvNickName = v.findViewById(R.id.tv_nickName);

        tvUploadTime = v.findViewById(R.id.tv_upload_time);
        imgHead = v.findViewById(R.id.img_head);

        // An empty author shows a placeholder name; in both cases the text starts with "@ ".
        tvNickName.setText(TextUtils.isEmpty(mWallpaper.author) ? "@ 佚名" : "@ " + mWallpaper.author);

        tvUploadTime.setText(mWallpaper.createTime + "上传");

        // The avatar is cropped to a circle and falls back to the touxiang drawable if loading
        // fails.
        RequestOptions options = new RequestOptions().apply(RequestOptions.bitmapTransform(new CircleCrop())).
                error(R.drawable.touxiang);
        Glide.with(getActivity()).load(mWallpaper.headImg).apply(options).into(imgHead);

        // Caches both source and transformed data on disk and asks for a 720x1280 target size
        // instead of the view's measured size.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(720, 1280);

        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(mWallpaper.fullImageUrl)
                .into(mWallpaperIv);
        Date date = new Date();
        // The pattern prints the month without padding and the day as two digits, followed by the
        // weekday; for example, 5 March gives 3月05 and then the weekday. The same formatter is
        // then switched to HH:mm, so both overlays come from one Date instance.
        SimpleDateFormat format = new SimpleDateFormat("M月ddE", Locale.CHINA);
        mDateTv.setText(format.format(date));
        format.applyPattern("HH:mm");
        mTimeTv.setText(format.format(date));
        // Applies the starting mode from the arguments, now that the three layouts are bound.
        updateStatusView(mCurStatus);

    }

    @Override
    public void onPause() {
        // Picasso requests tagged with this wallpaper object are paused while the fragment is not
        // in the foreground and resumed in onResume.
        Picasso.get().pauseTag(mWallpaper);
        if (mDownloadTarget != null) {
            Picasso.get().cancelRequest(mDownloadTarget);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Picasso.get().resumeTag(mWallpaper);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every action needs the hosting ViewWallpaperActivity, and the cast assumes that host.
        // Clicks that arrive after detach are ignored.
        ViewWallpaperActivity activity = (ViewWallpaperActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (id == R.id.iv_close) {
            activity.onBackPressed();
        } else if (id == R.id.iv_favorite) {
            favoriteOrNot();
        } else if (id == R.id.iv_download_wallpaper) {
            downloadUrl(mWallpaper.fullImageUrl, "1");
        } else if (id == R.id.iv_share_wallpaper) {
            downloadUrl(mWallpaper.fullImageUrl, "3");
        } else if (id == R.id.tv_shezhi) {
            downloadUrl(mWallpaper.fullImageUrl, "2");
        } else if (id == R.id.container) {
            // Tapping the background advances the preview mode.
            resetStatus();
        } else if (id == R.id.img_jubao) {
            // The report popup calls back with the chosen report type, which jubaoHttp sends as
            // both type and content.
            InfoJubaoPopup infoJubaoPopup = new InfoJubaoPopup(getContext(), new InfoJubaoPopup.JubaoTypeInterfaces() {
                @Override
                public void jubao(String type) {
                    jubaoHttp(type);
                }
            });
            infoJubaoPopup.showPopupWindow();
        }
    }

    //下载  type :1-下载 2-设置壁纸 3-分享
    private void downloadUrl(String url, String type) {
        // Without a stored ACCOUNT_ID, the user is sent to login with request code 101 and the
        // requested action is dropped. After login, onActivityResult loads account info rather
        // than repeating the action.
        String id = SPUtils.getInstance().getString("ACCOUNT_ID");
        if (TextUtils.isEmpty(id)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 101);
        } else {
            // Any success from canFreeDown moves on to the permission and quota checks without
            // looking at the result body. Only a load error reported by XCallback shows the
            // out-of-free-downloads toast. If getString returns null, the concatenation sends the
            // text "null" as the token.
            ApiManager.getInstance()
                    .create(AuthApi.class)
                    .canFreeDown(SPUtils.getInstance().getString("USER_TOKEN") + "")
                    .enqueue(new XCallback<XResult>() {
                        @Override
                        public void onLoadSuccess(Call<XResult> call, XResult result) {
                            checkStoragePermission(url, type);
                        }

                        @Override
                        public void onLoadError(String msg) {
                            Toast.makeText(getContext(), "免费次数已用完", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Request code for the storage permission request made in checkStoragePermission.
     */
    private static final int EXTERNAL_DIRECTION_PERM = 123;

    // 检查是否有操作外部存储的权限
    private void checkStoragePermission(final String url, String type) {
        // On API 23 and above, a denied WRITE_EXTERNAL_STORAGE ends this attempt with a permission
        // request. The action is not queued, so the user taps again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Ask for both permissions
            EasyPermissions.requestPermissions(ViewWallpaperFragment.this, getString(R.string.rationale_location_contacts), EXTERNAL_DIRECTION_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        } else {
            // When ApiHelper.isHide() is true, the counter and the ad or VIP gates are skipped and
            // the file is saved directly.
            boolean hide = ApiHelper.isHide();
            if (hide) {
                toDcim(url, type);
            } else {
                // DOWNLOAD_WALLPAPER_NUM is a local credit count. A finished ad sets it to 5 in
                // watchAd, and each download that passes here spends one first. For example, after
                // an ad its own download is free, then five more pass as the count goes 5, 4, 3,
                // 2, 1 to 0, and the next one shows a dialog again.
                int num = SPUtils.getInstance().getInt("DOWNLOAD_WALLPAPER_NUM", 0);
                if (num <= 0) { //提示弹窗
                    // The first exhausted attempt shows WatchVideoFirstDialog and clears
                    // IS_FIRST_DOWNLOAD before showing it, so later attempts from here show
                    // WatchVideoNextDialog. Both dialogs lead to the same two actions.
                    boolean isFirstDownload = SPUtils.getInstance().getBoolean("IS_FIRST_DOWNLOAD", true);
                    if (isFirstDownload) {
                        SPUtils.getInstance().put("IS_FIRST_DOWNLOAD", false);
                        WatchVideoFirstDialog videoDialog = new WatchVideoFirstDialog(getContext(), new WatchVideoFirstDialog.VideoDialoInterfaces() {
                            @Override
                            public void openVip() {
                                //开通vip
                                toVip();
                            }

                            @Override
                            public void watchVideo() {
                                //看视频
                                watchAd(url, type);
                            }
                        });
                        videoDialog.show();
                    } else {
                        WatchVideoNextDialog videoNextDialog = new WatchVideoNextDialog(getContext(), new WatchVideoNextDialog.VideoDialoInterfaces() {
                            @Override
                            public void openVip() {
                                //开通vip
                                toVip();
                            }

                            @Override
                            public void watchVideo() {
                                //看视频
                                watchAd(url, type);
                            }
                        });
                        videoNextDialog.show();
                    }


                } else {
                    SPUtils.getInstance().put("DOWNLOAD_WALLPAPER_NUM", num - 1);
                    toDcim(url, type);
                }

            }

        }
    }

    /**
     * Created once on first need and reused, so repeated toVip calls show the same instance
     * instead of stacking new dialogs.
     */
    VipInfoDialog vipInfoDialog;

    /**
     * Also reached from getPersonalInfo after login, when the account is not VIP.
     */
    private void toVip() {
        String id = SPUtils.getInstance().getString("ACCOUNT_ID");
        if (TextUtils.isEmpty(id)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 101);
        } else {
            if (vipInfoDialog == null) { //vip弹窗---微信支付、支付宝支付
                vipInfoDialog = new VipInfoDialog(getContext(), new PayMethodDialog.IPayListener() {
                    @Override
                    public void pay(String payType, ProductBean item) {
                        PayUtils payUtils = PayUtils.getInstance();
                        // The listener on the PayUtils singleton is replaced on every pay tap.
                        // createOrder's result comes back through it as a flag choosing WeChat or
                        // Alipay, together with the order payload string.
                        payUtils.setPayInterfaces(new PayUtils.PayInterfaces() {
                            @Override
                            public void payType(boolean isWechatPay, String payInfo) {
                                if (isWechatPay) {
                                    wxpay(payInfo); //微信支付
                                } else {
                                    alipay(payInfo); //支付宝支付
                                }
                            }
                        });
                        payUtils.createOrder(payType, item);
                    }
                });
            }
            // Shows the dialog only when its inner dialog exists and is not already visible, so a
            // second tap does not show it twice.
            if (vipInfoDialog.mDialog != null && !vipInfoDialog.mDialog.isShowing()) {
                vipInfoDialog.show();
            }
        }

    }

    private void alipay(String info) {
        // PayTask.payV2 blocks until the payment UI returns, so it runs on a new thread; passing
        // true lets the SDK show its loading indicator. Only status "9000" posts an order query to
        // mQueryOrderHandler with a one-second delay, which runs queryOrder back on the main
        // thread. Any other status shows a failure toast.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                Log.e("asd", "alipay: " + resultInfo + "::" + resultStatus + "::" + payResult);
                if (android.text.TextUtils.equals(resultStatus, "9000")) {
                    mQueryOrderHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    ToastHelper.showToast("支付失败");
                }
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    /**
     * Turns the server's order JSON into a PayReq and passes it to the WeChat app with sendReq. If
     * a key is missing, JSONException is caught and nothing is sent. This fragment starts its
     * order query when a PaySuccessBean event reaches query().
     */
    private void wxpay(String info) { //微信支付
        try {
            JSONObject jsonObject = new JSONObject(info);
            String appId = jsonObject.getString("appid");
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), appId);
            PayReq payReq = new PayReq();
            payReq.appId = jsonObject.getString("appid");//微信开放平台审核通过的应用APPID
            payReq.partnerId = jsonObject.getString("partnerid");//微信支付分配的商户号
            payReq.prepayId = jsonObject.getString("prepayid");//微信返回的支付交易会话ID
            payReq.nonceStr = jsonObject.getString("noncestr");//随机字符串
            payReq.timeStamp = jsonObject.getString("timestamp");//时间戳
            payReq.packageValue = jsonObject.getString("packageValue");
            payReq.sign = jsonObject.getString("sign");//签名
            wxapi.sendReq(payReq);
        } catch (JSONException e) {

        }
    }

    /**
     * Limits retries while the order is still pending. With querynum at 0, 1 and 2, each pending
     * reply increments it and queries again; the fourth pending reply, at 3, shows the
     * contact-support toast. Nothing in this class resets it.
     */
    int querynum = 0;

    /**
     * The header is the base params encrypted with HEADER_KEY. The order, account and token come
     * from shared preferences, and the timestamp is the current time in milliseconds as a decimal
     * string.
     */
    private void queryOrder() {
        JsonObject params = ApiHelper.baseParamsAes();
        String header = AESUtil.encrypt(params + "", ApiHelper.HEADER_KEY);

        String orderId = SPUtils.getInstance().getString("ORDER_ID");
        String accountId = SPUtils.getInstance().getString("ACCOUNT_ID");
        String timestamp = System.currentTimeMillis() + "";
        JsonObject param = new JsonObject();
        param.addProperty("orderId", "" + orderId);
        param.addProperty("accountId", "" + accountId);
        param.addProperty("timestamp", "" + timestamp);
        String payload = AESUtil.encrypt(param + "", ApiHelper.BODY_KEY);
        JsonObject body = new JsonObject();
        body.addProperty("vs", payload);

        // The request body sent is the JSON of orderId, accountId and timestamp.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param + "");

        ApiManager.getInstance().create(AuthApi.class)
                .payQueryOrder(requestBody, "WALLPAPER", header, SPUtils.getInstance().getString("USER_TOKEN") + "")
                .enqueue(new XCallback<XResult>() {

                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult result) {
                        // SUCCESS marks the user as VIP locally and FAIL stops. Any other result
                        // code counts as still pending and is queried again without delay.
                        QueryPayOrderBean.ResultBean queryPayOrderBean = result.convertObj(QueryPayOrderBean.ResultBean.class);
                        if ("SUCCESS".equals(queryPayOrderBean.getResultCode())) {
                            ToastHelper.showToast("恭喜你，开通成功");
                            SPUtils.getInstance().put("IS_VIP", true);
                        } else if ("FAIL".equals(queryPayOrderBean.getResultCode())) {
                            ToastHelper.showToast("支付失败");
                        } else {
                            if (querynum >= 3) { //支付结果查询失败
                                ToastHelper.showToast("支付结果查询失败,请联系客服");
                            } else {
                                querynum++;
                                queryOrder();
                            }
                        }
                    }

                    @Override
                    public void onLoadError(String msg) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code 101 with RESULT_OK goes on. It reloads account info, which
        // opens the VIP dialog for non-VIP accounts.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            getPersonalInfo();
        }

    }

    /**
     * Configures the shared FullVideoAdModel with this activity and the callbacks below, then
     * loads the ad.
     */
    private void watchAd(String url, String type) {
        FullVideoAdModel adModel = FullVideoAdModel.getInstance();
        adModel.setConfig(getActivity(), new FullVideoAdModel.FullVideoInterfaces() {

            @Override
            public void videoClose() {
                // Closing the video grants five download credits before downloading. An ad error
                // downloads without granting any credits.
                SPUtils.getInstance().put("DOWNLOAD_WALLPAPER_NUM", 5);
                toDcim(url, type);
            }

            @Override
            public void videoError(String msg) {
                toDcim(url, type);
            }
        });
        adModel.load();
    }

    /**
     * Runs on a new thread because Glide's submit().get() blocks until the file is in Glide's
     * cache. getContext() is read on that thread; if the fragment has detached, the resulting
     * exception is caught and reported as a failure.
     */
    private void toDcim(final String url, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = Glide.with(getContext())
                            .downloadOnly()
                            .load(url)
                            .submit()
                            .get();
                    Log.e("asd", "run: " + file.getPath());
                    Bitmap bitmap;
                    // Files over 8070336 bytes are decoded with inSampleSize 2, which halves width
                    // and height and quarters the pixel count. For example, 4000x6000 becomes
                    // 2000x3000.
                    if (file.length() > 8070336L) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                    } else {
                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                    // Sharing stops here without saving: the bitmap goes to the share dialog on
                    // the UI thread. A detached fragment reports failure instead.
                    if ("3".equals(type)) {//分享
                        ViewWallpaperActivity activity = (ViewWallpaperActivity) getActivity();
                        if (activity == null) {
                            downloadHandler.sendEmptyMessage(1);
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil shareUtil = activity.getShareUtil();
                                DialogHelper.showShareDialog(getActivity(), shareUtil, bitmap);
                            }
                        });
                        return;
                    }

                    // A null saved path counts as failure. On success, type 2 also opens the
                    // system wallpaper flow.
                    String savedPath = FileUtils.saveFileToDCIM(getContext(), bitmap);
                    if (savedPath != null) {
                        if ("2".equals(type)) {//设置壁纸
                            // The content URI is built from Glide's cached file rather than the
                            // DCIM copy. getUriForFile throws if that file's directory is not
                            // configured for this authority, and the catch turns that into the
                            // failure toast.
                            String authority = XApplication.getInstance().getPackageName() + ".fileprovider";
                            Uri fileUri = FileProvider.getUriForFile(getContext(), authority, file);
                            WallpaperUtils2.gotoWallpaper(getContext(), savedPath, fileUri);//调转到系统壁纸设置

                        }
                        // The success toast is posted both for a plain download and for setting
                        // the wallpaper.
                        downloadHandler.sendEmptyMessage(0);
                    } else {
                        downloadHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadHandler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    private void resetFavorite() {
        mFavoriteIv.setImageResource(isFavorite() ? R.drawable.collection_selection_wallpaper : R.drawable.collection_wallpaper);
    }

    /**
     * Membership is decided by List.contains, which uses Wallpaper.equals.
     */
    private boolean isFavorite() {
        return mFavoriteWallpapers.contains(mWallpaper);
    }

    /**
     * Removing shows a toast and adding shows CollectionDialog. In both cases the whole list is
     * saved, then the icon is refreshed from the new membership.
     */
    private void favoriteOrNot() {
        if (isFavorite()) {
            mFavoriteWallpapers.remove(mWallpaper);
            ToastHelper.showToast(getString(R.string.msg_cancel_favorite));
        } else {
            mFavoriteWallpapers.add(mWallpaper);
            new CollectionDialog(getContext()).show();
        }
        saveFavorite();
        resetFavorite();
    }

    private void saveFavorite() {
        // Serializes the entire list with fastjson and overwrites the stored favourites string, so
        // after each toggle the stored copy matches this fragment's list.
        String favorite = JSON.toJSONString(mFavoriteWallpapers);
        AppPreference.getInstance().setFavorite(favorite);
    }

    /**
     * Moves from NORMAL to HOME to LOCK_SCREEN and back to NORMAL, updates this page, then passes
     * the new mode to the activity's resetStatus.
     */
    private void resetStatus() {

        if (mCurStatus == STATUS_NORMAL) {
            mCurStatus = STATUS_HOME;
        } else if (mCurStatus == STATUS_HOME) {
            mCurStatus = STATUS_LOCK_SCREEN;
        } else if (mCurStatus == STATUS_LOCK_SCREEN) {
            mCurStatus = STATUS_NORMAL;
        }
        updateStatusView(mCurStatus);
        ViewWallpaperActivity activity = (ViewWallpaperActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.resetStatus(mCurStatus);
    }

    /**
     * Public so the activity can push a mode in. If the views are not bound yet, it only stores
     * the mode, and initView applies it later. A value above 2 is stored as it is and hides all
     * three layouts.
     */
    public void updateStatusView(int status) {
        if (status < 0) {
            mCurStatus = STATUS_NORMAL;
        } else {
            mCurStatus = status;
        }
        if (mNormalLayout == null || mHomeLayout == null || mLockScreenLayout == null) {
            return;
        }
        mNormalLayout.setVisibility(mCurStatus == STATUS_NORMAL ? View.VISIBLE : View.GONE);
        mHomeLayout.setVisibility(mCurStatus == STATUS_HOME ? View.VISIBLE : View.GONE);
        mLockScreenLayout.setVisibility(mCurStatus == STATUS_LOCK_SCREEN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Recycles the bitmap inside a BitmapDrawable before clearing the view, so nothing else may
     * still be drawing that bitmap. Clearing the callback detaches the drawable from the view.
     */
    private void clearImgMemory(ImageView v) {
        if (v == null) {
            LogUtils.i(TAG, "image view has destroyed...");
            return;
        }

        LogUtils.d(TAG, "ready to clear bitmap...");

        Drawable drawable = v.getDrawable();
        // 释放ImageView里图片bitmap的资源
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.getBitmap().recycle(); // 回收掉图片的bitmap
        }
        v.setImageBitmap(null);
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    /**
     * Moves order queries onto the thread this handler was created on. Every message runs
     * queryOrder, whatever its what value. It is used by alipay's worker thread and by the
     * PaySuccessBean subscriber.
     */
    private Handler mQueryOrderHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            queryOrder();

        }
    };

    /**
     * Sends a JSON report with the photo id, the device UUID and the chosen type, which also fills
     * content. A failed result shows the server's errorMsg; a load error is only logged.
     */
    private void jubaoHttp(String type) { //举报接口
        JsonObject params = ApiHelper.baseParams();
        params.addProperty("channel", "mkxm");
        params.addProperty("resourceId", mWallpaper.photoId);
        params.addProperty("type", type);
        params.addProperty("uuid", DeviceIDHelper.getUUID());
        params.addProperty("content", type);
        params.addProperty("appName", "WALLPAPER");
        Log.e(TAG, "jubaoHttp: " + params.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        ApiManager.getInstance().create(AuthApi.class).jubao(body).
                enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult result) {
                        if (result.success) {
                            ToastHelper.showToast("举报成功");
                        } else {
                            ToastHelper.showToast(result.errorMsg);
                        }
                    }

                    @Override
                    public void onLoadError(String msg) {
                        LogUtils.e(TAG, msg);
                    }
                });
    }

    /**
     * The header is the base params encrypted with HEADER_KEY. The body is a JSON object whose vs
     * field holds accountId and timestamp, encrypted with BODY_KEY.
     */
    private void getPersonalInfo() {
        Log.e("asd1", "getPersonalInfo: " + System.currentTimeMillis());
        JsonObject params = ApiHelper.baseParamsAes();
        String header = AESUtil.encrypt(params + "", ApiHelper.HEADER_KEY);

        String accountId = SPUtils.getInstance().getString("ACCOUNT_ID");
        String timestamp = System.currentTimeMillis() + "";
        JsonObject param = new JsonObject();
        param.addProperty("accountId", "" + accountId);
        param.addProperty("timestamp", "" + timestamp);
        String payload = AESUtil.encrypt(param + "", ApiHelper.BODY_KEY);
        JsonObject body = new JsonObject();
        body.addProperty("vs", payload);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body + "");
        ApiManager.getInstance().create(AuthApi.class)
                .accountInfo(requestBody, "WALLPAPER", header, SPUtils.getInstance().getString("USER_TOKEN") + "")
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult result) {
                        // On success the user's name, mobile and avatar are saved. An account type
                        // containing VIP sets IS_VIP to true; any other type, including an empty
                        // one, clears it and opens the VIP purchase dialog at once.
                        if (result.success) {
                            AccountInfoBean accountInfoBean = result.convertObj(AccountInfoBean.class);
                            ApiHelper.saveUser(accountInfoBean.getNickname(), accountInfoBean.getMobile(), accountInfoBean.getHeadImg());
                            String type = accountInfoBean.getType();
                            if (!TextUtils.isEmpty(type) && type.contains("VIP")) {
                                SPUtils.getInstance().put("IS_VIP", true);
                            } else {
                                SPUtils.getInstance().put("IS_VIP", false);
                                toVip();
                            }
                        } else {
                            ToastHelper.showToast("" + result.errorMsg);
                        }
                    }

                    @Override
                    public void onLoadError(String msg) {
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
