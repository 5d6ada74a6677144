/*
 * Shows one of two agreement pages, built from the API base URI, in a WebView inside this
 * activity. actionStart passes the page type as the "type" extra. onCreate reads that extra once
 * and chooses both the title and the URL from it. The back key first steps back through the
 * WebView's own history and closes the screen only when there is no earlier page.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.request.ApiHelper;

/**
 * Shows the user agreement (type "1") or the privacy policy (type "2") in a WebView.
 */
public class WebActivity extends AppCompatActivity {
    public static final String USER_AGREEMENT_URL = ApiHelper.BASE_URI + "/agreement/user.html";
    public static final String PRIVACY_POLICY_URL = ApiHelper.BASE_URI + "/agreement/privacy.html";

    private WebView webView;

    /**
     * The type is a string, not an int. Only "1" selects the user agreement; "2", any other value
     * or a missing extra shows the privacy policy.
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // One flag decides both the title and the URL, so the two always name the same page.
        boolean isUserAgreement = "1".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_title)).setText(isUserAgreement ? "用户协议" : "隐私政策");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept in a field because onBackPressed needs the same WebView.
        webView = findViewById(R.id.web_view);
        // Links inside the page stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(isUserAgreement ? USER_AGREEMENT_URL : PRIVACY_POLICY_URL);
    }

    @Override
    public void onBackPressed() {
        // For example, after following one link inside the agreement, the first back press returns
        // to the agreement and only the second press closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
