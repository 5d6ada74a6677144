/*
 * Shows a single feedback field for one category, whose type code and title arrive as Intent
 * extras, and posts the trimmed text through the AuthApi feedback call. The activity watches its
 * own EditText: afterTextChanged caps the text at MAX_LEN characters and toggles the commit view.
 * commit validates the text and passes it to feedback, which closes the screen only when the
 * request succeeds.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private TextView mCommitTv;
    private EditText mFeedbackEt;
    private static final int MAX_LEN = 300;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // mType is read once here and later sent unchanged as the request's type;
        // FeedbackListActivity supplies values such as "UI" or "CONTENT".
        mType = intent.getStringExtra("type");
        final String title = intent.getStringExtra("title");
        mCommitTv = findViewById(R.id.tv_commit);
        mFeedbackEt = findViewById(R.id.et_feedback);
        TextView feedbackTitleTv = findViewById(R.id.tv_feedback_category);
        feedbackTitleTv.setText(title);
        mFeedbackEt.addTextChangedListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    public void commit(View view) {
        Editable text = mFeedbackEt.getText();
        if (text == null) {
            ToastHelper.showToast("不能为空～");
            return;
        }
        // Unlike the length cap, validation uses trimmed text, so "  ab  " is rejected as shorter
        // than 4 characters.
        String feedback = text.toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastHelper.showToast("不能为空～");
            return;
        }
        if (feedback.length() < 4) {
            ToastHelper.showToast("最少4个字符～");
            return;
        }
        feedback(feedback);
    }

    private void feedback(String feedback) {
        JsonObject jo = ApiHelper.baseParams();
        jo.addProperty("packageName", "mkxm");
        jo.addProperty("type", mType);
        // No contact field is sent from this screen.
        jo.addProperty("content", feedback);
        jo.addProperty("uuid", DeviceIDHelper.getUUID());
        ApiManager.getInstance().create(AuthApi.class).feedback(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                ToastHelper.showToast("感谢您的反馈～");
                finish();
            }

            @Override
            public void onLoadError(String msg) {
                LogUtils.e(TAG, msg);
                ToastHelper.showToast(msg);
            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable text = mFeedbackEt.getText();
        String feedback;
        int len = text.length();
        // Example: if a paste brings the text to 305 characters with the cursor at 305, the text
        // is cut to its first 300 and the cursor moves to 300; a cursor at 10 stays at 10.
        if (len > MAX_LEN) {
            int selectEndIndex = Selection.getSelectionEnd(text);
            feedback = text.toString();
            String newStr = feedback.substring(0, MAX_LEN);
            // setText fires this watcher again, but the new length equals MAX_LEN, so the nested
            // call skips this branch and cannot loop.
            mFeedbackEt.setText(newStr);
            text = mFeedbackEt.getText();

            int newLen = text.length();
            if (selectEndIndex > newLen) {
                selectEndIndex = text.length();
            }
            Selection.setSelection(text, selectEndIndex);
        }
        // len is the length before truncation, and whitespace-only text also counts as non-empty,
        // so the commit view can be enabled for input that commit later rejects.
        mCommitTv.setEnabled(len > 0);
    }
}
