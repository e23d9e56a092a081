/*
 * Immutable-looking ad parameters for one channel, built only through the nested Builder. Outside
 * code can't reach the setters, and the getters are package-private, so only this package reads
 * the values. Any field that isn't set stays null.
 */
package com.gartevan.sdk.mobad;

/**
 * 本地写入的广告参数(上线渠道的SDK)
 */
public class LocalParams {
    private LocalParamsType type;
    private String appId;
    private String bannerId;
    private String interstitialId;
    private String rewardVideoId;
    private String nativeId;
    private String splashId;

    /**
     * Package-private, so code outside this package can't read the values it supplied.
     */
    LocalParamsType getType() {
        return type;
    }

    String getAppId() {
        return appId;
    }

    String getBannerId() {
        return bannerId;
    }

    String getInterstitialId() {
        return interstitialId;
    }

    String getRewardVideoId() {
        return rewardVideoId;
    }

    String getNativeId() {
        return nativeId;
    }

    String getSplashId() {
        return splashId;
    }

    /**
     * The constructor requires the type, and every other ID is optional.
     */
    public static class Builder {
        /**
         * A single instance is filled in place, so calling a setter after build() still changes
         * the object build() returned.
         */
        private LocalParams params = new LocalParams();

        public Builder(LocalParamsType type) {
            params.type = type;
        }

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setBannerId(String bannerId) {
            params.bannerId = bannerId;
            return this;
        }

        public Builder setInterstitialId(String interstitialId) {
            params.interstitialId = interstitialId;
            return this;
        }

        public Builder setRewardVideoId(String rewardVideoId) {
            params.rewardVideoId = rewardVideoId;
            return this;
        }

        /**
         * Stores the value into nativeId, despite the spelling of the method name.
         */
        public Builder setNativieId(String nativeId) {
            params.nativeId = nativeId;
            return this;
        }

        public Builder setSplashId(String splashId) {
            params.splashId = splashId;
            return this;
        }

        /**
         * Performs no validation: missing IDs stay null.
         */
        public LocalParams build() {
            return params;
        }
    }
}
