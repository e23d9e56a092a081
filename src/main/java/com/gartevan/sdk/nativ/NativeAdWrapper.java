/*
 * Chains native ad sources by priority. The wrapper registers itself as its delegate's
 * low-priority Task. When the delegate fails, execute asks NativeAdFactory for the next source
 * built with the same listener, swaps it in and loads it. When the factory has nothing left, the
 * listener gets onLoadLowPriorityFail.
 */
package com.gartevan.sdk.nativ;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;

class NativeAdWrapper implements Task, NativeAdRef{

    private int priority = 1;

    private NativeAdWrapper(){}

    public NativeAdWrapper(NativeAdRef adRef) {
        if(adRef == null){
            // A null adRef leaves delegate null, which turns every method into a no-op or a null
            // return.
            return;
        }
        this.delegate = adRef;
        delegate.setLoadLowPriorityListener(this);
    }

    private NativeAdRef delegate;

    @Override
    public void loadAD() {
        if(delegate != null){
            delegate.loadAD();
        }
    }

    @Override
    public void destroyAd() {
        if(delegate != null){
            delegate.destroyAd();
        }
    }

    @Override
    public NativeListener getListener() {
        if(delegate != null){
            return delegate.getListener();
        }
        return null;
    }

    private void loadLowPriorityAd(){
        if(delegate == null){
            return;
        }
        // The current delegate's listener is reused, so every source in the chain reports to the
        // same NativeListener.
        NativeAdRef adRef = NativeAdFactory.getLowPriorityNativeAd(delegate.getListener());
        if(adRef == null) { //无还可以加载的低优先级的广告
            if(getListener() != null){
                getListener().onLoadLowPriorityFail();
            }
            StatisticsManager.getInstance().reportEvent1004("ALL_PLUGIN", "1", "3", "ALL_AD_ID");
        }else{
            // The new delegate also gets this wrapper as its fallback, so the chain continues
            // until the factory returns null.
            delegate = adRef;
            delegate.setLoadLowPriorityListener(this);
            delegate.loadAD();
        }
    }

    @Override
    public void setLoadLowPriorityListener(Task task) {
        //do nothing
    }

    @Override
    public void execute() {
        loadLowPriorityAd();
    }
}
