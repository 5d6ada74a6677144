/*
 * Stores app-wide settings as strings and one boolean in a private shared-preferences file, using
 * the put and get helpers of BasePreference. Callers share one instance that init creates and
 * getInstance returns, so init must run before any other call or getInstance returns null. Each
 * getter reads its own key. Several getters replace an empty or absent value with "[]" or "{}", so
 * the caller can always parse an empty JSON array or object.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.text.TextUtils;

public class AppPreference extends BasePreference {

    /**
     * Key names in the preferences file; each accessor pair must use a distinct key or the pairs
     * overwrite one another's values.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String USER_PROFILE = "user_profile";
    private static final String CLASSIFICATION = "classification_info";
    private static final String FAVORITE = "favorite_info";
    private static final String AD_CONFIG = "ad_config";
    private static final String SEARCH_HISTORY = "search_history";
    private static final String HOT_SEARCH = "hot_search";
    private static final String DOWNLOADED_URL = "downloaded_url";
    private static final String WATCHED_VIDEO_INFO = "watched_video_info";
    private static final String VERSION_INFO = "version_info";
    private static final String UPGRADE_INFO = "upgrade_info";
    private static final String PRIVACY_AGREED = "privacy_agreed";

    /**
     * Created once by init and shared by every caller after that.
     */
    private static AppPreference instance;

    /**
     * Only the first call creates the instance; later calls ignore their context and keep the
     * first one's file.
     */
    public static void init(Context context) {
        if (instance == null) instance = new AppPreference(context);
    }

    public static AppPreference getInstance() {
        return instance;
    }

    private AppPreference(Context context) {
        super(context, "appConfig'");
    }

    /**
     * Returns an empty string when no ID has been stored, since BasePreference.getString defaults
     * to "".
     */
    public String getDeviceID() {
        return getString(DEVICE_ID);
    }

    public void setDeviceID(String deviceID) {
        putString(DEVICE_ID, deviceID);
    }

    public void setUser(String userProfile) {
        putString(USER_PROFILE, userProfile);
    }

    public String getUser() {
        return getString(USER_PROFILE);

    }
    public void setClassification(String classification) {
        putString(CLASSIFICATION, classification);
    }

    public String getClassification() {
        // An absent key and a stored empty string both yield "[]", since TextUtils.isEmpty treats
        // them alike.
        String result = getString(CLASSIFICATION);
        if (TextUtils.isEmpty(result)) return "[]";
        return result;
    }

    public void setFavorite(String favorite) {
        putString(FAVORITE, favorite);
    }

    public String getFavorite() {
        String result = getString(FAVORITE);
        if (TextUtils.isEmpty(result)) return "[]";
        return result;
    }

    public void setHotSearch(String hotSearch) {
        putString(HOT_SEARCH, hotSearch);
    }

    public String getHotSearch() {
        String result = getString(HOT_SEARCH);
        if (TextUtils.isEmpty(result)) return "[]";
        return result;
    }

    public void setSearchHistory(String searchHistory) {
        putString(SEARCH_HISTORY, searchHistory);
    }

    public String getSearchHistory() {
        String result = getString(SEARCH_HISTORY);
        if (TextUtils.isEmpty(result)) return "[]";
        return result;
    }

    public void setAdConfig(String adConfig) {
        putString(AD_CONFIG, adConfig);
    }

    /**
     * Unlike the JSON-shaped getters around it, an absent config comes back as "" rather than a
     * default.
     */
    public String getAdConfig() {
        return getString(AD_CONFIG);
    }

    public void setDownloadedUrl(String map) {
        putString(DOWNLOADED_URL, map);
    }

    public String getDownloadedUrl() {
        // Object-shaped values fall back to "{}" instead of "[]"; for example, nothing stored
        // gives "{}".
        String result = getString(DOWNLOADED_URL);
        if (TextUtils.isEmpty(result)) return "{}";
        return result;
    }

    public void setWatchedVideoInfo(String info) {
        putString(WATCHED_VIDEO_INFO, info);
    }

    public String getWatchedVideoInfo() {
        String result = getString(WATCHED_VIDEO_INFO);
        if (TextUtils.isEmpty(result)) return "{}";
        return result;
    }

    public void setVersionInfo(String info) {
        putString(VERSION_INFO, info);
    }

    public String getVersionInfo() {
        String result = getString(VERSION_INFO);
        if (TextUtils.isEmpty(result)) return "{}";
        return result;
    }

    public void setShowUpgrade(String showUpgrade) {
        putString(UPGRADE_INFO, showUpgrade);
    }

    public String getShowUpgrade() {
        String result = getString(UPGRADE_INFO);
        if (TextUtils.isEmpty(result)) return "{}";
        return result;
    }

    public void setPrivacyAgreed(boolean agreed) {
        putBoolean(PRIVACY_AGREED, agreed);
    }

    /**
     * False until setPrivacyAgreed(true) has been called, because the lookup defaults to false.
     */
    public boolean getPrivacyAgreed() {
        return getBoolean(PRIVACY_AGREED);
    }
}
