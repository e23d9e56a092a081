/*
 * Creative material of an API ad: the video URL and the click or download URL, with names matching
 * the JSON keys.
 */
package com.gartevan.sdk.model;

import java.io.Serializable;

/**
 * 广告素材：要播放的视频与点击(下载)地址
 */
public class MetaGroupBean implements Serializable {

    private String video;
    private String clk_url;

    public String getVideo() {
        return video;
    }

    public String getClk_url() {
        return clk_url;
    }
}
