/*
 * Runs a chain of splash ad sources in priority order. A start call stores the context, params,
 * listener and orientation in static fields, fills a queue of plugin and poi entries, and launches
 * the head entry through SplashLauncher. Each launch registers the shared splashAdListener, which
 * forwards events to the caller's listener and reports statistics under currentPlugin and
 * currentPoi. When a source fails, or its app id or poi is empty, the queue is asked for
 * nextPoiModel and, if that returns an entry, the head is launched again; otherwise the caller
 * receives onLoadLowPriorityFail. All state is static, so a later start call replaces the earlier
 * caller's listener and params.
 */
package com.gartevan.sdk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.AdType;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.LogUtil;

/**
 * poi优先级管理工厂
 */
public class SplashAdFactory {

    /**
     * Created on the first start call and reused by every later one.
     */
    private static MobAdPoiQueue mobAdPriorityQueue;
    private static Context mContext;
    private static SplashAdParams mSplashAdParams;
    private static SplashAdListener mListener;
    private static boolean isLand;
    /**
     * Plugin and poi of the launch in progress. They are set only after a branch passes its
     * checks, so skipped entries leave the previous values in place.
     */
    private static String currentPlugin;
    private static String currentPoi;


    /**
     * Each convenience overload passes listNo 0 and isLandscape false when those arguments are
     * omitted.
     */
    public static void startSplashAd(Context context, SplashAdParams params, SplashAdListener listener,boolean isLandscape) {
        startSplashAd(context,params,listener,0,isLandscape);
    }

    public static void startSplashAd(Context context, SplashAdParams params, SplashAdListener listener) {
        startSplashAd(context,params,listener,0,false);
    }

    public static void startSplashAd(Context context, SplashAdParams params, SplashAdListener listener, int listNo) {
        startSplashAd(context,params,listener,listNo,false);
    }

    public static void startSplashAd(Context context, SplashAdParams params, SplashAdListener listener, int listNo,boolean isLandscape) {

        if(mobAdPriorityQueue== null){
            mobAdPriorityQueue = new MobAdPoiQueue();
        }

        // Null params are rejected before any static state changes, because the launch branches
        // read the title, content and bottom resource from them.
        if(params == null){
            throw new RuntimeException("*** params不能为空 ***");
        }

        mContext = context;
        mSplashAdParams = params;
        mListener = listener;
        isLand = isLandscape;

        // The poi parameters built for listNo are enqueued with the splash poi list before the
        // head entry is launched.
        mobAdPriorityQueue.enqueuePois(MobAdManager2.getInstance().buildPoiParams(AdType.SPLASH,listNo), MobAdPoiQueue.getSplashPoiList());

        startSplashAd();
    }



    /**
     * 加载低优先级广告
     */
    private static void startLowPrioritySplashAd(){

        // A null result means no lower-priority entry remains, so the caller hears
        // onLoadLowPriorityFail and an all-plugin failure is reported.
        if(mobAdPriorityQueue.nextPoiModel() == null){
            if(mListener!=null){
                mListener.onLoadLowPriorityFail();
            }

            StatisticsManager.getInstance().reportEvent1003("ALL_PLUGIN", "1", "3", "ALL_AD_ID");

        }else {
            startSplashAd();
        }
    }


