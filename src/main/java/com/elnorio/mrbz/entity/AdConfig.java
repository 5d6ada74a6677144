/*
 * Keeps the ad configuration and daily ad counters in AppPreference as JSON. The config itself
 * (the android_2 switch and the times allowance) round-trips through save and load, while
 * downloads and watched videos are stored as records keyed by today's date in "yyyy-MM-dd" form
 * and are replaced by a fresh record once the day changes. showAd needs the switch ON, today's
 * downloads at or above times, and today's watched videos under WATCH_LIMIT. Watching a video
 * raises times by one and saves the config, which moves the next ad one download further out.
 */
package com.elnorio.mrbz.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnorio.mrbz.utils.AppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdConfig {
    private static final String PATTERN = "yyyy-MM-dd";

    public static final String ON = "01";
    public static final String OFF = "00";

    //根据android_2判断是否显示广告
    public String android_2;

    //当日下载资源后查看广告的允许次数 允许下载壁纸数量
    public int times;
    public static final int WATCH_LIMIT = 2;//查看广告上限

    private AdConfig() {
    }

    //json后保存到本地
    public static void save(AdConfig adConfig) {
        // Serializes the public fields android_2 and times; an empty result is stored as an empty
        // JSON object.
        String json = JSON.toJSONString(adConfig);
        if (TextUtils.isEmpty(json))
            json = "{}";
        AppPreference.getInstance().setAdConfig(json);
    }

    public static void save(String json) {
        if (TextUtils.isEmpty(json))
            json = "{}";
        AppPreference.getInstance().setAdConfig(json);
    }

    //从本地读取json转换成Bean
    public static AdConfig load() {
        // When parsing gives null, a blank instance is returned: android_2 is null so isOn is
        // false, and times is 0.
        String json = AppPreference.getInstance().getAdConfig();
        AdConfig adConfig = JSON.parseObject(json, AdConfig.class);
        if (null == adConfig)
            adConfig = new AdConfig();
        return adConfig;
    }

    public boolean isOn() {
        return ON.equals(android_2);
    }

    //剩余次数
    public int leftCount() {
        // Example: times 3 with 1 download today gives 2, and the value goes negative once
        // downloads pass times. The watched-count call only refreshes the stored daily record; its
        // result is not used.
        int count = getDownloadedUrls().size();
        getWatchedVideoCount();
        return times - count;
    }

    //显示广告的条件 1.服务器开关需要打开 2.下载满times次 3.看视频小于上限
    public boolean showAd() {
        int count = getDownloadedUrls().size();
        int videoCount = getWatchedVideoCount();
        // Example with the switch ON: times 3, 3 downloads and 0 videos gives true; after one
        // video times becomes 4, so false until a fourth download; once 2 videos are watched it
        // stays false for the rest of the day.
        return isOn() && videoCount < WATCH_LIMIT && count >= times;
    }

    private void increaseFreeTimes() {
        times += 1;
        save(this);
    }

    public int getWatchedVideoCount() {
        AppPreference instance = AppPreference.getInstance();
        String watchedVideoInfoJSON = instance.getWatchedVideoInfo();
        JSONObject watchedVideoInfo = JSON.parseObject(watchedVideoInfoJSON);
        String today = new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
        // No entry for today means the stored record is from an earlier day or absent, so it is
        // replaced by one holding only today's date with a count of 0.
        Integer watchedVideoCount = watchedVideoInfo.getInteger(today);
        //如果是新的一天 则清除今天之前的记录
        if (watchedVideoCount == null) {
            watchedVideoInfo.clear();
            JSONObject todayInfo = new JSONObject();
            todayInfo.put(today, 0);
            instance.setWatchedVideoInfo(todayInfo.toJSONString());
            watchedVideoCount = 0;
        }
        return watchedVideoCount;
    }

    public void increaseWatchedVideoCount() {
        AppPreference instance = AppPreference.getInstance();
        String watchedVideoInfoJSON = instance.getWatchedVideoInfo();
        JSONObject watchedVideoInfo = JSON.parseObject(watchedVideoInfoJSON);
        String today = new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
        Integer watchedVideoCount = watchedVideoInfo.getInteger(today);
        JSONObject todayInfo = new JSONObject();
        //如果是新的一天 则清除今天之前的记录
        if (watchedVideoCount == null) {
            watchedVideoInfo.clear();
            todayInfo.put(today, 1);
            instance.setWatchedVideoInfo(todayInfo.toJSONString());
        } else {
            // Each write stores only today's key, so records for any other day are dropped.
            todayInfo.put(today, watchedVideoCount + 1);
            instance.setWatchedVideoInfo(todayInfo.toJSONString());
        }
        increaseFreeTimes();
    }

    public List<String> getDownloadedUrls() {
        List<String> downloadedUrls = new ArrayList<>();
        AppPreference instance = AppPreference.getInstance();
        String downloadedUrlJson = instance.getDownloadedUrl();
        JSONObject downloadedUrl = JSON.parseObject(downloadedUrlJson);
        String today = new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
        // No URLs for today yields an empty list; the stored record itself is not rewritten here.
        String urls = downloadedUrl.getString(today);
        //如果是新的一天 则清除今天之前的记录
        if (TextUtils.isEmpty(urls)) {
            downloadedUrl.clear();
        } else {
            downloadedUrls = JSON.parseArray(urls, String.class);
        }
        return downloadedUrls;
    }

    public void saveDownloadedUrls(String url) {
        AppPreference instance = AppPreference.getInstance();
        String downloadedUrlJson = instance.getDownloadedUrl();
        JSONObject downloadedUrl = JSON.parseObject(downloadedUrlJson);
        String today = new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
        String urls = downloadedUrl.getString(today);
        JSONObject urlPair = new JSONObject();
        JSONArray urlArray = new JSONArray();
        //如果是新的一天 则清除今天之前的记录
        if (TextUtils.isEmpty(urls)) {
            downloadedUrl.clear();
        } else {
            urlArray = JSON.parseArray(urls);
        }
        // The URL is appended even if it is already present, so a repeated download counts twice
        // toward times.
        urlArray.add(url);
        urlPair.put(today, urlArray);
        instance.setDownloadedUrl(urlPair.toJSONString());
    }
}
