/*
 * Shows a ringtone web page in a WebView and lets its scripts start audio downloads through the
 * KuYinExt bridge. onCreate creates the DownloaderAudio and shows the write-settings dialog when
 * that permission is missing. It then looks up the views, wires the back image, and configures and
 * loads the page. When a script calls downloadRing, the file name is built from the type and the
 * extension of the audio URL. toFileName reduces that to a bare name, which goes to
 * DownloaderAudio with the URL. Back navigation walks the WebView history before closing the
 * screen.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.request.DownloaderAudio;
import com.elnorio.mrbz.view.TipSettingDialog;

import java.io.File;

public class RingToneActivity extends BaseActivity {
    public static final String TAG = "RingToneActivity";
    private WebView webview;
    private ImageView imgBack;

    // 检查权限
    private static final int REQUEST_WRITE_SETTINGS = 123;
    private DownloaderAudio downloaderAudio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloaderAudio = new DownloaderAudio();
        checkWriteSettingsPermission();
        initView();
        initClick();
        initWebview();
    }

    private void initWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webview.loadUrl("https://iring.diyring.cc/friend/YOUR_FRIEND_ID#/");
        webview.addJavascriptInterface(new KuYinExt(), "KuYinExt");
    }

    private void initClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        /**
         * Like every JavascriptInterface call, this runs on a WebView background thread, not the
         * UI thread. Only type and mp3 are read: with type "bell" and mp3 ".../a/song.mp3" the
         * suffix is ".mp3" and the name "bell.mp3". The suffix starts at the last dot anywhere in
         * the URL, so ".../x.com/ring" gives ".com/ring", which toFileName cuts to "ring". A URL
         * with no dot makes lastIndexOf return -1, and substring then throws.
         */
        @JavascriptInterface
        public void downloadRing(String id, String mp3, String type, String silence, String gid, String year, String pic) {
            String suffix = mp3.substring(mp3.lastIndexOf("."));
            String fileName = toFileName(type + suffix);
            // A null name means nothing usable was left, and the download is skipped without any
            // message.
            if (fileName == null) {
                return;
            }
            downloaderAudio.download(fileName, mp3);
            Log.e(TAG, "setRing: " + suffix);
        }

        /**
         * Only logs the title it receives.
         */
        @JavascriptInterface
        public void setTitle(String title, String silence) {
            Log.e(TAG, "changePage: " + title);
        }
    }


    /**
     * Keeps only the last path segment, so "../../x.mp3" becomes "x.mp3" and the result holds no
     * separator. Returns null for an empty name and for "." or "..", which name no file.
     */
    private String toFileName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    private void checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canWrite exists from API 23. The dialog appears again on each onCreate while the
            // permission is still off.
            if (!Settings.System.canWrite(this)) {
                new TipSettingDialog(this, new TipSettingDialog.TipSettingInterfaces() {
                    @Override
                    public void settingAgree() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                    }
                }).show();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ring_tone;
    }


}
