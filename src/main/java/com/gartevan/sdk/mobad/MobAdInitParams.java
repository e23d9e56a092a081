/*
 * Parameters for SDK initialisation, set through a fluent Builder and read back through public
 * getters. Every field is optional: references default to null and debug defaults to false.
 */
package com.gartevan.sdk.mobad;

import android.content.Context;

/**
 * SDK 初始化参数
 */
public class MobAdInitParams {
    private Context context;
    private String gameId;
    private String channel;
    private String version;
    private boolean debug;
    private InitListener initListener;

    public Context getContext() {
        return context;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDebug() {
        return debug;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    /**
     * Each setter returns the builder, so calls can be chained in any order.
     */
    public static class Builder {
        /**
         * build() hands back this same instance, so the builder must not be reused for a second
         * parameter set.
         */
        private MobAdInitParams params = new MobAdInitParams();

        public Builder setContext(Context context) {
            params.context = context;
            return this;
        }

        public Builder setGameId(String gameId) {
            params.gameId = gameId;
            return this;
        }

        public Builder setChannel(String channel) {
            params.channel = channel;
            return this;
        }

        public Builder setVersion(String version) {
            params.version = version;
            return this;
        }

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            params.initListener = initListener;
            return this;
        }

        /**
         * No check is done here, so a missing context or listener only shows up when the values
         * are used.
         */
        public MobAdInitParams build() {
            return params;
        }
    }
}
