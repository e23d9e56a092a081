package com.gartevan.sdk.reward;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.gartevan.example.Host;
import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.oppolibrary.activity.RewardVideoActivity;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.activity.APIRewardVideoActivity;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdkproject.R;
import com.gartevan.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 (reward video from the game's calls) and J7 (the server-fed ad and its download), from the
 * game screen reached through the launcher, against the stand-in server and the OPPO stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * The reward message the game gets. The OPPO video and the server-fed video must both send
     * exactly this text.
     */
    private static final String REWARD = "AdsManager.OnVideoReward(1)";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // no splash ad, straight to the game screen
        LoadManager.noFill = true;
        Host.launch();
        assertTrue(Host.waitFor(topIs(UnityPlayerActivity.class)));
        // Fill is restored before each test, because noFill is static. The launch's messages and
        // intents are cleared, so the assertions see only what the test caused.
        LoadManager.noFill = false;
        UnityPlayer.messages.clear();
        Host.otherIntents.clear();
    }

    @After
    public void tearDown() {
        // Reset here as well, since a test that fails mid-way would otherwise leave the static
        // flag set for the next test.
        LoadManager.noFill = false;
        server.stop();
    }

    @Test
    public void loadThenPlayRewardsTheGame() throws Exception {
        AdsManager.LoadVideoAd();
        // The load's answer is posted to the main thread. It must run before PlayVideoAd, or the
        // ad is not ready to show.
        Host.step();
        // the loaded ad is shown as it is; a second load would find no fill now
        LoadManager.noFill = true;
        AdsManager.PlayVideoAd();
        assertTrue(Host.waitFor(topIs(RewardVideoActivity.class)));
        assertTrue(UnityPlayer.messages.contains(REWARD));
    }

    @Test
    public void lastNetworkWithoutAdTellsTheGame() throws Exception {
        LoadManager.noFill = true;
        // the server's reply {} holds no ad
        ApiRewardVideoAd.adUrl = server.url() + "/game/login";
        AdsManager.LoadVideoAd();
        assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains("AdsManager.OnVideoFailed(no ad)")));
    }

    @Test
    public void serverFedAdRewardsTracksAndInstalls() throws Exception {
        LoadManager.noFill = true;
        AdsManager.PlayVideoAd();
        assertTrue(Host.waitFor(topIs(APIRewardVideoActivity.class)));
        // OPPO had no fill, so the next network, the server-fed ad, was loaded
        assertEquals(1, server.count("/b/ads"));
        Activity ad = Host.top();
        // the host played the video through
        assertEquals(server.url() + "/video.mp4", shadowOf((VideoView) ad.findViewById(R.id.sdk_jhtc_api_video)).getVideoURIString());
        assertTrue(UnityPlayer.messages.contains(REWARD));

        ad.findViewById(R.id.sdk_jhtc_api_btn_download).performClick();
        assertTrue(Host.waitFor(() -> !Host.otherIntents.isEmpty()));
        Intent installer = Host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        for (String event : new String[]{"AD_IMPRESSION", "VIDEO_AD_START", "VIDEO_AD_PLAY", "VIDEO_AD_END",
                "AD_CLICK", "DOWN_LOAD_START", "DOWN_LOAD_END", "INSTALL_START"}) {
            // Each event is awaited on its own and must arrive exactly once. Any count above 1
            // fails the wait.
            assertTrue(event, Host.waitFor(() -> server.count("/track/" + event) == 1));
        }

        // the package receiver reports install-end once, for the stored package only
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.gartevan.advert")));
            Host.step();
        }
        assertTrue(Host.waitFor(() -> server.count("/track/INSTALL_END") == 1));
        // The wait above returns as soon as the count reaches 1. This pause gives a late second
        // report time to arrive before the recount.
        Thread.sleep(200);
        assertEquals(1, server.count("/track/INSTALL_END"));
    }

    @Test
    public void absentF4399LibraryFallsBackToTheNextNetwork() throws Exception {
        // The app id is set, so the only reason left to skip the network is its absent code.
        AdConfig.fadAppId = "fad-app-1";
        absentNetworkFallsBack("FadPlugin");
    }

    @Test
    public void absentGadPluginFallsBackToTheNextNetwork() throws Exception {
        AdConfig.gadAppId = "gad-app-1";
        absentNetworkFallsBack("GadPlugin");
    }

    @Test
    public void absentUcLibraryFallsBackToTheNextNetwork() throws Exception {
        AdConfig.ucAppId = "uc-app-1";
        absentNetworkFallsBack("UCadPlugin");
    }

    /** The network's ad code is not here; with its app id and poi set, the server-fed ad is played next. */
    private void absentNetworkFallsBack(String plugin) throws Exception {
        // Position 1002 lists the absent network first and OPENGadPlugin second. Reaching the
        // server-fed screen proves the first was skipped.
        MobAdManager2.getInstance().putPoiArray(plugin, 1002, new String[]{"absent-reward-1"});
        MobAdPoiQueue.putPoiList("1002", new ArrayList<>(Arrays.asList(plugin, "OPENGadPlugin")));
        AdsManager.PlayVideoAd();
        assertTrue(Host.waitFor(topIs(APIRewardVideoActivity.class)));
    }

    private static Callable<Boolean> topIs(final Class<? extends Activity> cls) {
        // Polled, so Host.top() is read again on each check.
        return () -> cls.isInstance(Host.top());
    }
}
