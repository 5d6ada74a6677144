/*
 * Acts as a hub: five handlers open FeedbackActivity with a category type code and title, one
 * shows the privacy dialog, and zhuxiao starts the account-cancellation flow. That flow first asks
 * the server for the current cancellation status through getCancleInfo. An "AUDITING" status goes
 * straight to AccountCancellationActivity; any other status shows a CancellationDialog that
 * receives this activity as its CancellationInterfaces callback, and cancelUser then submits the
 * request. Both server calls build the same encrypted envelope and store their results in SPUtils
 * before opening the next screen.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.CancelUserBean;
import com.elnorio.mrbz.entity.CancleInfoBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.view.dialog.CancellationDialog;
import com.elnorio.mrbz.widgets.DialogPrivacy;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedbackListActivity extends BaseActivity implements CancellationDialog.CancellationInterfaces {

    public static final String TAG = FeedbackListActivity.class.getSimpleName();
    @BindView(R.id.zhuxiao_view)
    View zhuxiaoView;
    @BindView(R.id.tv_zhanghao_zhuxiao)
    TextView tvZhanghaoZhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_list;
    }

    /**
     * The category handlers differ only in the type code sent to the server and the title shown on
     * the feedback screen.
     */
    public void pageOptimize(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type", "UI");
        intent.putExtra("title", "界面优化");
        startActivity(intent);
    }

    public void contentProblem(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type", "CONTENT");
        intent.putExtra("title", "壁纸问题");
        startActivity(intent);
    }

    public void aboutFunction(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type", "FUNCTION");
        intent.putExtra("title", "功能相关");
        startActivity(intent);
    }

    public void otherProblem(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type", "OTHER");
        intent.putExtra("title", "其他问题");
        startActivity(intent);
    }

    public void productAdvise(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type", "PROD_SUGGEST");
        intent.putExtra("title", "产品建议");
        startActivity(intent);
    }

    public void zhuxiao(View view) {
        // The loading indicator shown here is hidden in both callbacks of getCancleInfo.
        showLoading();
        getCancleInfo();
    }

    public void openPrivacy(View view) {
        // Both callbacks are empty, so this screen only displays the dialog and ignores the user's
        // choice.
        DialogPrivacy.showPrivacyDialog(this, new DialogPrivacy.PrivacyCallback() {
            @Override
            public void agree() {

            }

            @Override
            public void disagree() {

            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void cancelUser() {
        // The header is the base parameters AES-encrypted under HEADER_KEY. The body JSON holds
        // the stored account id and the current time, is encrypted under BODY_KEY, and is sent
        // wrapped as {"vs": ciphertext}.
        final String header = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject jo1 = new JsonObject();
        // If getString returns null, the concatenation sends the text "null" instead of a JSON
        // null.
        jo1.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jo1.addProperty("timestamp", "" + System.currentTimeMillis());
        String json = AESUtil.encrypt(jo1.toString(), ApiHelper.BODY_KEY);
        JsonObject jo = new JsonObject();
        jo.addProperty("vs", json);
        // Unlike getCancleInfo, this request shows no loading indicator.
        ApiManager.getInstance().create(AuthApi.class).applyUserCancle(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString()), "WALLPAPER", header).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                CancelUserBean cancelUserBean = xResult.convertObj(CancelUserBean.class);
                // Both values are written before startActivity, so they are already in SPUtils
                // when the next screen opens.
                SPUtils.getInstance().put("CANCEL_TIME", cancelUserBean.getApplyTime() + "");
                SPUtils.getInstance().put("USER_PHONE", cancelUserBean.getMobile() + "");
                Intent intent = new Intent(mContext, AccountCancellationActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLoadError(String msg) {
                ToastHelper.showToast(msg);
            }
        });
    }

    //获取用户当前注销状态
    private void getCancleInfo() {
        final String header = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject jo1 = new JsonObject();
        jo1.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jo1.addProperty("timestamp", "" + System.currentTimeMillis());
        String json = AESUtil.encrypt(jo1.toString(), ApiHelper.BODY_KEY);
        JsonObject jo = new JsonObject();
        jo.addProperty("vs", json);
        ApiManager.getInstance().create(AuthApi.class).getCancleInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString()), "WALLPAPER", header).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // Loading is hidden before the result is parsed, so the indicator goes away
                // whichever branch follows.
                hideLoading();
                CancleInfoBean cancleInfo = xResult.convertObj(CancleInfoBean.class);
                String status = cancleInfo.getStatus();
                // Only "AUDITING" is treated as an application already pending; every other
                // status, including ones not listed, leads to the confirmation dialog.
                switch (status) {
                    case "AUDITING":
                        // This branch refreshes only the apply time and leaves any stored phone
                        // value as it was.
                        SPUtils.getInstance().put("CANCEL_TIME", cancleInfo.getApplyTime() + "");
                        Intent intent = new Intent(mContext, AccountCancellationActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        CancellationDialog cancellationDialog = new CancellationDialog(mContext, FeedbackListActivity.this);
                        cancellationDialog.show();
                        break;
                }
            }

            @Override
            public void onLoadError(String msg) {
                ToastHelper.showToast(msg);
                hideLoading();
            }
        });
    }
}