    private static void startSplashAd() {

        // An empty queue reports both onNoAD and onLoadLowPriorityFail, because there is no entry
        // to try.
        if (mobAdPriorityQueue.head == null) {
            if(mListener!=null){
                mListener.onNoAD(new AdError(91106,"优先级队列为空"));
                mListener.onLoadLowPriorityFail();
            }
            LogUtil.e("****** 请检查是否初始化和优先级设置是否正确 ******");
            return;
        }

        String sdkPlugin = mobAdPriorityQueue.head.getSdkPlugin();

        String poi = mobAdPriorityQueue.head.getPoi();

        // Every branch follows the same pattern: move on when the plugin's app id or the poi is
        // empty; otherwise record the current source, register the shared listener and launch. The
        // branches differ only in what they pass. For example, GadPlugin passes the bottom
        // resource and orientation, while VadPlugin passes the title and content.
        if("GadPlugin".equals(sdkPlugin)){

            if(TextUtils.isEmpty(AdConfig.gadAppId)||TextUtils.isEmpty(poi)){//没有appid或poi
                checkAppId();
                return;
            }

            currentPlugin = sdkPlugin;
            currentPoi = poi;

            LogUtil.i("startGSplash");
            SplashLauncher.registerGadListener(splashAdListener);
            SplashLauncher.launchGadSplash(mContext, poi, mSplashAdParams.getBottomRes(),isLand);

        }else if("OadPlugin".equals(sdkPlugin)){

            if(TextUtils.isEmpty(AdConfig.oadAppId)||TextUtils.isEmpty(poi) ){
                checkAppId();
                return;
            }


            currentPlugin = sdkPlugin;
            currentPoi = poi;

            LogUtil.i("startOSplash");
            SplashLauncher.registerOppoListener(splashAdListener);
            SplashLauncher.launchOppoSplash(mContext, poi, mSplashAdParams.getBottomRes(),isLand, mSplashAdParams.getTitle(), mSplashAdParams.getContent());

        }else if("VadPlugin".equals(sdkPlugin)){//如果是vivo

            if(TextUtils.isEmpty(AdConfig.vadAppId)||TextUtils.isEmpty(poi)){
                checkAppId();
                return;
            }


            LogUtil.i("startVSplash");

            currentPlugin = sdkPlugin;
            currentPoi = poi;

            SplashLauncher.registerVivoListener(splashAdListener);
            SplashLauncher.launchVivoSplash(mContext, poi, mSplashAdParams.getTitle(), mSplashAdParams.getContent());

        }else if("TadPlugin".equals(sdkPlugin)){

            if(TextUtils.isEmpty(AdConfig.tadAppId)||TextUtils.isEmpty(poi)){//没有appid或poi
                checkAppId();
                return;
            }


            LogUtil.i("startTSplash");
            currentPlugin = sdkPlugin;
            currentPoi = poi;
            SplashLauncher.registerTadListener(splashAdListener);
            SplashLauncher.launchTadSplash(mContext, poi, mSplashAdParams.getBottomRes());

        }else if("FadPlugin".equals(sdkPlugin)){//如果是4399

            if(TextUtils.isEmpty(AdConfig.fadAppId)||TextUtils.isEmpty(poi)){//没有appid或poi
                checkAppId();
                return;
            }


            LogUtil.i("start4399Splash");
            currentPlugin = sdkPlugin;
            currentPoi = poi;
            SplashLauncher.registerF4399Listener(splashAdListener);
            SplashLauncher.launchF4399Splash(mContext, poi, mSplashAdParams.getTitle(), mSplashAdParams.getContent());
        }else if("UCadPlugin".equals(sdkPlugin)){//如果是UC

            if(TextUtils.isEmpty(AdConfig.ucAppId)||TextUtils.isEmpty(poi)){//没有appid或poi
                checkAppId();
                return;
            }


            LogUtil.i("startUCSplash");
            currentPlugin = sdkPlugin;
            currentPoi = poi;
            SplashLauncher.registerUcListener(splashAdListener);
            SplashLauncher.launchUcSplash(mContext, poi, mSplashAdParams.getTitle(), mSplashAdParams.getContent());
        }else if("MadPlugin".equals(sdkPlugin)){//如果是魅族

            if(TextUtils.isEmpty(AdConfig.madAppId)||TextUtils.isEmpty(poi)){//没有appid或poi
                checkAppId();
                return;
            }


            LogUtil.i("startMeiZuSplash");
            currentPlugin = sdkPlugin;
            currentPoi = poi;
            SplashLauncher.registerMeizuListener(splashAdListener);
            SplashLauncher.launchMeizuSplash(mContext, poi, mSplashAdParams.getTitle(), mSplashAdParams.getContent());
        }else {

            // For an unknown plugin name, the listener is told which name was not found, and
            // checkAppId then moves on exactly as it does for an empty app id.
            if(mListener!=null){
                mListener.onNoAD(new AdError(91103, "未找到此插件!:"+sdkPlugin));
            }

            checkAppId();

        }

    }

    /**
     * Moves to the next queue entry. When none remains, the caller gets onNoAD with a
     * no-lower-priority error followed by onLoadLowPriorityFail. Each skip calls startSplashAd
     * again, so a run of unusable entries is worked through within one call stack.
     */
    private static void checkAppId(){
        if(mobAdPriorityQueue.nextPoiModel() == null){//没有低优广告
            if(mListener!=null){
                mListener.onNoAD(new AdError(91101, "没有低优先级广告!"));
                mListener.onLoadLowPriorityFail();
            }
        }else {
            startSplashAd();
        }
    }


    /**
     * 闪屏状态流程监听
     */
    private static SplashAdListener splashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            LogUtil.i("onADDismissed");
            if(mListener!=null)
                mListener.onADDismissed();
        }

        @Override
        public void onNoAD(AdError error) {
            LogUtil.i("onNoAD");
            if(mListener!=null)
                mListener.onNoAD(error);

            // Reported before the fallback starts, while currentPlugin still names the failed
            // source.
            StatisticsManager.getInstance().reportEvent1003(currentPlugin,"1", "2",currentPoi);

            // After a failure, tries the next queue entry; when the queue is exhausted, this ends
            // in onLoadLowPriorityFail.
            startLowPrioritySplashAd();
        }

        @Override
        public void onADPresent() {
            LogUtil.i("onADPresent");
            if(mListener!=null)
                mListener.onADPresent();
        }

        @Override
        public void onADClicked() {
            LogUtil.i("onADClicked");
            if(mListener!=null)
                mListener.onADClicked();

            StatisticsManager.getInstance().reportEvent1003(currentPlugin,"3", "0",currentPoi);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            LogUtil.i("onADTick");
            if(mListener!=null)
                mListener.onADTick(millisUntilFinished);
        }

        @Override
        public void onADExposure() {//曝光
            LogUtil.i("onADExposure");
            if(mListener!=null)
                mListener.onADExposure();
            // An exposure sends two reports for the same source.
            StatisticsManager.getInstance().reportEvent1003(currentPlugin,"1", "1",currentPoi);
            StatisticsManager.getInstance().reportEvent1003(currentPlugin,"2", "1",currentPoi);
        }

        @Override
        public void onLoadLowPriorityFail() {
            LogUtil.i("onLoadLowPriorityFail");
            if(mListener!=null)
                mListener.onLoadLowPriorityFail();

        }
    };


}
