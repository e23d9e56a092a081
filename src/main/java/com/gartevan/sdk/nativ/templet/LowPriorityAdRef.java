/*
 * Wraps a NativeTempletAdRef, forwards load, destroy and getter calls to it, and registers itself
 * as that ad's fallback Task. When the wrapped ad fails and calls execute, the factory is asked
 * for a lower-priority ad with the same listener and size. If one comes back, the wrapper swaps
 * its delegate, registers itself on the new ad and loads it with the last stored priority.
 * Failures chain this way until the factory returns null.
 */
package com.gartevan.sdk.nativ.templet;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;

//当前广告加载失败时，切换到低优先级广告源
class LowPriorityAdRef implements Task, NativeTempletAdRef {
    private NativeTempletAdRef ad;
    /**
     * Priority used by fallback reloads until loadAd(int) stores another value.
     */
    private int loadPriority = 1;

    private LowPriorityAdRef() {
    }

    public LowPriorityAdRef(NativeTempletAdRef ad) {
        if (ad == null) {
            // With a null ad the wrapper forwards nothing: loads, destroy and execute do nothing,
            // and the getters return null.
            return;
        }

        this.ad = ad;
        this.ad.setLoadLowPriorityListener(this);
    }

    @Override
    public void execute() {
        loadLowPriorityAd();
    }

    @Override
    public void loadAd() {
        if (ad != null) {
            ad.loadAd();
        }
    }

    @Override
    public void loadAd(int loadPriority) {
        this.loadPriority = loadPriority;
        if (ad != null) {
            ad.loadAd(loadPriority);
        }
    }

    @Override
    public void destroyAd() {
        if (ad != null) {
            ad.destroyAd();
        }
    }

    @Override
    public void setLoadLowPriorityListener(Task listener) {
    }

    @Override
    public NativeTempletAdListener getListener() {
        if (ad != null){
            return ad.getListener();
        }

        return null;
    }

    @Override
    public AdSize getAdSize() {
        if (ad != null){
            return ad.getAdSize();
        }

        return null;
    }

    private void loadLowPriorityAd() {
        if (ad == null) {
            return;
        }

        NativeTempletAdRef ref = NativeTempletAdFactory.getLowPriorityNativeTempletAd(ad.getListener(), ad.getAdSize());

        if (ref == null){
            // getListener still reads the failed delegate here, the same listener the factory was
            // given.
            if (getListener() != null){
                getListener().onLoadLowPriorityFail();
            }

            StatisticsManager.getInstance().reportEvent1006("ALL_PLUGIN", "1", "3", "ALL_AD_ID");
        }else{
            ad = ref;

            // Registering on the new ad means its failure calls execute again, so the next source
            // is tried.
            ad.setLoadLowPriorityListener(this);
            ad.loadAd(loadPriority);
        }
    }
}
