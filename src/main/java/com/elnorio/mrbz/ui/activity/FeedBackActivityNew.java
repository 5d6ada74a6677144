/*
 * Collects feedback text and a contact value, checks them on the device, and posts them as a JSON
 * body through the AuthApi feedback call. It can also save a QR-code image bundled with the app
 * into the DCIM folder. initClick wires every listener once, and submitFeedback is reached only
 * from the submit listener after all checks pass.
 */
package com.elnorio.mrbz.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedBackActivityNew extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    RoundTextView btnRight;
    @BindView(R.id.edt_feedback)
    EditText edtFeedback;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_save)
    RoundTextView tvSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initClick dereferences the @BindView fields, so it must run after super.onCreate, once
        // those fields are bound.
        initClick();
    }

    private void initClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: empty text, more than
                // 500 characters, fewer than 4, then an empty contact. Lengths count the raw text
                // without trimming, so "   a" (4 chars) passes while "abc" gets the minimum-length
                // toast.
                if (TextUtils.isEmpty(edtFeedback.getText().toString())) {
                    showToast("还未输入反馈内容");
                } else if (edtFeedback.getText().toString().length() > 500) {
                    showToast("最多输入500个字符～");
                } else if (edtFeedback.getText().toString().length() < 4) {
                    showToast("至少输入4个字符～");
                } else if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    showToast("还未输入联系方式");
                } else {
                    submitFeedback();
                }

            }
        });
        edtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing in this class truncates the field, so 520 characters would show
                // "520/500", and submit would then be refused by the 500 check.
                tvNum.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image comes from the app's drawable resources, not from anything the user
                // entered, and is written into a fixed-name subfolder under the public DCIM
                // directory.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code);
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                EasyPhotos.saveBitmapToDir(FeedBackActivityNew.this, externalStoragePublicDirectory.getPath(), "每日壁纸", bitmap, true, new SaveBitmapCallBack() {
                    @Override
                    public void onSuccess(File file) {
                        showToast("保存成功");
                    }

                    @Override
                    public void onIOFailed(IOException e) {
                        showToast("保存失败");
                    }

                    @Override
                    public void onCreateDirFailed() {
                        showToast("保存失败");
                    }
                });
            }
        });
    }

    private void submitFeedback() {
        JsonObject jo = ApiHelper.baseParams();
        jo.addProperty("packageName", "mkxm");
        // The type is fixed here, while the category screen passes its own type to
        // FeedbackActivity; of the two screens, only this one sends a contact field.
        jo.addProperty("type", "OTHER");
        jo.addProperty("contact", edtPhone.getText().toString() + "");
        jo.addProperty("content", edtFeedback.getText().toString() + "");
        jo.addProperty("uuid", DeviceIDHelper.getUUID());
        // The request is enqueued, so it runs asynchronously and the callbacks decide whether the
        // screen closes.
        ApiManager.getInstance().create(AuthApi.class).feedback(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // The screen closes only on success. On error the message is shown and the entered
                // text stays.
                ToastHelper.showToast("感谢您的反馈～");
                finish();
            }

            @Override
            public void onLoadError(String msg) {
                LogUtils.e("asd", msg);
                ToastHelper.showToast(msg);
            }
        });
    }

    private void showToast(String content) {
        // mContext comes from BaseActivity; appending an empty string means a null message is
        // shown as the text "null".
        Toast.makeText(mContext, content + "", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected int getContentViewId() {
        // Layout resource this screen hands to the base class.
        return R.layout.activity_feed_back_new;
    }
}
