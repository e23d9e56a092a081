package com.gartevan.sdk.nativ;

import android.view.View;

import com.gartevan.sdk.common.OnClickListener;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;

/**原生广告的监听器
 * <br/>
 * <br/>NativeListener是对原生广告几种状态的回调，包括
 * <li/>加载成功，加载失败，优先级队列中已无可加载广告时的回调<br/>
 */
public interface NativeListener extends OnClickListener {

	/**模板广告加载成功
	 * @param viewRef 模板广告项，详情见{@link NativeTempletAdViewRef}
	 */
	void onADLoaded(NativeTempletAdViewRef viewRef);

    /**广告加载成功
     * @param adDataRef 广告项，详情见{@link NativeADDataRef}
     */
    void onADLoaded(NativeADDataRef adDataRef);

    /**广告视图加载成功
	 * @param adView 广告视图，详情见{@link View}
	 */
    void onADLoaded(View adView);

	/**广告加载失败<br/>
	 * @param error 错误信息，详情见{@link AdError}
	 */
	void onNoAD(AdError error);

	/**优先级队列中已无可加载的广告<br/>
	 */
	void onLoadLowPriorityFail();

}
