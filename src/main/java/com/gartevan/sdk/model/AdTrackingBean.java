/*
 * One tracking event and its report URLs, with field names equal to the JSON keys.
 */
package com.gartevan.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告追踪事件与其上报地址
 */
public class AdTrackingBean implements Serializable {
    /**
     * The underscore names must match the response keys, or deserialization leaves them null.
     */
    private String tracking_event;
    private List<String> tracking_url;

    public String getTracking_event() {
        return tracking_event;
    }

    public List<String> getTracking_url() {
        return tracking_url;
    }
}
