/*
 * Holds six string settings, hb, video, ad, lb, by and mdConfig, each with a plain getter and
 * setter.
 */
package com.elnorio.mrbz.entity;

public class CommonExtra {

    /**
     * No defaults or parsing: a field never set reads back as null.
     */
    private String video;

    private String hb;

    private String ad;

    private String lb;

    private String by;

    private String mdConfig;

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    /**
     * 获取下载后视频广告开关
     */
    public String getVideo() {
        return video;
    }

    /**
     * 设置下载后视频广告开关
     */
    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 获取广告总开关
     */
    public String getAd() {
        return ad;
    }

    /**
     * 设置广告总开关
     */
    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getMdConfig() {
        return mdConfig;
    }

    public void setMdConfig(String mdConfig) {
        this.mdConfig = mdConfig;
    }
}
