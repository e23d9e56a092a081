/*
 * Robolectric tests that call the game's static AdsManager entry points and check the messages
 * queued in UnityPlayer.messages or the activity's state. Channel state lives in static fields
 * (the OPPO UnionManager.paid flag and UnionManager.unionType), so tearDown resets them after
 * every test.
 */
package com.gartevan.game;

import android.app.Application;
import android.content.Intent;

import com.gartevan.game.helper.AdsManager;
import com.gartevan.sdk.mobad.LocalParams;
import com.gartevan.sdk.mobad.LocalParamsType;
import com.gartevan.sdk.mobad.MobAdInitParams;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.stubserver.StubServer;
import com.gartevan.union.UnionManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and check pay through the channel SDK (J10), exit of the game (J11). */
@RunWith(RobolectricTestRunner.class)
public class PayExitTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Cleared so that each test's assertions see only its own messages.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        com.gartevan.union.oppo.UnionManager.paid = false;
        UnionManager.unionType = -1;
    }

    @Test
    public void payAndCheckPayReportUnpaidToTheGame() {
        AdsManager.Pay(6);
        AdsManager.checkPay();
        // Runs the callbacks posted to the main looper, where the pay results arrive in the order
        // of the list below.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[AdsManager.PayFailed(no pending order), AdsManager.PayFailed(unpaid)]", UnityPlayer.messages.toString());
    }

    @Test
    public void paidOrderReportsTheWholeAmount() {
        com.gartevan.union.oppo.UnionManager.paid = true;
        // The amount is reported as a whole number: 6.99 becomes 6. 12345678 is exact in a float
        // because it is below 2^24, so it comes back unchanged.
        AdsManager.Pay(6.99f);
        AdsManager.Pay(12345678f);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[AdsManager.PaySuccess(6), AdsManager.PaySuccess(12345678)]", UnityPlayer.messages.toString());
    }

    @Test
    public void exitFinishesTheGameAndUnregistersTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        // Points the SDK's requests at the local server before init. The init is expected to
        // register a receiver for package-added broadcasts.
        MobAdManager.getInstance().setDebugHost(server.url());
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                .setVersion("1.3").setContext(app).build(), new LocalParams.Builder(LocalParamsType.OPPO).build());
        assertTrue(hasPackageReceiver(app));
        AdsManager.Exit();
        assertTrue(activity.isFinishing());
        assertFalse(hasPackageReceiver(app));
        server.stop();
    }

    @Test
    public void exitWithoutChannelSdkFinishesAtOnce() {
        // Type 0 takes the path without a channel SDK, so this test needs no init and no server.
        UnionManager.unionType = 0;
        AdsManager.Exit();
        assertTrue(activity.isFinishing());
    }

    private static boolean hasPackageReceiver(Application app) {
        // Scans the filter of every registered receiver for ACTION_PACKAGE_ADDED; any single match
        // counts.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                return true;
            }
        }
        return false;
    }
}
