/*
 * A set of per-vendor ad position ids (poi) plus a flag, needLoadLowPriorityOnFail, all fixed once
 * built through the nested Builder. build copies every Builder field into a new MobAdPoiParams, so
 * unset ids stay null and the flag defaults to false. The outer class exposes only getters. The
 * Builder setters chain, except setUcPoi, which returns void and has to be called as its own
 * statement before build.
 */
package com.gartevan.sdk.mobad;

public class MobAdPoiParams {
    private String gdtPoi;
    private String oppoPoi;
    private String vivoPoi;
    private String meiZuPoi;
    private String opengPoi;
    private String f4399Poi;
    private String baiDuPoi;
    private String touTiaoPoi;
    private String ucPoi;
    private boolean needLoadLowPriorityOnFail;

    public MobAdPoiParams(Builder builder) {
        // String references and the flag are copied, so changing the Builder afterwards does not
        // affect an object already built.
        this.gdtPoi = builder.gdtPoi;
        this.oppoPoi = builder.oppoPoi;
        this.baiDuPoi = builder.baiDuPoi;
        this.touTiaoPoi = builder.touTiaoPoi;
        this.meiZuPoi = builder.meiZuPoi;
        this.vivoPoi = builder.vivoPoi;
        this.opengPoi = builder.opengPoi;
        this.f4399Poi = builder.f4399Poi;
        this.ucPoi = builder.ucPoi;
        this.needLoadLowPriorityOnFail = builder.needLoadLowPriorityOnFail;
    }

    public String getGdtPoi() {
        return gdtPoi;
    }

    public String getOppoPoi() {
        return oppoPoi;
    }
    public String getVivoPoi() {
        return vivoPoi;
    }

    public String getMeiZuPoi() {
        return meiZuPoi;
    }
    public String getOpengPoi() {
        return opengPoi;
    }
    public String getF4399Poi() {
        return f4399Poi;
    }

    public String getBaiDuPoi() {
        return baiDuPoi;
    }

    public String getUcPoi() {
        return ucPoi;
    }

    public String getTouTiaoPoi() {
        return touTiaoPoi;
    }

    public boolean isNeedLoadLowPriorityOnFail() {
        return needLoadLowPriorityOnFail;
    }

    public static class Builder {

        /**
         * These fields mirror the outer class. One Builder can build several objects, each taking
         * the values current at that moment.
         */
        private String gdtPoi;
        private String oppoPoi;
        private String vivoPoi;
        private String meiZuPoi;
        private String opengPoi;
        private String f4399Poi;
        private String baiDuPoi;
        private String touTiaoPoi;
        private String ucPoi;
        private boolean needLoadLowPriorityOnFail;

        //设置广点通广告Id
        public Builder setGdtPoi(String gdtPoi) {
            this.gdtPoi = gdtPoi;
            return this;
        }

        // 设置OPPO广告Id
        public Builder setOppoPoi(String oppoPoi) {
            this.oppoPoi = oppoPoi;
            return this;
        }

        // 设置F4399广告Id
        public Builder setF4399Poi(String f4399Poi) {
            this.f4399Poi = f4399Poi;
            return this;
        }


        // 设置百度广告Id
        public Builder setBaiDuPoi(String baiDuPoi) {
            this.baiDuPoi = baiDuPoi;
            return this;
        }

        // 设置MeiZU广告Id
        public Builder setMeiZuPoi(String meiZuPoi) {
            this.meiZuPoi = meiZuPoi;
            return this;
        }

        // 设置Openg广告Id
        public Builder setOpengPoi(String opengPoi) {
            this.opengPoi = opengPoi;
            return this;
        }

        // 设置VIVO广告Id
        public Builder setVivoPoi(String vivoPoi) {
            this.vivoPoi = vivoPoi;
            return this;
        }

        public Builder setNeedLoadLowPriorityOnFail(boolean need) {
            // Defaults to false when this setter is never called.
            this.needLoadLowPriorityOnFail = need;
            return this;
        }
        // 设置头条广告Id
        public Builder setTouTiaoPoi(String touTiaoPoi) {
            this.touTiaoPoi = touTiaoPoi;
            return this;
        }

        // 设置UC广告Id
        public void setUcPoi(String poi) {
            // Unlike the other setters this returns void, so it cannot sit inside a chain. Call it
            // separately, then call build().
            this.ucPoi = poi;
        }

        public MobAdPoiParams build() {
            return new MobAdPoiParams(this);
        }
    }


}
