/*
 * Edits the user's nickname: the field starts with the locally stored name, a clear icon shows
 * only while the field has text, and the finish button sends the name to the server. On success
 * the new name is written back to SPUtils under USER_NAME, RESULT_OK is set for the calling screen
 * and the activity closes; on failure the server message is shown and the screen stays open.
 */
package com.elnorio.mrbz.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UpdateUserInfoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_cha)
    ImageView imgCha;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.edt_name)
    EditText edtName;

    /**
     * The base class is given this layout; the bound views are used right after super.onCreate, so
     * binding must be done by then.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtName.setText(SPUtils.getInstance().getString("USER_NAME"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtName.setText("");
            }
        });
        // Registered after the prefill above, so the prefilled text does not trigger it and the
        // clear icon's first visibility comes from the layout.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0)
                    imgCha.setVisibility(View.VISIBLE);
                else
                    imgCha.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(edtName.getText().toString()))
                    ToastHelper.showToast("还未输入昵称");
                else
                    update();
            }
        });
    }

    /**
     * Builds the request from the shared base params plus account id, fixed app name and channel,
     * device brand and the new nickname, and posts it as a UTF-8 JSON body.
     */
    private void update() {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        json.addProperty("appName", "WALLPAPER");
        json.addProperty("brand", Build.BRAND);
        json.addProperty("channel", "mkxm");
        json.addProperty("nickName", edtName.getText().toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Log.e("asd", "update: " + json.toString());
        ApiManager.getInstance().create(AuthApi.class)
                .updatePerson(requestBody)
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult result) {
                        // The name is read from the field again when the response arrives, so that
                        // text is what gets saved locally.
                        SPUtils.getInstance().put("USER_NAME", "" + edtName.getText().toString());
                        // Tells the starting activity that the update succeeded.
                        setResult(Activity.RESULT_OK);
                        ToastHelper.showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onLoadError(String message) {
                        // The screen stays open with the typed name, so the user can retry.
                        ToastHelper.showToast(message);
                    }
                });
    }
}
