/*
 * Holds mdConfig and video as strings that start as "NO" until a setter replaces them, unlike
 * CommonExtra and VideoMess, which start null.
 */
package com.elnorio.mrbz.entity;

/**
 * Describe: 配置信息bean
 */
public class ConfigureBean {
    private String mdConfig = "NO";
    private String video = "NO";

    public String getMdConfig() {
        return mdConfig;
    }

    public void setMdConfig(String mdConfig) {
        this.mdConfig = mdConfig;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
