/*
 * Shows the account's pending cancellation: its apply time and the stored phone number, both read
 * from SPUtils. The close button writes "isCancel" as false before finishing, while the back icon
 * finishes without touching it. cancleApply sends an encrypted request holding the account id and
 * a timestamp. On success it clears the stored "CANCEL_TIME" and finishes; on failure it shows the
 * message.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AccountCancellationActivity extends BaseActivity {
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.tv_user)
    TextView tvUser;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_close)
    TextView tvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding looks up the @BindView ids in this activity's views, so it has to run before
        // tvTime and tvUser are used below.
        ButterKnife.bind(this);

        // The server's apply time ("CANCEL_TIME") when one is stored, else the local request's
        // "cancelTime"; both are epoch milliseconds, shown in local time.
        String applyTime = SPUtils.getInstance().getString("CANCEL_TIME");
        // Long.parseLong needs CANCEL_TIME to be empty or a decimal number; any other text throws
        // NumberFormatException and onCreate fails.
        tvTime.setText("注销申请时间：" + AccountCancellationActivity.getDateToString(applyTime.isEmpty() ? SPUtils.getInstance().getLong("cancelTime") : Long.parseLong(applyTime)));
        // Shows an empty number when no phone is stored.
        tvUser.setText("注销账号：" + SPUtils.getInstance().getString("USER_PHONE", ""));
    }

    /**
     * Formats epoch milliseconds with the default time zone and locale, with two spaces between
     * date and time. For example, 0 on a device set to UTC gives "1970-01-01  00:00:00". A new
     * formatter is made on each call.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return sf.format(d);
    }

    @OnClick({R.id.img_finish, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.tv_close:
                // Only this button clears "isCancel"; the back icon leaves the stored value as it
                // was.
                SPUtils.getInstance().put("isCancel", false);
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_cancellation;
    }

    private void cancleApply() {
        // The header value is the AES base parameters encrypted with HEADER_KEY. The body is
        // {accountId, timestamp} as strings, encrypted with BODY_KEY and wrapped as {"vs": ...}.
        String encrypt = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject jsonObject = new JsonObject();
        // Because of the "" prefix, a null account id is sent as the text "null" rather than a
        // JSON null.
        jsonObject.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jsonObject.addProperty("timestamp", "" + System.currentTimeMillis());
        String body = AESUtil.encrypt(jsonObject.toString(), ApiHelper.BODY_KEY);
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("vs", body);
        ApiManager.getInstance().create(AuthApi.class).cancleUserCancle(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject1.toString()), "WALLPAPER", encrypt).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult response) {
                // The loading indicator is hidden in both outcomes. Clearing CANCEL_TIME makes the
                // next opening of this screen fall back to the local "cancelTime".
                hideLoading();

                SPUtils.getInstance().put("CANCEL_TIME", "");
                finish();
            }

            @Override
            public void onLoadError(String message) {
                hideLoading();
                // On failure the screen stays open and shows the server's message.
                ToastHelper.showToast(message);
            }
        });
    }
}
