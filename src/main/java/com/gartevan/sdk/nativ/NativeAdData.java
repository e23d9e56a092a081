package com.gartevan.sdk.nativ;

/**
 * 原生广告数据类
 */
public interface NativeAdData extends NativeADDataRef {
	
}
