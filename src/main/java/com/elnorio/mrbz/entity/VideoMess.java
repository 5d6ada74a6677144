/*
 * Holds the video switch and the video ad slot as plain strings; both read null until set.
 */
package com.elnorio.mrbz.entity;

public class VideoMess {
    private String video;//视频开关

    private String mdConfig;//视频广告位

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMdConfig() {
        return mdConfig;
    }

    public void setMdConfig(String mdConfig) {
        this.mdConfig = mdConfig;
    }
}
