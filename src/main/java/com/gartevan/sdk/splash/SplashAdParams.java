/*
 * Title, content and bottom resource for a splash ad, filled in through Builder.
 */
package com.gartevan.sdk.splash;

/**
 * 开屏广告参数
 */
public class SplashAdParams {
    private String title;
    private String content;
    private int bottomRes;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getBottomRes() {
        return bottomRes;
    }

    public static class Builder {
        /**
         * Each builder holds one instance, and build returns it without copying, so a setter
         * called after build changes the object already returned.
         */
        private SplashAdParams params = new SplashAdParams();

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
