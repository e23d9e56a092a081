/*
 * Adapts the vivolibrary splash listener interface to SplashAdListener by matching method names.
 * Its error argument is unpacked reflectively into an AdError.
 */
package com.gartevan.sdk.splash;

import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.SdkUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class VivoSplashProxyHandler implements InvocationHandler {

	SplashAdListener listener;
	public static Object createProxy(ClassLoader loader, Class<?> cl, SplashAdListener listener) {
		return Proxy.newProxyInstance(loader, new Class[] { cl }, new VivoSplashProxyHandler(listener));
	}
	VivoSplashProxyHandler(SplashAdListener listener) {
		this.listener = listener;
	}
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String methodName = method.getName();
		if ("onADDismissed".equals(methodName)) {
			listener.onADDismissed();
		} else if ("onNoAD".equals(methodName)) {
			Object vivoError = args[0];
			// The error object's class is unknown to the host, so getErrorCode and getErrorMsg are
			// looked up on its runtime class. SdkUtils converts their raw results to an int and a
			// non-null string.
			int errorCode = SdkUtils.toInt(vivoError.getClass().getMethod("getErrorCode").invoke(vivoError));
			String errorMsg = SdkUtils.toSafeString(vivoError.getClass().getMethod("getErrorMsg").invoke(vivoError));
			listener.onNoAD(new AdError(errorCode, errorMsg));
		} else if ("onADPresent".equals(methodName)) {
			// As in TadSplashProxyHandler, one present callback fires both onADPresent and
			// onADExposure.
			listener.onADPresent();
			listener.onADExposure();
		} else if ("onADClicked".equals(methodName)) {
			listener.onADClicked();
		}
		return null;
	}
}
