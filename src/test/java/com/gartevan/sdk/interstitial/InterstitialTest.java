/*
 * Robolectric tests for the interstitial the game requests through AdsManager, with the SDK
 * started against the local server before each test. Dialogs are found through
 * ShadowDialog.getLatestDialog, and results that arrive from worker threads are awaited with
 * waitFor. The tests cover the plain ad shown when ready, the video interstitial fallback, the
 * native ad in the game's dialog, the close button under a zero weight, a no-fill chain through a
 * poi list, a delayed show, and the listener proxy's equals and hashCode.
 */
package com.gartevan.sdk.interstitial;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevan.Await;
import com.gartevan.example.Host;
import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.game.helper.NativeInterstitialDialog;
import com.gartevan.oppolibrary.listeners.IInterstitialAdListener;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.mobad.DialogHelper;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdkproject.R;
import com.gartevan.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interstitial from the game's call (J4): plain, native in a dialog, fallback and delayed show. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private StubServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        LoadManager.noFill = false;
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Await.sdkStarted(game);
    }

    @After
    public void tearDown() {
        MobAdManager.exit(RuntimeEnvironment.getApplication());
        LoadManager.noFill = false;
        // Static, so it is reset to 0 for the tests that follow.
        MobAdBootstrap.delayTimes = 0;
        server.stop();
    }

    @Test
    public void playShowsTheAdWhenReady() throws Exception {
        // without a native poi cache the plain interstitial is loaded, then shown when ready
        MobAdManager2.getInstance().clearPoiCache();
        AdsManager.PlayInteractionAd();
        // waitFor returns the first non-null dialog, after up to 10 s of looper runs.
        Dialog ad = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(ad.isShowing());
        View screen = ad.getWindow().getDecorView();
        assertNotNull(Host.find(screen, "Ad oad-interstitial-1"));
    }

    @Test
    public void failedVideoWeightLoadsTheVideoInterstitial() throws Exception {
        // weight 0 always fails the check of 1007, so the video interstitial is loaded, then shown
        MobAdManager2.getInstance().clearPoiCache();
        MobAdManager2.getInstance().setPluginWeight("1007", 0);
        AdsManager.PlayInteractionAd();
        assertTrue(waitFor(ShadowDialog::getLatestDialog).isShowing());
    }

    @Test
    public void nativePoiCacheShowsTheNativeAdInTheGameDialog() throws Exception {
        AdsManager.PlayInteractionAd();
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        // The native poi cache routes the ad into the game's own NativeInterstitialDialog instead
        // of the plain ad.
        assertTrue(dialog instanceof NativeInterstitialDialog);
        assertEquals("Ad oad-native-1", ((TextView) dialog.findViewById(R.id.sdk_jhtc_native_tv_title)).getText().toString());
        ImageView logo = (ImageView) dialog.findViewById(R.id.sdk_jhtc_native_iv_logo);
        // The logo image is set asynchronously, so the test waits for a non-null drawable.
        waitFor(() -> logo.getDrawable());
        // performClick runs the close handler at once, so the dialog is hidden without another
        // looper run.
        dialog.findViewById(R.id.sdk_jhtc_native_iv_ad_probability_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeButtonFollowsTheWeightAndShowsOnAdClick() {
        MobAdManager2.getInstance().setPluginWeight("1001", 0);
        // The SDK's own dialog class, named in full because the game helper's class has the same
        // simple name.
        com.gartevan.sdk.nativ.NativeInterstitialDialog dialog = new com.gartevan.sdk.nativ.NativeInterstitialDialog(game);
        dialog.setAdView(new View(game));
        DialogHelper.setDialog(dialog);
        dialog.show();
        View close = dialog.findViewById(R.id.sdk_jhtc_native_iv_ad_probability_close);
        // With weight 0 the close button starts INVISIBLE, which keeps its space in the layout. A
        // click through DialogHelper on this dialog then makes it VISIBLE.
        assertEquals(View.INVISIBLE, close.getVisibility());
        DialogHelper.onClick();
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void noFillFallsBackToTheNextSourceThenReportsAllFailed() throws Exception {
        LoadManager.noFill = true;
        // Two entries of the same plugin give two attempts, and each fails with 91100. The list is
        // then used up, and onLoadLowPriorityFail follows once.
        MobAdPoiQueue.putPoiList("1001", new ArrayList<>(Arrays.asList("OadPlugin", "OadPlugin")));
        final List<String> events = new ArrayList<>();
        InterstitialAdFactory.getInterstitialAd(game, new RecordingListener(events)).loadAd();
        waitFor(() -> events.contains("onLoadLowPriorityFail"));
        assertEquals(Arrays.asList("onNoAD 91100", "onNoAD 91100", "onLoadLowPriorityFail"), events);
    }

    @Test
    public void delayTimesPostponesTheShow() throws Exception {
        MobAdManager2.getInstance().clearPoiCache();
        MobAdBootstrap.delayTimes = 2000;
        AdsManager.PlayInteractionAd();
        // A second pass runs tasks that the first pass posted. Neither pass advances the clock, so
        // the 2000 ms show stays pending.
        idle();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Advancing the looper clock by the full 2000 ms runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listenerProxyCanBeKeptInASetAndCompared() {
        // the Tad plugin's listener is not here, so the proxy takes another listener interface
        Object proxy = UcAdListenerProxy.createProxy(getClass().getClassLoader(), IInterstitialAdListener.class, null);
        // A HashSet finds the proxy only if its hashCode and equals agree for the same object, and
        // equals with an unrelated object must be false.
        assertTrue(new HashSet<>(Arrays.asList(proxy)).contains(proxy));
        assertFalse(proxy.equals(new Object()));
    }

    /**
     * Records only load results: receive, failure with its error code, and the end of fallback.
     * The display callbacks are ignored, so the event lists compare only the load path.
     */
    private static class RecordingListener implements InterstitialAdListener {
        private final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onADReceive() {
            events.add("onADReceive");
        }

        @Override
        public void onNoAD(AdError error) {
            events.add("onNoAD " + error.getErrorCode());
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onLoadLowPriorityFail() {
            events.add("onLoadLowPriorityFail");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives true or non-null (worker threads answer). */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so a condition that one looper run satisfies returns at
            // once.
            idle();
            T value = condition.call();
            // Null and Boolean.FALSE mean not ready; any other value, such as a Dialog or a
            // Drawable, is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The timeout is checked after the condition, so the condition is always evaluated at
            // least once, and the sleep gives worker threads time to reply.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
