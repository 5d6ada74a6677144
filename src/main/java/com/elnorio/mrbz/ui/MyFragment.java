/*
 * Shows the account screen: login state, a VIP banner, and entry points to login, feedback,
 * settings and VIP purchase. showUserInfo draws the header and banner only from values cached in
 * SPUtils (ACCOUNT_ID, USER_PHONE, IS_VIP), while getPersonalInfo refreshes those values from the
 * server on each resume and after a login event. Buying VIP goes from VipInfoDialog to PayUtils
 * and then to the WeChat or Alipay SDK. An Alipay 9000 status or a PaySuccessBean event posts to
 * mQueryOrderHandler, whose queryOrder asks the server for the order result and sets IS_VIP on
 * SUCCESS. Views must be bound in onCreateView before onActivityCreated attaches listeners and
 * registers with EventBus.
 */
package com.elnorio.mrbz.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.AccountInfoBean;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.PayResult;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.QueryPayOrderBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.request.PayUtils;
import com.elnorio.mrbz.ui.activity.FeedBackActivityNew;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.SettingActivity;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.utils.shanyan.ConfigUtils;
import com.elnorio.mrbz.view.LoadingDialog;
import com.elnorio.mrbz.widgets.PayMethodDialog;
import com.elnorio.mrbz.widgets.VipInfoDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyFragment extends Fragment {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.iv_vip_banner)
    ImageView ivVipBanner;
    @BindView(R.id.tv_login_desc)
    TextView tvLoginDesc;
    @BindView(R.id.tv_btn_to_login)
    TextView tvBtnToLogin;
    @BindView(R.id.llt_open_vip)
    LinearLayout lltOpenVip;
    @BindView(R.id.llt_feedback)
    LinearLayout lltFeedback;
    @BindView(R.id.llt_setting)
    LinearLayout lltSetting;

    public static final String TAG = "MyFragment";
    /**
     * Set in onActivityCreated; both chat runnables read the primary clip from it, so they depend
     * on that call having run.
     */
    private ClipboardManager mClipboardManager;

    /**
     * Created in onActivityCreated, which is why initLogin checks for null before showing it.
     */
    private LoadingDialog loadingDialog;
    private Gson gson = new Gson();

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getContext());
        mClipboardManager = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Dereferences every bound view field, so it relies on ButterKnife.bind having run in
        // onCreateView.
        initClickListeners();
        setClickEvent();
        // Registered last because sticky events already posted are delivered as soon as
        // registration happens, and their handlers touch the views and state set up above.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the loading dialog when one exists, then gives the one-key login SDK the auth page
     * theme that ConfigUtils builds for this context.
     */
    private void initLogin() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getContext()));
    }

    /**
     * Sticky, so an OutLogin posted before this fragment registered is still delivered on
     * registration; the logged-out look appears only if ACCOUNT_ID is empty when showUserInfo
     * reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(EventBean.OutLogin outLogin) {
        showUserInfo("");
    }

    /**
     * Refetches the account after a login, which also rewrites IS_VIP, the banner and the head
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(EventBean.LoginBean loginBean) {
        getPersonalInfo();
    }

    /**
     * Posts message 0 with no delay so queryOrder runs on the handler's looper; the event stays
     * sticky until removed, so a later registration receives it again and starts another query.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void query(EventBean.PaySuccessBean bean) {
        mQueryOrderHandler.sendEmptyMessage(0);
    }

    private void initClickListeners() {

        // Opens login with request code 101; when this screen returns, onResume redraws from
        // SPUtils and refetches the account.
        tvBtnToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),LoginActivity.class);
                startActivityForResult(intent,101);
            }
        });
        lltOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty ACCOUNT_ID is treated as logged out; the banner click below uses the
                // same check.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                    //未登录去登录
                    Intent intent = new Intent(getContext(),LoginActivity.class);
                    startActivityForResult(intent,101);
                } else {
                    // The dialog reports the chosen pay way and product back through
                    // IPayListener.pay.
                    VipInfoDialog dialog = new VipInfoDialog(getContext(), new PayMethodDialog.IPayListener() {
                        @Override
                        public void pay(String payWay, ProductBean product) {
                            //支付
                            PayUtils util = PayUtils.getInstance();
                            // The callback is registered before createOrder is called; payType
                            // picks WeChat when isWechatPay is true and Alipay otherwise, passing
                            // payInfo on unchanged.
                            util.setPayInterfaces(new PayUtils.PayInterfaces() {
                                @Override
                                public void payType(boolean isWechatPay, String payInfo) {
                                    if (isWechatPay) {
                                        wxpay(payInfo);
                                    } else {
                                        alipay(payInfo);
                                    }
                                }
                            });
                            util.createOrder(payWay, product);
                        }
                    });
                    dialog.show();
                }
            }
        });
        lltFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FeedBackActivityNew.class);
                startActivity(intent);
            }
        });
        lltSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        // Same flow as lltOpenVip: a logged-out tap opens login, and a logged-in tap opens the VIP
        // dialog and payment.
        ivVipBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                    //未登录去登录
                    Intent intent = new Intent(getContext(),LoginActivity.class);
                    startActivityForResult(intent,101);
                } else {
                    VipInfoDialog dialog = new VipInfoDialog(getContext(), new PayMethodDialog.IPayListener() {
                        @Override
                        public void pay(String payWay, ProductBean product) {
                            //支付
                            PayUtils util = PayUtils.getInstance();
                            util.setPayInterfaces(new PayUtils.PayInterfaces() {
                                @Override
                                public void payType(boolean isWechatPay, String payInfo) {
                                    if (isWechatPay) {
                                        wxpay(payInfo);
                                    } else {
                                        alipay(payInfo);
                                    }
                                }
                            });
                            util.createOrder(payWay, product);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result only
     * starts a server check through mQueryOrderHandler. VIP is granted only after queryOrder sees
     * SUCCESS.
     */
    private void alipay(String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
                // PayResult reads the status code and result text out of the map returned by
                // payV2.
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.e("asd", "alipay: " + resultInfo + "::" + resultStatus + "::" + payResult);
                // 判断resultStatus 为9000则代表支付成功
                if (android.text.TextUtils.equals(resultStatus, "9000")) {
                    //查询支付结果
                    mQueryOrderHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Any status other than 9000 shows only this toast and starts no server query.
                    ToastHelper.showToast("\u652f\u4ed8\u5931\u8d25");
                }
            }
        };

        // The 1000 ms delayed message is posted to mQueryOrderHandler from this worker thread, so
        // the server query itself runs on the handler's looper.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq from the payInfo JSON, which must hold the seven string keys read
     * below; getString throws JSONException on any missing key, and the empty catch then ends the
     * method with nothing sent and no message shown.
     */
    private void wxpay(String info) {
        try {
            JSONObject json = new JSONObject(info);
            // The same appid value both creates the API object and fills request.appId.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), json.getString("appid"));
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("packageValue");
            request.sign = json.getString("sign");
            // The payment outcome is not read here; for WeChat, the server check starts only when
            // a PaySuccessBean event reaches query.
            api.sendReq(request);
        } catch (JSONException e) {
        }
    }

    /**
     * Counts retries for a pending order result; it is a field of the fragment and is compared
     * against 3 before each retry.
     */
    int querynum = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread, so the Alipay worker thread can post here; the message's what
     * value is ignored.
     */
    private Handler mQueryOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryOrder();
        }
    };

    /**
     * Asks the server for the status of the order stored under ORDER_ID for ACCOUNT_ID; the header
     * is the base parameters encrypted with HEADER_KEY, and the user token is passed as a separate
     * argument.
     */
    private void queryOrder() {
        JsonObject baseParams = ApiHelper.baseParamsAes();
        String header = AESUtil.encrypt(baseParams.toString(), ApiHelper.HEADER_KEY);
        JsonObject params = new JsonObject();
        // Appending "" makes a missing ORDER_ID or ACCOUNT_ID go out as the text null rather than
        // dropping the property.
        params.addProperty("orderId", SPUtils.getInstance().getString("ORDER_ID") + "");
        params.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        params.addProperty("timestamp", System.currentTimeMillis() + "");
        String payload = AESUtil.encrypt(params.toString(), ApiHelper.BODY_KEY);
        JsonObject json = new JsonObject();
        json.addProperty("vs", payload);
        ApiManager.getInstance().create(AuthApi.class)
                .payQueryOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()),
                        "WALLPAPER",
                        header,
                        "" + SPUtils.getInstance().getString("USER_TOKEN")
                ).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                QueryPayOrderBean.ResultBean bean = result.convertObj(QueryPayOrderBean.ResultBean.class);
                // Only SUCCESS grants VIP locally; IS_VIP is written before showUserInfo so the
                // redraw picks the VIP banner.
                if ("SUCCESS".equals(bean.getResultCode())) {
                    ToastHelper.showToast("\u606d\u559c\u4f60\uff0c\u5f00\u901a\u6210\u529f");
                    SPUtils.getInstance().put("IS_VIP", true);
                    showUserInfo("");
                } else if ("FAIL".equals(bean.getResultCode())) {
                    ToastHelper.showToast("\u652f\u4ed8\u5931\u8d25");
                } else {
                    // Any code other than SUCCESS or FAIL, null included, counts as pending.
                    // Starting from 0, three pending replies raise querynum to 1, 2 and 3, each
                    // firing a new query at once; the fourth sees 3 and shows the support toast,
                    // so the first order gets at most four queries.
                    if (querynum >= 3) {
                        ToastHelper.showToast("\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u5931\u8d25,\u8bf7\u8054\u7cfb\u5ba2\u670d");
                    } else {
                        querynum += 1;
                        queryOrder();
                    }
                }
            }

            @Override
            public void onLoadError(String errorMsg) {
                // Network or parse errors end the check with the error message and no retry.
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the cached state first so the screen is filled before the account request returns.
        showUserInfo("");
        getPersonalInfo();
    }

    private void showUserInfo(String vipExpireTime) {
        // A non-empty ACCOUNT_ID shows USER_PHONE on the login button in dark text and hides the
        // hint; otherwise the hint shows and the button gets the login prompt in the accent color.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
            Glide.with(getContext()).load(R.drawable.touxiang).into(imgHead);
            tvLoginDesc.setVisibility(View.GONE);
            tvBtnToLogin.setText(SPUtils.getInstance().getString("USER_PHONE", ""));
            tvBtnToLogin.setTextColor(Color.parseColor("#FF333333"));
        } else {
            Glide.with(getContext()).load(R.drawable.touxiang).into(imgHead);
            tvLoginDesc.setVisibility(View.VISIBLE);
            tvBtnToLogin.setText("\u70b9\u51fb\u767b\u5f55");
            tvBtnToLogin.setTextColor(Color.parseColor("#FFFFC564"));
        }
        // The banner is made visible in both branches; only its image depends on IS_VIP, which
        // defaults to false.
        boolean isVip = SPUtils.getInstance().getBoolean("IS_VIP", false);
        if (isVip) {
            ivVipBanner.setVisibility(View.VISIBLE);
            ivVipBanner.setImageResource(R.mipmap.ic_vip_banner);
        } else {
            ivVipBanner.setVisibility(View.VISIBLE);
            ivVipBanner.setImageResource(R.mipmap.ic_no_vip_banner);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated; without it the bus would keep this
        // fragment as a subscriber after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty here; it is called from onActivityCreated right after the listeners are attached, so
     * an override runs at that point.
     */
    protected void setClickEvent() {
    }

    /**
     * Fetches the account for ACCOUNT_ID, sending a JSON body whose only property, vs, holds the
     * parameters encrypted with BODY_KEY.
     */
    private void getPersonalInfo() {
        JsonObject baseParams = ApiHelper.baseParamsAes();
        String header = AESUtil.encrypt(baseParams.toString(), ApiHelper.HEADER_KEY);
        JsonObject params = new JsonObject();
        params.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        params.addProperty("timestamp", System.currentTimeMillis() + "");
        String payload = AESUtil.encrypt(params.toString(), ApiHelper.BODY_KEY);
        JsonObject json = new JsonObject();
        json.addProperty("vs", payload);
        ApiManager.getInstance().create(AuthApi.class)
                .accountInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()),
                        "WALLPAPER",
                        header,
                        "" + SPUtils.getInstance().getString("USER_TOKEN")
                ).enqueue(new XCallback<XResult>() {

            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                // IS_VIP is overwritten from the server in both directions, so an account that is
                // no longer VIP loses the VIP banner.
                if (result.success) {
                    AccountInfoBean bean = result.convertObj(AccountInfoBean.class);
                    ApiHelper.saveUser(bean.getNickname(), bean.getMobile(), bean.getHeadImg());
                    if (bean.isVipAccount()) {
                        SPUtils.getInstance().put("IS_VIP", true);
                        ivVipBanner.setImageResource(R.mipmap.ic_vip_banner);
                    } else {
                        SPUtils.getInstance().put("IS_VIP", false);
                        ivVipBanner.setImageResource(R.mipmap.ic_no_vip_banner);
                    }
                    showUserInfo(bean.getVipExpireTime());
                    // Loaded after showUserInfo: its default-head load would cancel this one.
                    RequestOptions options = new RequestOptions()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .error(R.drawable.touxiang);
                    Glide.with(getActivity()).load(bean.getHeadImg()).apply(options).into(imgHead);
                } else {
                    // Shows the server's errorMsg; the "" prefix makes a null message appear as
                    // the text null.
                    ToastHelper.showToast("" + result.errorMsg);
                }
            }

            // Transport errors are ignored, leaving the cached state from showUserInfo on screen.
            @Override
            public void onLoadError(String errorMsg) {
            }
        });

    }

    /**
     * Opens a QQ chat whose uin is the text of the first clipboard item, and does nothing when
     * there is no clip. If QQ is missing, startActivity throws; if the item has no text, toString
     * throws; both end in the not-installed toast.
     */
    private Runnable mQqRunnable = new Runnable() {

        @Override
        public void run() {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa" + "&uin=" + clipData.getItemAt(0).getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showToast("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5QQ\uff0c\u8bf7\u5148\u5b89\u88c5\u8f6f\u4ef6");
            }
        }
    };

    /**
     * Launches WeChat's launcher activity in a new task after the same empty-clip check as the QQ
     * runnable. getLaunchIntentForPackage returns null when WeChat is absent, so getComponent
     * throws and the catch shows the not-installed toast.
     */
    private Runnable mWechatRunnable = new Runnable() {

        @Override
        public void run() {
            ClipData clipData = mClipboardManager.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            try {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntent.getComponent());
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showToast("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5148\u5b89\u88c5\u8f6f\u4ef6");
            }
        }
    };
}
