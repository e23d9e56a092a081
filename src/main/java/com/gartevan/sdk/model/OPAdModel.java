/*
 * Gson target for the API ad response, with field names equal to the JSON keys.
 */
package com.gartevan.sdk.model;

import java.util.List;

/**
 * API 广告返回，如 {"error_code":0,"ads":[{"meta_group":[…],"ad_tracking":[…]}]}
 */
public class OPAdModel {

    /**
     * Stays 0 if the key is missing from the JSON.
     */
    private int error_code;
    /**
     * Stays null if the response has no ads key, so callers must check it before iterating.
     */
    private List<AdsBean> ads;

    public int getError_code() {
        return error_code;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public static class AdsBean {
        private List<MetaGroupBean> meta_group;
        private List<AdTrackingBean> ad_tracking;

        public List<MetaGroupBean> getMeta_group() {
            return meta_group;
        }

        public List<AdTrackingBean> getAd_tracking() {
            return ad_tracking;
        }
    }
}
