/*
 * Holds the server endpoint URLs, the key names used with SPUtils, and helpers that build the
 * common request parameters and run a few calls. loadBaseInfo sends the base parameters, saves the
 * collection list, hot-search list and versionInfo into AppPreference for later use (versionInfo
 * is what XVersion.checkNow parses), and then reports back through AdListeners. saveUser and
 * cleanUser write and clear the user fields under the key constants. resetAccount stores the
 * returned account id under ACCOUNT_ID.
 */
package com.elnorio.mrbz.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.LogUtils;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.utils.uuid.UUidUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.AnalyticsConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ApiHelper {
    private static final String TAG = ApiHelper.class.getSimpleName();
    public static String HEADER_KEY = "YOUR_HEADER_KEY_";
    public static String BODY_KEY = "YOUR_BODY_KEY___";
    public static final String APP_NAME = "WALLPAPER";  // 应用名称

    public static final String BASE_URI2 = "https://api.wallpaper.example";

    /**
     * BASE_URI2 holds the same host as BASE_URI and is used only by the three account-cancellation
     * endpoints below.
     */
    public static final String BASE_URI = "https://api.wallpaper.example";

    public static final String LOAD_BASE_INFO = BASE_URI + "/wallpaper/common/base";
    public static final String FILTER_WALLPAPERS = BASE_URI + "/wallpaper/photo/search";
    public static final String LOAD_WALLPAPERS = BASE_URI + "/wallpaper/photo/listByType";
    public static final String SEND_CODE = BASE_URI + "/wallpaper/account/sendVerifyCode";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String ADD_DOWNLOAD_COUNT = BASE_URI + "/wallpaper/photo/addDownloadCount";

    /**
     * Constants not built from a base URI are plain key names. The ones this class uses are
     * SPUtils keys.
     */
    public static final String WATCH_WALLPAPER_NUM = "WATCH_WALLPAPER_NUM";
    public static final String DOWNLOAD_WALLPAPER_NUM = "DOWNLOAD_WALLPAPER_NUM";
    public static final String FEEDBACK = BASE_URI + "/wallpaper/common/feedback";
    public static final String LOAD_BY_CLASSIFICATION = BASE_URI + "/wallpaper/photo/listByCollection";
    public static final String USER_IMG = "USER_IMG";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String MY_UPLOAD_WALLPAPER = BASE_URI + "/wallpaper/photo/submitList";
    public static final String QUICK_LOGIN = BASE_URI + "/app/common/quickLogin";
    public static final String QUERY_ORDER = BASE_URI + "/wallpaper/order/queryPayOrder";
    public static final String PRODUCT_LIST = BASE_URI + "/wallpaper/product/productList";
    public static final String PAY_TYPE = BASE_URI + "/wallpaper/product/payChannel";
    public static final String CREAT_ORDER = BASE_URI + "/wallpaper/order/create";
    public static final String SUBMIT_ORDER = BASE_URI + "/wallpaper/order/submitOrder";
    public static final String WALLPAPER_SUBMIT = BASE_URI + "/wallpaper/photo/submit";
    public static final String DEL_WALLPAPER = BASE_URI + "/wallpaper/photo/delete";
    public static final String UPLOAD_IMAGE = BASE_URI + "/wallpaper/common/uploadImage";
    public static final String UPDATE_PERSON = BASE_URI + "/wallpaper/account/updatePersonal";
    public static final String JUBAO_INFO = BASE_URI + "/app/common/addReport";
    public static final String UPLOAD_HEAD = BASE_URI + "/app/common/uploadFile";
    public static final String VISITOR_LOGIN = BASE_URI + "/wallpaper/account/login";
    public static final String NEW_LOGIN = BASE_URI + "/wallpaper/account/getNewLoginInfo";
    public static final String CAN_FREE_DOWN = BASE_URI + "/wallpaper/photo/download";

    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String ACCOUNT_INFO = BASE_URI + "/wallpaper/account/getAccountInfo";
    public static final String IS_VIP = "IS_VIP";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String CANCEL_TIME = "CANCEL_TIME";
    public static final String APPLY_ACCOUNT_CANCLE = BASE_URI2 + "/app/account/applyAccountCancel";
    public static final String CANCLE_ACCOUNT_CANCLE = BASE_URI2 + "/app/account/cancelAccountCancel";
    public static final String GET_CANCLE_INFO = BASE_URI2 + "/app/account/getCancelApplyInfo";
    public static final String IS_AD_HIDE = "IS_AD_HIDE";
    public static final String IS_FIRST_DOWNLOAD = "IS_FIRST_DOWNLOAD";
    public static final String NEXT_PERMISSIONS_TIME = "NEXT_PERMISSIONS_TIME";

    /**
     * loadBaseInfo calls onDisAd with false on both success and error, but not when the response
     * carries no result object.
     */
    public interface AdListeners {
        void onDisAd(boolean isOpenAd);
    }

    /**
     * IS_AD_HIDE defaults to true when never stored, so ads stay hidden unless something writes
     * false and the user is also not VIP.
     */
    public static boolean isHide() {
        boolean isAdHide = SPUtils.getInstance().getBoolean(IS_AD_HIDE, true);
        // 隐藏广告 & 是会员隐藏广告
        return isAdHide || SPUtils.getInstance().getBoolean(IS_VIP, false);
    }

    /**
     * 加载基础信息
     */
    public static void loadBaseInfo(final AdListeners adListener) {
        final JsonObject params = baseParams();
        // Adds a fixed package identifier on top of the four base parameters.
        params.addProperty("packageName", "mkxm");
        Log.e(TAG, "loadBaseInfo: " + params.toString());
        // The request is sent asynchronously as a UTF-8 JSON body, and the outcome arrives in the
        // XCallback overrides below.
        ApiManager.getInstance().create(AuthApi.class).loadBaseInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                JSONObject jsonObject = JSON.parseObject(result.result);
                // No data means the cached classification, hot-search and version info keep their
                // previous values and the listener is not called.
                if (jsonObject == null) {
                    LogUtils.e(TAG, "No data loaded...");
                    return;
                }
                String collectionList = jsonObject.getString("collectionList");
                AppPreference.getInstance().setClassification(collectionList);
                String hotSearch = jsonObject.getString("hotSearchList");
                AppPreference.getInstance().setHotSearch(hotSearch);
                // Stored as raw JSON text, to be parsed later by XVersion.checkNow into an
                // XVersion.
                AppPreference.getInstance().setVersionInfo(jsonObject.getString("versionInfo"));

                // 广告始终隐藏
                SPUtils.getInstance().put(IS_AD_HIDE, true);
                // Reports false both here and on error, so callers proceed the same way whatever
                // the server returned.
                adListener.onDisAd(false);
            }

            @Override
            public void onLoadError(String errorMessage) {
                LogUtils.e(TAG, errorMessage);
                Log.e(TAG, "onLoadError: " + errorMessage);
                adListener.onDisAd(false);
            }
        });
    }

    /**
     * 基础参数
     */
    public static JsonObject baseParams() {
        final JsonObject params = new JsonObject();
        params.addProperty("deviceType", "ANDROID"); //设备类型
        // getVersionName yields "0.0.0" if the package lookup fails. The "" + prefix turns a null
        // uuid into the text "null" rather than omitting the field.
        params.addProperty("version", "" + getVersionName(XApplication.getInstance()));
        params.addProperty("deviceModel", Build.MODEL);
        params.addProperty("uuid", "" + UUidUtils.getOaid());  // 厂商设备号
        Log.d(TAG, "baseParams: " + params.toString());
        return params;
    }

    /**
     * 带品牌、渠道和应用名的基础参数
     */
    public static JsonObject baseParamsAes() {
        // Repeats the four base fields instead of calling baseParams, then adds brand, the
        // analytics channel for this build, and APP_NAME.
        final JsonObject params = new JsonObject();
        params.addProperty("deviceType", "ANDROID"); //设备类型
        params.addProperty("version", "" + getVersionName(XApplication.getInstance()));
        params.addProperty("deviceModel", Build.MODEL);
        params.addProperty("uuid", "" + UUidUtils.getOaid());  // 厂商设备号

        params.addProperty("brand", Build.BRAND);
        params.addProperty("channel", AnalyticsConfig.getChannel(XApplication.getInstance()));
        params.addProperty("appName", APP_NAME);
        return params;
    }

    /**
     * Values are concatenated with "", so a null argument is stored as the string "null", not as
     * empty.
     */
    public static void saveUser(String userName, String userphone, String userImg) {
        SPUtils.getInstance().put(USER_IMG, "" + userImg);
        SPUtils.getInstance().put(USER_NAME, "" + userName);
        SPUtils.getInstance().put(USER_PHONE, "" + userphone);
    }

    /**
     * Besides the profile fields, this clears the token and account id and sets IS_VIP to false,
     * so isHide then depends only on IS_AD_HIDE.
     */
    public static void cleanUser() {
        SPUtils.getInstance().put(USER_IMG, "");
        SPUtils.getInstance().put(USER_NAME, "");
        SPUtils.getInstance().put(USER_PHONE, "");
        SPUtils.getInstance().put(USER_TOKEN, "");
        SPUtils.getInstance().put(ACCOUNT_ID, "");
        SPUtils.getInstance().put(IS_VIP, false);

    }

    public static void resetAccount() {
        final JsonObject jsonObject = baseParams();
        jsonObject.addProperty("token", "" + SPUtils.getInstance().getString(USER_TOKEN));
        // Replaces the uuid that baseParams added, because Gson's addProperty overwrites an
        // existing member with the same name.
        jsonObject.addProperty("uuid", DeviceIDHelper.getUUID());
        ApiManager.getInstance().create(AuthApi.class).resetAccount(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult result) {
                // The "result" string from the NEW_LOGIN endpoint becomes the new ACCOUNT_ID.
                // Nothing is stored on error.
                SPUtils.getInstance().put(ACCOUNT_ID, result.result);

            }

            @Override
            public void onLoadError(String errorMessage) {
                LogUtils.e(TAG, errorMessage);

            }
        });


    }

    /***
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to "0.0.0", unlike XVersion.getVersionName, which falls back to "1.0.0".
        return packageInfo == null ? "0.0.0" : packageInfo.versionName;
    }

    /**
     * 获取包信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }
}
