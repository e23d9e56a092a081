package com.gartevan.sdk.reward;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.oppolibrary.activity.RewardVideoActivity;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.activity.APIRewardVideoActivity;
import com.gartevan.sdk.mobad.InitListener;
import com.gartevan.sdk.mobad.MobAdInitParams;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdkproject.R;
import com.gartevan.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reward video from the game's calls (J6) and the server-fed ad with its download (J7), against
 * the stand-in server and the OPPO stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String REWARD = "AdsManager.OnVideoReward(1)";

    private StubServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ApiRewardVideoAd.adUrl = server.adUrl();
        LoadManager.noFill = false;
        UnityPlayer.messages.clear();
        MobAdManager.getInstance().setDebugHost(server.url());
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        final boolean[] done = {false};
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                .setVersion("1.3").setContext(game).setInitListener(new InitListener() {
                    @Override
                    public void onSucceed() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        throw new AssertionError(msg);
                    }
                }).build());
        waitFor(() -> done[0]);
    }

    @After
    public void tearDown() {
        MobAdManager.exit(RuntimeEnvironment.getApplication());
        LoadManager.noFill = false;
        server.stop();
    }

    @Test
    public void loadThenPlayRewardsTheGame() throws Exception {
        AdsManager.LoadVideoAd();
        idle();
        AdsManager.PlayVideoAd();
        idle();
        launch(RewardVideoActivity.class);
        assertFalse(UnityPlayer.messages.contains(REWARD));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoActivity.PLAY_MS));
        assertTrue(UnityPlayer.messages.contains(REWARD));
    }

    @Test
    public void playBeforeLoadLoadsThenShows() throws Exception {
        AdsManager.PlayVideoAd();
        idle();
        assertNotNull(launch(RewardVideoActivity.class));
    }

    @Test
    public void lastNetworkWithoutAdTellsTheGame() throws Exception {
        LoadManager.noFill = true;
        // the server's reply {} holds no ad
        ApiRewardVideoAd.adUrl = server.url() + "/game/login";
        AdsManager.LoadVideoAd();
        waitFor(() -> UnityPlayer.messages.contains("AdsManager.OnVideoFailed(no ad)"));
    }

    @Test
    public void serverFedAdRewardsTracksAndInstalls() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadManager.noFill = true;
        AdsManager.PlayVideoAd();
        Intent intent = waitFor(() -> nextStarted(APIRewardVideoActivity.class));
        // OPPO had no fill, so the next network, the server-fed ad, was loaded
        assertEquals(1, server.count("/b/ads"));
        Activity ad = Robolectric.buildActivity(APIRewardVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) ad.findViewById(R.id.sdk_jhtc_api_video));
        assertEquals(server.url() + "/video.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(UnityPlayer.messages.contains(REWARD));

        ad.findViewById(R.id.sdk_jhtc_api_btn_download).performClick();
        Intent installer = waitFor(() -> nextStartedAction(Intent.ACTION_VIEW));
        assertEquals("application/vnd.android.package-archive", installer.getType());
        for (String event : new String[]{"AD_IMPRESSION", "VIDEO_AD_START", "VIDEO_AD_PLAY", "VIDEO_AD_END",
                "AD_CLICK", "DOWN_LOAD_START", "DOWN_LOAD_END", "INSTALL_START"}) {
            waitFor(() -> server.count("/track/" + event) == 1);
        }

        // the package receiver reports install-end once, for the stored package only
        String pkg = "com.gartevan.advert";
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            idle();
        }
        waitFor(() -> server.count("/track/INSTALL_END") == 1);
        Thread.sleep(200);
        assertEquals(1, server.count("/track/INSTALL_END"));
    }

    private Intent nextStarted(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    private Intent nextStartedAction(String action) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private <T extends Activity> T launch(Class<T> cls) {
        Intent intent = nextStarted(cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives true or non-null (worker threads answer). */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
