/*
 * Hosts the game view and keeps the live instance in a static field so that game-side helpers such
 * as AdsHelper can reach it. onDestroy clears that field only while it still points at this
 * instance, so a newer game screen is not lost. exit goes through UnionManager's confirmation when
 * it handles the exit, and otherwise finishes at once.
 */
package com.gartevan.game;

import android.app.Activity;
import android.os.Bundle;

import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.union.UnionManager;
import com.gartevan.union.listener.ExitCallback;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏页面
 */
public class UnityPlayerActivity extends Activity {
    /* 当前的游戏页面，供游戏侧的帮助类使用 */
    public static UnityPlayerActivity currentActivity;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 退出游戏: 渠道SDK的退出确认，没有渠道SDK时直接退出
     */
    public static void exit() {
        final UnityPlayerActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        // UnionManager.exit returns whether it took over; when it did, exitGame runs only if its
        // callback is called.
        boolean hasUnion = UnionManager.exit(activity, new ExitCallback() {
            @Override
            public void exitGame() {
                activity.exitGame();
            }
        });
        if (!hasUnion) {
            activity.exitGame();
        }
    }

    private void exitGame() {
        // MobAdManager.exit receives the application rather than the activity; finish then marks
        // this screen as finishing.
        MobAdManager.exit(getApplication());
        finish();
    }
}
