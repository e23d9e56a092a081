/*
 * Sets up the ad SDK at both startup hooks. attachBaseContext hands MobAdManager the application
 * before onCreate. onCreate stores the static instance, lets MobAdManager finish its setup, and
 * then initialises UnionManager with the app's name.
 */
package com.gartevan.game;

import android.app.Application;
import android.content.Context;

import com.gartevan.game.utils.Utils;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.union.UnionManager;

public class MyApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null before then.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MobAdManager.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobAdManager.getInstance().onCreate();
        // 渠道SDK初始化
        UnionManager.init(this, Utils.getAppName(this), false);
    }
}
