/*
 * Phone-number login screen: the user asks for a verification code, types it in, ticks the
 * agreement box and submits. On success the returned account id and token are saved and the screen
 * closes with RESULT_OK. Clicks on the code button and the login button first check the phone
 * field, then call initSendCode or initLogin. Each of those posts a JSON body through the AuthApi
 * service and handles the reply in an XCallback. The countdown on the code button starts only
 * after a successful send-code reply, and the login button's look and clickability follow the
 * length of the code field.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.CountDownTimerUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.tv_yonghu)
    TextView tvYonghu;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_jia86)
    TextView tvJia86;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    /**
     * Drives the countdown shown on the code button; it is created in onCreate and started only
     * from a successful send-code reply.
     */
    CountDownTimerUtils countDownTimerUtils;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // A total of 60000 ms with a 1000 ms interval, so the countdown bound to tvCode runs for
        // one minute in one-second steps.
        countDownTimerUtils = new CountDownTimerUtils(tvCode, 60000, 1000);
        initClick();
    }

    private void initClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.actionStart(mContext, "2");
            }
        });
        tvYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.actionStart(mContext, "1");
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text next to the box toggles it too, so tapping either one changes the state
                // that the login click checks.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 6 enables login. Typing the sixth character enables it;
                // deleting one or typing a seventh disables it again and restores the unclickable
                // background.
                if (editable.length() == 6) {
                    tvLogin.setClickable(true);
                    tvLogin.setBackgroundResource(R.drawable.shape_bg_half_ffffb333);
                } else {
                    tvLogin.setClickable(false);
                    tvLogin.setBackgroundResource(R.drawable.shape_login_unclick);
                }
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field, or one that TextUtils.isPhone rejects, stops here with a toast,
                // so no code request is sent for that input.
                if (TextUtils.isEmpty(edtPhone.getText().toString()) || !TextUtils.isPhone(edtPhone.getText().toString())) {
                    ToastHelper.showToast(getString(R.string.tip_right_phone));
                    return;
                }
                initSendCode();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edtPhone.getText().toString()) || !TextUtils.isPhone(edtPhone.getText().toString())) {
                    ToastHelper.showToast(getString(R.string.tip_right_phone));
                    return;
                }
                // Only emptiness is checked here; the length-6 rule is kept by the text watcher on
                // edtCode.
                if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    ToastHelper.showToast(getString(R.string.tip_right_code));
                    return;
                }
                if (!checkBox.isChecked()) {
                    ToastHelper.showToast("请先勾选隐私协议与用户协议");
                    return;
                }
                // The loading indicator shown here is hidden at the start of both initLogin
                // callbacks, whether the reply succeeds, fails on the server side or the request
                // errors.
                showLoading();
                initLogin();
            }
        });
    }

    /**
     * Sends a JSON body with only appName and mobile; unlike initLogin, it does not start from
     * ApiHelper.baseParams(). The countdown starts only when the reply's success flag is true;
     * otherwise the reply's errorMsg is shown.
     */
    private void initSendCode() {
        JsonObject object = new JsonObject();
        object.addProperty("appName", "WALLPAPER");
        object.addProperty("mobile", edtPhone.getText().toString());
        String json = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiManager.getInstance().create(AuthApi.class).sendCode(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                if (result.success) {
                    countDownTimerUtils.start();
                } else {
                    // Concatenating an empty string makes a null errorMsg show as the text "null"
                    // rather than passing null to the toast.
                    ToastHelper.showToast(result.errorMsg + "");
                }
            }

            @Override
            public void onLoadError(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }

        });
    }

    /**
     * Builds the login body from ApiHelper.baseParams() plus channel, device brand, appName,
     * mobile and the typed code, all added as strings, and posts it as UTF-8 JSON.
     */
    private void initLogin() {
        JsonObject object = ApiHelper.baseParams();
        object.addProperty("channel", "mkxm");
        object.addProperty("brand", android.os.Build.BRAND);
        object.addProperty("appName", "WALLPAPER");
        object.addProperty("mobile", edtPhone.getText().toString());
        object.addProperty("verifyCode", edtCode.getText().toString());
        String json = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiManager.getInstance().create(AuthApi.class).login(body).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                hideLoading();
                if (result.success) {
                    // The reply payload is converted to LoginBean; both values are stored as
                    // strings, so a null id or token is saved as "null".
                    LoginBean loginBean = result.convertObj(LoginBean.class);
                    SPUtils.getInstance().put("ACCOUNT_ID", loginBean.getAccountId() + "");
                    SPUtils.getInstance().put("USER_TOKEN", loginBean.getToken() + "");
                    // Other EventBus subscribers learn of the login through this event, and
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded before the screen closes.
                    EventBus.getDefault().post(new EventBean.LoginBean());
                    Log.e("asd1", "onLoadSuccess: ");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(result.errorMsg + "");
                }
            }

            @Override
            public void onLoadError(String errorMsg) {
                hideLoading();
                ToastHelper.showToast(errorMsg);
            }

        });
    }

}
