/*
 * Shows a web page of ringtones in a WebView on a screen whose layout holds the web view and a
 * back image. onCreate creates a DownloaderAudio and shows the write-settings dialog when that
 * permission is missing. It then looks up the views, wires the back image, and configures and
 * loads the page. Both the back image and the system back key step back through the WebView
 * history, and close the screen only when there is no earlier page. KuYinExt is exposed to page
 * scripts under the name KuYinExt.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.request.DownloaderAudio;
import com.elnorio.mrbz.view.TipSettingDialog;

public class RTBActivity extends BaseActivity {
    public static final String TAG = "RingToneActivity";
    private WebView webview;
    private ImageView imgBack;

    // 检查权限
    private static final int REQUEST_WRITE_SETTINGS = 123;
    private DownloaderAudio downloaderAudio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initClick and initWebview, because both use the views it looks
        // up. checkWriteSettingsPermission only shows a dialog and does not wait for the user.
        super.onCreate(savedInstanceState);
        downloaderAudio = new DownloaderAudio();
        checkWriteSettingsPermission();
        initView();
        initClick();
        initWebview();
    }

    private void initWebview() {
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, so older devices skip the call and
        // keep the cookie manager's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Lets page scripts start media playback without the user tapping first.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webview.loadUrl("https://vring.kuyin123.com/friend/YOUR_FRIEND_ID");
        // Page scripts reach the Java object through the global name given as the second argument.
        webview.addJavascriptInterface(new KuYinExt(), "KuYinExt");
    }

    private void initClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canGoBack is false on the first loaded page, so a tap there closes the activity.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        webview = findViewById(R.id.web_view);
        imgBack = findViewById(R.id.img_back);
    }

    @Override
    public void onBackPressed() {
        //判断是否能后退
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }


    //铃声相关的桥接类
    public class KuYinExt {
        @JavascriptInterface
        public void backToClient() {
        }
    }


    private void checkWriteSettingsPermission() {
        // Before API 23 the write-settings permission is granted at install, so the check runs
        // only on 23 and above. The dialog shows again on every onCreate while canWrite stays
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                new TipSettingDialog(this, new TipSettingDialog.TipSettingInterfaces() {
                    @Override
                    public void settingAgree() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI makes the settings screen open on this app's own entry.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                    }
                }).show();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        // This is the same layout RingToneActivity uses, and it must contain web_view and img_back
        // for initView to find them.
        return R.layout.activity_ring_tone;
    }


}
