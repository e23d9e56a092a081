package com.gartevan;

import android.content.Context;
import android.os.Looper;

import com.gartevan.sdk.mobad.InitListener;
import com.gartevan.sdk.mobad.MobAdInitParams;
import com.gartevan.sdk.mobad.MobAdManager;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds (HTTP replies arrive on worker threads). */
public class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds. The condition is checked first, so one that already holds
        // returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps before idling so worker threads can post their replies to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets replies already on their way be handled. */
    public static void settle() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second, whatever has arrived by then.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the SDK for game 1013 and runs the main looper until it has started; a failed start fails the test. */
    public static void sdkStarted(Context context) throws InterruptedException {
        // An array so the anonymous listener can set it.
        final boolean[] done = {false};
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                .setVersion("1.3").setContext(context).setDebug(true).setInitListener(new InitListener() {
                    @Override
                    public void onSucceed() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Throwing leaves done false, so a failed start never counts as started.
                        throw new AssertionError(msg);
                    }
                }).build());
        until(() -> done[0]);
    }
}
