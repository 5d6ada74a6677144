/*
 * Decides whether to offer an app upgrade by comparing the version JSON saved in AppPreference
 * with the installed package's versionName. checkNow parses that JSON and asks check whether it is
 * strictly newer. A forced upgrade always shows the dialog. An optional one is shown unless the
 * user already cancelled that same version. After a dialog is shown, today's date is saved as
 * "show_date", and when no newer version exists an UpDateMessage is posted on EventBus.
 * showUpgradeDialog builds the dialog: its cancel button posts the same event and remembers the
 * cancelled version, and its upgrade buttons pass linkUrl and marketFlag to AppUpdateMarketUtils.
 */
package com.elnorio.mrbz.entity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.AppUpdateMarketUtils;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class XVersion {
    private static final String TAG = XVersion.class.getSimpleName();
    public String title;    // 标题
    public String content;  // 内容
    public String version;  // 版本号
    public String extra;    // 额外信息
    public String linkUrl;  // 跳转去的链接

    public boolean forceUp; // 是否强制升级

    /**
     * offeredVersion is written only on the optional-upgrade path of checkNow and read by the
     * cancel button, so on a forced upgrade it keeps whatever an earlier call left, or null.
     */
    private String offeredVersion;      // 版本号
    private boolean forceUpgrade;       // 是否强制升级
    private boolean showAgain;          // 是否再次显示
    /**
     * Defaults to "YES". The dialog passes the parsed version's marketFlag, not this instance's,
     * to AppUpdateMarketUtils.
     */
    private String marketFlag = "YES";  // 是否跳转应用商店升级 YES NO


    /**
     * 立即检测新版本
     */
    public void checkNow(Activity activity) {
        // Parses the version JSON stored in AppPreference into a separate XVersion. The public
        // fields come from that JSON, while offeredVersion, forceUpgrade and showAgain are state on
        // this instance.
        XVersion version = JSON.parseObject(AppPreference.getInstance().getVersionInfo(), XVersion.class);

        // True only when the remote version is strictly greater in its first three numeric parts.
        // An equal or older version takes the else branch and posts UpDateMessage.
        boolean isNewVersion = check(version);
        // Taken from the parsed JSON and decides both which dialog buttons appear and whether the
        // back key is blocked.
        forceUpgrade = version.forceUp;
        if (isNewVersion) {
            if (forceUpgrade) {
                // A forced upgrade ignores any stored "upVersion", so it is shown on every check
                // until the app is updated.
                showAgain = true;
            } else {
                offeredVersion = version.version;
                // An optional upgrade is skipped when the user already cancelled this exact
                // version, because the cancel button stores offeredVersion under "upVersion".
                // offeredVersion must be set before the dialog shows, since the cancel listener
                // reads it only when clicked.
                if (SPUtils.getInstance().getString("upVersion").equals(offeredVersion)) {
                    // A version the user cancelled shows nothing and posts no UpDateMessage, so
                    // listeners waiting for that event get nothing on this path.
                    showAgain = false;
                } else {
                    showAgain = false;
                    // The return after showing keeps the showAgain block below from opening a
                    // second dialog for the same check.
                    showUpgradeDialog(activity, version);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String todayDate = format.format(new Date());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("show_date", todayDate);
                    // The whole show-upgrade record is replaced with a single "show_date" entry in
                    // yyyy-MM-dd form, written on the same call that opened the dialog.
                    AppPreference.getInstance().setShowUpgrade(jsonObject.toJSONString());
                    return;
                }
            }
            // Only the forced path reaches here with showAgain true. The skipped optional path
            // arrives with false and does nothing.
            if (showAgain) {
                showUpgradeDialog(activity, version);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String todayDate = format.format(new Date());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("show_date", todayDate);
                AppPreference.getInstance().setShowUpgrade(jsonObject.toJSONString());

            }
        } else {
            // Signals that no upgrade is pending. It is the same event the cancel button posts, so
            // listeners treat "no update" and "update declined" alike.
            EventBus.getDefault().post(new UpDateMessage());
        }
    }

    /**
     * 比较日期
     */
    private static int compareDate(String date1, String date2) {
        // Returns -1 when date1 is later, 1 when it is earlier, and 0 when they are equal or
        // either fails to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date dt1 = sdf.parse(date1);
            Date dt2 = sdf.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2前");
                return 1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 检测新版本
     */
    private boolean check(XVersion version) {
        // 取版本，格式（5.0.0）
        String newVName = version.version;
        // Falls back to "1.0.0" when the package lookup fails, so the comparison still has three
        // parts.
        String oldVname = getVersionName();


        if (TextUtils.isEmpty(newVName) || TextUtils.isEmpty(oldVname))
            return false;

        // 比较版本
        String[] newVNameArray = newVName.split("\\.");
        String[] oldVNameArray = oldVname.split("\\.");
        // Both names must have the same number of dot-separated parts. For example, "5.1" against
        // an installed "5.0.0" is never offered.
        if (newVNameArray.length != oldVNameArray.length)
            return false;
        if (oldVNameArray.length < 3)
            return false;
        // 比较主版本号
        if (Integer.parseInt(newVNameArray[0]) < Integer.parseInt(oldVNameArray[0]))
            return false;
        // Parts are compared as integers, so "5.10.0" beats "5.9.0". Example: "5.2.0" against
        // "5.1.9" ties on 5, then 2 > 1 returns true. A non-numeric part such as "0-beta" makes
        // Integer.parseInt throw NumberFormatException, which check does not catch.
        if (Integer.parseInt(newVNameArray[0]) > Integer.parseInt(oldVNameArray[0]))
            return true;
        // 比较次版本号
        if (Integer.parseInt(newVNameArray[1]) < Integer.parseInt(oldVNameArray[1]))
            return false;
        if (Integer.parseInt(newVNameArray[1]) > Integer.parseInt(oldVNameArray[1]))
            return true;
        // 比较阶段版本号
        if (Integer.parseInt(newVNameArray[2]) < Integer.parseInt(oldVNameArray[2]))
            return false;
        if (Integer.parseInt(newVNameArray[2]) > Integer.parseInt(oldVNameArray[2]))
            return true;

        // All three parts are equal, or only a fourth or later part differs, which is never
        // compared, so there is no upgrade.
        return false;
    }


    /**
     * 升级新版本
     */
    private void downloadNewVersion(Context context, String strUrl) {
        LogUtils.d(TAG, "downloadNewVersion downloadUrl=" + strUrl);
        if (TextUtils.isEmpty(strUrl)) {
            ToastHelper.showToast(context.getString(R.string.unknown_error));
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(strUrl);
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showToast(context.getString(R.string.unknown_error));
            }
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpgradeDialog(final Activity activity, final XVersion version) {
        final String formatVersion = activity.getString(R.string.format_version);

        final View view = View.inflate(activity, R.layout.dialog_upgrade, null);
        TextView tv_version = view.findViewById(R.id.tv_version);
        TextView tvUpgradeDesc = view.findViewById(R.id.tv_upgrade_desc);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_upgrade = view.findViewById(R.id.tv_upgrade);
        TextView tv_force = view.findViewById(R.id.tv_force_upgrade);

        // Forced mode shows only the force button. Optional mode shows cancel and upgrade. No
        // combination shows both button sets.
        tv_force.setVisibility(version.forceUp ? View.VISIBLE : View.GONE);  // 强制更新
        tv_cancel.setVisibility(version.forceUp ? View.GONE : View.VISIBLE);  // 选择性更新
        tv_upgrade.setVisibility(!version.forceUp ? View.VISIBLE : View.GONE);

        tv_version.setText(String.format(formatVersion, version.version));
        tvUpgradeDesc.setText(version.content);

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        // A transparent window background lets the inflated layout's own background and shape be
        // seen, instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first, then posting, lets UpDateMessage listeners run with the dialog
                // already gone.
                dialog.dismiss();
                EventBus.getDefault().post(new UpDateMessage());
                // Storing the version makes checkNow skip it on later checks. offeredVersion is
                // only set on the optional path.
                SPUtils.getInstance().put("upVersion", offeredVersion);
            }
        });

        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade buttons never dismiss the dialog, so in forced mode it stays up
                // after returning from the market or link.
                AppUpdateMarketUtils.updateRight(activity, Build.BRAND, version.linkUrl, version.marketFlag);

            }
        });
        tv_force.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateMarketUtils.updateRight(activity, Build.BRAND, version.linkUrl, version.marketFlag);
            }
        });

        // Width is changed after show(), once the window exists. Example: a 1080 px wide screen
        // gives (int)(1080 * 0.85) = 918 px.
        dialog.show();

        // 重新设置dialog的宽高
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (screenWidth * 0.85);
        // Touching outside never closes the dialog in either mode. Only the buttons or, in
        // optional mode, the back key can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);

        // 屏蔽keyCode == KeyEvent.KEYCODE_BACK按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 强制升级时屏蔽回退键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key in forced mode. In optional mode the
                    // default handling cancels the dialog without posting UpDateMessage or storing
                    // "upVersion".
                    return version.forceUp;
                }
                return false;
            }
        });
    }

    /**
     * Reads the installed versionName through the application context, so it works without the
     * Activity passed to checkNow.
     */
    private String getVersionName() {
        Context context = XApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return versionName;
    }
}
