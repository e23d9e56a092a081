/*
 * Wraps a reward video ad that a plugin loader creates by reflection, and turns the plugin's
 * callbacks into RewardVideoListener events and statistics reports. The constructor requests the
 * ad once and keeps the returned handle in requestedAd. loadAd, onPause, onResume and
 * onBackPressed call methods of the same name on that handle by reflection, while showAd calls
 * playVideoAD on the object delivered to onAdLoad. Load failures, frequency errors, network errors
 * and reflective load exceptions all notify the listener first and then run the optional
 * low-priority task. isReady depends on both loadedAd and the exposed flag.
 */
package com.gartevan.sdk.reward;

import android.app.Activity;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.Task;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

/**
 * 通过反射调用的激励视频广告,用于VadPlugin
 */
class ReflectiveRewardVideoAd implements RewardVideoAdRef, VActivityBridge {

   private boolean exposed = false; //用于判断该广告是否已经曝光过,一次加载只能曝光一次

   /**
    * Handle returned by the loader; it is null when the reflective request failed, and then every
    * method that uses it returns early without doing anything.
    */
   private Object requestedAd;
   /**
    * Ad object passed to onAdLoad; showAd does nothing until it is set.
    */
   private Object loadedAd;
   private RewardVideoListener listener;
   /**
    * Task run after a failed load so the caller can try a lower-priority source; it is read when
    * the callback fires, so it may be set after construction.
    */
   private Task lowPriorityListener;

   public ReflectiveRewardVideoAd(Activity activity, String posId, final RewardVideoListener listener) {
      this.listener = listener;
      this.requestedAd = RewardVideoLoader.requestRewardVideo(activity, posId, new RewardVideoCallback() {
         @Override
         public void onAdLoad(Object rewardVideo) {
            // A new load clears the exposure flag, so an ad that is loaded again after being shown
            // counts as ready.
            exposed = false;
            loadedAd = rewardVideo;
            if (listener != null) {
               listener.onAdLoad();
            }
            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "1", "1", posId);
         }

         @Override
         public void onAdFailed(String errMsg) {
            loadedAd = null;
            if (listener != null) {
               listener.onError(new AdError(91100, errMsg+ "VadPlugin"));
            }

            if(lowPriorityListener!=null){
               lowPriorityListener.execute();
            }

            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "1", "2", posId);
         }

         @Override
         public void onVideoStart() {
            // From the moment the video starts, isReady returns false until the next onAdLoad.
            exposed = true; //防止多次加载后多次曝光
            if (listener != null) {
               listener.onAdExpose();
            }

            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "2", "1", posId);
            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "4", "1", posId);
         }

         @Override
         public void onVideoCompletion() {
            if (listener != null) {
               listener.onVideoComplete();
               listener.onReward();
            }

            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "6", "1", posId);
            StatisticsManager.getInstance().reportEvent1002("VadPlugin", "5", "1", posId);
         }

         @Override
         public void onVideoClose(int closeTime) {
            if (listener != null) {
               listener.onVideoClose(closeTime);
            }
         }

         @Override
         public void onVideoError(String errMsg) {
            if (listener != null) {
               listener.onVideoError(errMsg);
            }
         }

         @Override
         public void onFrequency() {
            if (listener != null) {
               listener.onError(new AdError(91102, "请求过于频繁!" + "VadPlugin"));
            }
            if(lowPriorityListener!=null){
               lowPriorityListener.execute();
            }
         }

         @Override
         public void onNetError(String errMsg) {
            if (listener != null) {
               listener.onError(new AdError(91100, errMsg+ "VadPlugin"));
            }

            if(lowPriorityListener!=null){
               lowPriorityListener.execute();
            }

         }
      });
   }

   @Override
   public void setLoadLowPriorityListener(Task lowPriorityListener) {
      this.lowPriorityListener = lowPriorityListener;
   }

   @Override
   public void loadAd() {
      if(requestedAd == null){
         return;
      }
      // Delegates with a timeout of 5 * 1000 = 5000 ms.
      loadAd(5 * 1000L);
   }

   @Override
   public void loadAd(long timeout) {
      if(requestedAd == null){
         return;
      }
      try {
         // Failures of the reflective call are printed and reported like a failed load.
         requestedAd.getClass().getMethod("loadAd").invoke(requestedAd);
      } catch (Exception e) {
         e.printStackTrace();
         if (listener != null) {
            listener.onError(new AdError(91100, String.valueOf(e)));
         }
         // A reflective failure is handled like a failed load, so the lower-priority fallback
         // still runs.
         if(lowPriorityListener!=null){
            lowPriorityListener.execute();
         }
      }
   }

   @Override
   public void showAd(Activity activity) {
      if(loadedAd == null){
         return;
      }
      try {
         // playVideoAD is looked up with a single Activity parameter. Errors here reach
         // onVideoError rather than onError and do not run the fallback task.
         loadedAd.getClass().getMethod("playVideoAD", Activity.class).invoke(loadedAd, activity);
      } catch (Exception e) {
         e.printStackTrace();
         if (listener != null) {
            listener.onVideoError(String.valueOf(e));
         }
      }
   }

   @Override
   public boolean isReady() {
      // True only between a load and the start of its video; for example, after onAdLoad and then
      // onVideoStart, loadedAd is non-null but exposed is true, so the result is false.
      return loadedAd != null && !exposed;
   }

   @Override
   public void destroyAd() {
   }

   @Override
   public RewardVideoListener getListener() {
      return listener;
   }

   @Override
   public VActivityBridge getActivityBridge() {
      return this;
   }

   @Override
   public void onPause() {
      if(requestedAd == null){
         return;
      }
      try {
         // Pause and resume are forwarded to the requested handle, not the loaded ad; failures are
         // only printed.
         requestedAd.getClass().getMethod("onPause").invoke(requestedAd);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onResume() {
      if(requestedAd == null){
         return;
      }
      try {
         requestedAd.getClass().getMethod("onResume").invoke(requestedAd);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public boolean onBackPressed() {
      if(requestedAd == null){
         return false;
      }
      try {
         Object obj = requestedAd.getClass().getMethod("onBackPressed").invoke(requestedAd);
         // The reflective result is converted by SdkUtils.toBoolean; any exception falls through
         // to return false.
         return SdkUtils.toBoolean(obj);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public int getRewardScene() {
      return 0;
   }
}
