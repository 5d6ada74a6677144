package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

/**
 * 应用市场跳转
 *
 */
public class AppUpdateMarketUtils {

    /**
     * Package names of app stores, used to pin the market intent to a single store.
     */
    public static final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";
    public static final String PACKAGE_BAIDU_MARKET = "com.baidu.appsearch";
    public static final String PACKAGE_360_MARKET = "com.qihoo.appstore";
    public static final String PACKAGE_MI_MARKET = "com.xiaomi.market";
    public static final String PACKAGE_OPPO_MARKET = "com.oppo.market";
    public static final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";
    public static final String PACKAGE_WANDOUJIA_MARKET = "com.wandoujia.phoenix2";
    public static final String PACKAGE_MEIZU_MARKET = "com.meizu.mstore";
    public static final String PACKAGE_LIANXIANG_MARKET = "com.lenovo.leos.appstore";
    public static final String PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader";
    public static final String PACKAGE_COOL_MARKET = "com.coolapk.market";
    public static final String PACKAGE_UCWEB_MARKET = "com.UCMobile";
    public static final String PACKAGE_ALI_MARKET = "com.pp.assistant";
    public static final String PACKAGE_ZTE_MARKET = "zte.com.market";

    public static final String ZTE_MARKET_PAGE = "zte.com.market.view.zte.drain.ZtDrainTrafficActivity";
    public static final String ALI_MARKET_PAGE = "com.pp.assistant.activity.MainActivity";

    /**
     * marketFlag must equal "YES" exactly, case included, to take the store route. Any other
     * value, null included, opens pcUrl directly, or shows a toast when pcUrl is null or empty.
     */
    public static void updateRight(Context context, String mkChannel, String pcUrl, String marketFlag) {
        if ("YES".equals(marketFlag)) {
            gotoMarket(context, mkChannel, pcUrl);
        } else {
            if (TextUtils.isEmpty(pcUrl)) {
                Toast.makeText(context, "暂无更新渠道", Toast.LENGTH_LONG).show();
            } else {
                Uri uri = Uri.parse(pcUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }

    private static void gotoMarket(Context context, String channel, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName(context)));
        String marketPackage = getMarketPackage(context, channel);
        if (marketPackage != null) {
            // Setting the package restricts resolution to the one store chosen for the channel.
            intent.setPackage(marketPackage);
            // Checked first because startActivity would throw ActivityNotFoundException when the
            // pinned store is not installed or cannot take the link.
            if (isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            } else {
                // The fallback is the same as in updateRight: open the URL, or show a toast when
                // there is none.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "暂无更新渠道", Toast.LENGTH_LONG).show();
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent1);
                }
            }
        } else {
            // Reached for an unknown channel code, or for "mkqt" when none of its candidate stores
            // is installed.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "暂无更新渠道", Toast.LENGTH_LONG).show();
            } else {
                Uri uri = Uri.parse(url);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent1);
            }
        }
    }

    /**
     * Maps a channel code to a store package, or null when the code is unknown or no matching
     * store is found. A null channel throws, as Java switch on a String does.
     */
    private static String getMarketPackage(Context context, String channel) {
        String marketPackage = "";
        switch (channel) {
            case "mkhw":
                marketPackage = PACKAGE_HUAWEI_MARKET;
                break;
            case "mkbd":
                marketPackage = PACKAGE_BAIDU_MARKET;
                break;
            case "mk360":
                marketPackage = PACKAGE_360_MARKET;
                break;
            case "mkxm":
                marketPackage = PACKAGE_MI_MARKET;
                break;
            // Tries three stores in a fixed order and takes the first one installed. The other
            // cases pick their store without checking that it exists, and leave that check to
            // isIntentAvailable.
            case "mkqt":
                if (checkApkExist(context, PACKAGE_MEIZU_MARKET)) marketPackage = PACKAGE_MEIZU_MARKET;
                else if (checkApkExist(context, PACKAGE_LIANXIANG_MARKET))
                    marketPackage = PACKAGE_LIANXIANG_MARKET;
                else if (checkApkExist(context, PACKAGE_COOL_MARKET)) marketPackage = PACKAGE_COOL_MARKET;
                break;
            case "mkyyb":
                marketPackage = PACKAGE_TENCENT_MARKET;
                break;
            case "mkoppo":
                marketPackage = PACKAGE_OPPO_MARKET;
                break;
            case "mkvivo":
                marketPackage = PACKAGE_VIVO_MARKET;
                break;
            case "mkuc":
                marketPackage = PACKAGE_WANDOUJIA_MARKET;
                break;
        }
        if (TextUtils.isEmpty(marketPackage)) return null;
        else return marketPackage;
    }

    /**
     * Reports whether the package manager knows the package. A blank name gives false without a
     * lookup, and a missing package shows up as NameNotFoundException.
     */
    private static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // GET_UNINSTALLED_PACKAGES also counts packages that were removed but kept their data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up this app's own package name through its PackageInfo and returns null if the lookup
     * fails.
     */
    private static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when at least one activity resolves the intent; with a package set, only that package's
     * activities count.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return resolveInfo.size() > 0;
    }
}
