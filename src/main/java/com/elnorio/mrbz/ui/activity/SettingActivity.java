/*
 * Settings screen whose rows open WebActivity pages, clear the cache, open the app's system
 * details page, log out and start account cancellation. The view fields are filled by
 * SettingActivity_ViewBinding. initData shows the logout and cancellation rows only when SPUtils
 * holds an ACCOUNT_ID, and it runs again after logout to hide them. Cancellation state is kept in
 * SPUtils, so a later tap on the cancellation row goes straight to AccountCancellationActivity.
 * getCancleInfo is a separate server path: it signs and encrypts its request, then chooses between
 * a confirm dialog and the cancellation screen from the returned status.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.CancelUserBean;
import com.elnorio.mrbz.entity.CancleInfoBean;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.DataCleanManager;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.dialog.CancellationDialog;
import com.elnorio.mrbz.view.dialog.OutLoginDialog;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.rl_yonghu)
    RelativeLayout rlYonghu;
    @BindView(R.id.rl_yinsi)
    RelativeLayout rlYinsi;
    @BindView(R.id.rl_huancun)
    RelativeLayout rlHuancun;
    @BindView(R.id.tv_outlogin)
    TextView tvOutlogin;
    @BindView(R.id.rl_quanxian)
    RelativeLayout rlQuanxian;

    @BindView(R.id.rl_zhuxiao)
    RelativeLayout rlZhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        initData();
        initClick();
    }

    private void initData() {
        // An empty ACCOUNT_ID is treated as logged out and hides both the logout text and the
        // cancellation row.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))){
            tvOutlogin.setVisibility(View.GONE);
            rlZhuxiao.setVisibility(View.GONE);
        } else {
            tvOutlogin.setVisibility(View.VISIBLE);
            rlZhuxiao.setVisibility(View.VISIBLE);
        }

    }

    private void initClick() {
        rlZhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancel defaults to false, so the first tap shows the confirm dialog.
                // Confirming stores the current time in ms under cancelTime and sets isCancel, so
                // later taps skip the dialog while that flag stays true.
                if (SPUtils.getInstance().getBoolean("isCancel",false)){
                    startActivity(new Intent(mContext, AccountCancellationActivity.class));
                } else {
                    new CancellationDialog(mContext, new CancellationDialog.CancellationInterfaces() {
                        @Override
                        public void cancelUser() {
                            SPUtils.getInstance().put("cancelTime",System.currentTimeMillis());
                            SPUtils.getInstance().put("isCancel",true);
                            startActivity(new Intent(mContext, AccountCancellationActivity.class));
                        }
                    }).show();
                }
            }
        });

        rlYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string code tells WebActivity which page to show: "2" for this row and "1"
                // for the next one.
                WebActivity.actionStart(mContext, "2");


            }
        });

        rlYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.actionStart(mContext, "1");
            }
        });

        rlHuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when clearAllCache returns true; a false result shows
                // nothing.
                if (DataCleanManager.clearAllCache(mContext)) {
                    ToastHelper.showToast("清理成功");
                }

            }
        });

        tvOutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OutLoginDialog(mContext, new OutLoginDialog.OutLoginInterfaces() {
                    @Override
                    public void agree() {
                        // initData and the OutLogin subscribers run after cleanUser, so they
                        // read the logged-out state.
                        ApiHelper.cleanUser();
                        EventBus.getDefault().post(new EventBean.OutLogin());
                        initData();
                    }
                }).show();
            }
        });

        rlQuanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is written out rather than read from getPackageName(), so the
                // details page matches this app only while its application id is com.elnorio.mrbz.
                Uri packageURI = Uri.parse("package:com.elnorio.mrbz");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                startActivity(intent);
            }
        });
    }

    /**
     * Public with a single View parameter, which is the form an android:onClick layout attribute
     * needs.
     */
    public void onBackClick(View view) {
        finish();
    }


    /**
     * Sends the account id with a millisecond timestamp to the server and acts on the returned
     * status. The header sign is the base params AES-encrypted with HEADER_KEY. The body JSON is
     * AES-encrypted with BODY_KEY, wrapped as {"vs": ciphertext}, and posted with "WALLPAPER" and
     * the sign. hideLoading runs on both success and error.
     */
    private void getCancleInfo() {
        //请求头
        String sign = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);

        JsonObject jsonBody = new JsonObject();
        // Concatenating with "" turns a null id into the text "null" instead of throwing.
        jsonBody.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jsonBody.addProperty("timestamp", "" + System.currentTimeMillis());

        String encrypt = AESUtil.encrypt(jsonBody.toString(), ApiHelper.BODY_KEY);
        JsonObject jsonBody2 = new JsonObject();

        jsonBody2.addProperty("vs", encrypt);

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody2.toString());
        ApiManager.getInstance().create(AuthApi.class).getCancleInfo(body, "WALLPAPER", sign).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult data) {
                hideLoading();
                CancleInfoBean bean = data.convertObj(CancleInfoBean.class);
                // A Java switch picks its case by value, not by position, so "AUDITING" still
                // matches although default is written first. The break at the end of default stops
                // it from falling into the AUDITING branch.
                switch (bean.getStatus()) {
                    default:
                        new CancellationDialog(mContext, new CancellationDialog.CancellationInterfaces() {
                            @Override
                            public void cancelUser() {
                                // The sign and body are rebuilt when the user confirms, so the
                                // timestamp is the moment of agreement, not the moment the status
                                // came back.
                                String sign = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
                                JsonObject jsonBody = new JsonObject();
                                jsonBody.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
                                jsonBody.addProperty("timestamp", "" + System.currentTimeMillis());
                                String encrypt = AESUtil.encrypt(jsonBody.toString(), ApiHelper.BODY_KEY);
                                JsonObject jsonBody2 = new JsonObject();
                                jsonBody2.addProperty("vs", encrypt);
                                final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody2.toString());
                                ApiManager.getInstance().create(AuthApi.class).applyUserCancle(body, "WALLPAPER", sign).enqueue(new XCallback<XResult>() {
                                    @Override
                                    public void onLoadSuccess(Call<XResult> call, XResult data) {
                                        CancelUserBean bean = data.convertObj(CancelUserBean.class);
                                        // Both values are written to SPUtils before startActivity,
                                        // so they are stored by the time the new screen starts.
                                        SPUtils.getInstance().put("CANCEL_TIME", "" + bean.getApplyTime());
                                        SPUtils.getInstance().put("USER_PHONE", ""+bean.getMobile());
                                        startActivity(new Intent(mContext, AccountCancellationActivity.class));
                                    }

                                    @Override
                                    public void onLoadError(String error) {
                                        ToastHelper.showToast(error);
                                    }
                                });
                            }
                        }).show();
                        break;
                    case "AUDITING":
                        // Only the apply time is stored here; USER_PHONE is written only on the
                        // confirm path.
                        SPUtils.getInstance().put("CANCEL_TIME", "" + bean.getApplyTime());
                        startActivity(new Intent(mContext, AccountCancellationActivity.class));
                        break;
                }

            }

            @Override
            public void onLoadError(String error) {
                ToastHelper.showToast(error);
                hideLoading();
            }
        });
    }

    /**
     * Launches the target app through its launcher intent. getLaunchIntentForPackage returns null
     * when the package is not installed or not visible to this app, and a toast then asks the user
     * to install it.
     */
    private Runnable mOpenWechatRunnable = new Runnable() {
        public void run() {
            Context ctx = getApplicationContext();
            Intent intent = ctx.getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastHelper.showToast("您还没有安装微信，请先安装软件");
            }
        }
    };

    public void copyWechatNumber(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", "wechat_example01");
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.showToast("微信号已复制");
        // new Handler() binds to the calling thread's looper, which is the UI thread for a click,
        // so the launch runs there 1000 ms after the copy.
        new Handler().postDelayed(mOpenWechatRunnable, 1000);
    }

    public void share(View view) {
        ShareUtil shareUtil = new ShareUtil();
        // Each tap builds a new ShareUtil and registers it before sharing.
        shareUtil.regToWX(this);
        shareUtil.shareToWXSceneSession();
    }


    @Override
    protected int getContentViewId() {
        // The layout must contain every id SettingActivity_ViewBinding looks up, or binding fails.
        return R.layout.activity_setting;
    }
}
