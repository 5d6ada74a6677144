/*
 * Runs the launch screen: startup waits for the privacy agreement, then the server is asked
 * whether an opening ad should run, and the screen finally leaves for the main screen. Control
 * goes from onCreate to dialog, which calls appInit and loadSplashAd either at once or after the
 * privacy dialog is confirmed. loadSplashAd's callback either shows the ad in the container or
 * calls goToMainActivity directly, and the ad's startNext callback ends in the same place. A
 * storage-permission prompt path stores a 48-hour deferral time in SPUtils and also ends in
 * loadSplashAd.
 */
package com.elnorio.mrbz.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.advertissdk.IStartNext;
import com.elnorio.mrbz.advertissdk.SplashAdManager;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.dialog.IProxyListener;
import com.elnorio.mrbz.view.dialog.PermissionsDialog;
import com.elnorio.mrbz.view.dialog.ProxyDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {

    /**
     * Intent extra key; when it is absent the value reads as true, so a plain launch goes on to
     * MainActivity.
     */
    public static final String GO_TO_MAIN = "GO_TO_MAIN";
    public static final String TAG = "mrbz2";
    /**
     * Holds the ad view while it shows; goToMainActivity empties it before finishing.
     */
    private FrameLayout container;
    /**
     * When false, goToMainActivity only finishes this activity and does not start MainActivity.
     */
    private boolean gotoMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = this.findViewById(R.id.container);
        // 判断是否属于热启动
        // 包含外部信息intent，说明不属于热启动
        gotoMain = getIntent().getBooleanExtra(GO_TO_MAIN, true);
        dialog();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Collects whichever of write and read storage are not yet granted and requests them under
     * code 1024, whose result handler stores the deferral and loads the ad.
     */
    private void checkStoragePermission() {
        List<String> list = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //有一些权限没有获取，就申请一下
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //有一些权限没有获取，就申请一下
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        String[] needPermissions = new String[list.size()];
        list.toArray(needPermissions);
        //申请权限
        requestPermissions(needPermissions, 1024);
        // If write access is already held the ad loads now; otherwise EasyPermissions asks again
        // under code 123 with the rationale text, and a result for that code is passed only to
        // super.
        if (hasStoragePermission()) {
            loadSplashAd();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location_contacts),
                    EXTERNAL_DIRECTION_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static final int EXTERNAL_DIRECTION_PERM = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 1024 request is handled here; whatever the user chose, the next prompt is
        // pushed 48 hours out (48*60*60*1000 = 172,800,000 ms, which fits in an int before it is
        // added to the long time) and loading goes on.
        if (requestCode == 1024) {
            SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 48 * 60 * 60 * 1000);
            loadSplashAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Asks the server through loadBaseInfo; the opening ad shows only when the server allows it,
     * the user is not VIP and privacy is agreed, otherwise the main screen opens at once.
     */
    private void loadSplashAd() {
        ApiHelper.loadBaseInfo(new ApiHelper.AdListeners() {
            @Override
            public void onDisAd(boolean isOpenAd) {
                if (isOpenAd && !SPUtils.getInstance().getBoolean("IS_VIP") && AppPreference.getInstance().getPrivacyAgreed()) {
                    //开屏广告
                    SplashAdManager.newInstance().showSplashAd(SplashActivity.this, container, new IStartNext() {
                        @Override
                        public void startNext() {
                            // Only startNext moves on; the show and click events below are
                            // ignored.
                            goToMainActivity();
                        }

                        @Override
                        public void onAdShow(boolean isShow) {

                        }

                        @Override
                        public void onAdClick() {

                        }
                    });
                } else {
                    goToMainActivity();
                }
            }
        });
    }

    /**
     * With privacy already agreed, app init and ad loading run at once; otherwise they wait for
     * clickSure, and clickCancel closes this screen without initializing.
     */
    private void dialog() {
        if (AppPreference.getInstance().getPrivacyAgreed()) {
            XApplication.getInstance().appInit();
            loadSplashAd();
        } else {
            new ProxyDialog(SplashActivity.this, new IProxyListener() {
                @Override
                public void clickProxy() {

                }

                @Override
                public void clickPublic() {

                }

                @Override
                public void clickSure() {
                    XApplication.getInstance().appInit();
                    loadSplashAd();
                }

                @Override
                public void clickCancel() {
                    finish();
                }
            }).show();
        }
    }

    private void getPermission() {
        // Below Android 6 permissions are granted at install time, so the ad loads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The default of one millisecond in the past means a missing stored value never defers
            // the prompt.
            long nextTime = SPUtils.getInstance().getLong("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() - 1);
            // A stored future time means the prompt was closed or answered within the last 48
            // hours, so it is skipped.
            if (nextTime > System.currentTimeMillis()) {
                loadSplashAd();
            } else {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    PermissionsDialog permissionsDialog = new PermissionsDialog(this, new PermissionsDialog.PermissionsInterfaces() {
                        @Override
                        public void permissionRight() {
                            checkStoragePermission();
                        }

                        @Override
                        public void close() {
                            SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 48 * 60 * 60 * 1000);
                            loadSplashAd();
                        }
                    });
                    // The dialog cannot be dismissed by back or an outside touch, so one of its
                    // two buttons must drive loading.
                    permissionsDialog.setCancelable(false);
                    permissionsDialog.setCanceledOnTouchOutside(false);
                    permissionsDialog.show();
                } else {
                    loadSplashAd();
                }
            }
        } else {
            loadSplashAd();
        }
    }


    /**
     * 跳转到首页
     */
    private void goToMainActivity() {
        if (gotoMain) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // The ad view is removed before the activity finishes, in both the gotoMain and the
        // non-gotoMain case.
        container.removeAllViews();
        finish();
    }

    private void logError(String message) {
        Log.e(TAG, message);
    }

}
