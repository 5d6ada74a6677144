/*
 * Application subclass that stores itself as a static singleton and sets up preferences in
 * onCreate. The heavier setup (multidex, analytics, device ID check, splash config and one-key
 * login) lives in appInit, which onCreate does not call, so it runs only when some caller invokes
 * it. initLogin starts the login SDK, then asks it for phone info only when no phone number is
 * stored under USER_PHONE.
 */
package com.elnorio.mrbz;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.elnorio.mrbz.advertissdk.SplashConfig;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class XApplication extends Application {

    public static final String END_TIME = "END_TIME";

    /**
     * Null until onCreate runs; getInstance hands this back unchanged, so a caller that runs
     * earlier gets null.
     */
    private static XApplication mInstance = null;


    public static final String TAG = XApplication.class.getSimpleName();

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        AppPreference.init(this);

    }

    /**
     * Steps run in this order, with the one-key login set up last, after the device ID check and
     * splash config.
     */
    public void appInit() {
        MultiDex.install(this);
        UMConfigure.init(this, 1, null);
        DeviceIDHelper.buildID(this).check();
        SplashConfig.init(this);
        /*初始化一键登录*/
        initLogin();

    }

    private void initLogin() {

        /*初始化*/
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "otherKey", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
            }
        });
        //SDK环境获取phoneinfo结果
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("USER_PHONE"))) {
            // Skipped when a number is already stored under USER_PHONE; the result is dropped
            // because the listener body is empty.
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

                @Override
                public void getPhoneInfoStatus(int code, String result) {
                }

            });
        }
    }



    public static synchronized XApplication getInstance() {
        /*单例*/
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * Finds the process name by matching this process's pid against the running processes list.
     * Returns null when that list is null or no entry with a non-null name matches.
     */
    private String getProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有进程
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (infos == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid && info.processName != null)//得到当前应用
                return info.processName;//返回进程名
        }
        return null;
    }
}
