/*
 * Robolectric tests for the banner the game requests through AdsManager, with the SDK started
 * against a StubServer before each test. They cover the plain banner (one at a time, then
 * removal), the native banner chosen when the server's poi cache is set, a banner on a new game
 * screen, and a no-fill fallback through a poi list down to its end. Banners are found as the
 * children of the content view laid out at the bottom.
 */
package com.gartevan.sdk.banner;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevan.Await;
import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdkproject.R;
import com.gartevan.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banner from the game's calls (J3) against the stand-in server and the OPPO stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private StubServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        LoadManager.noFill = false;
        MobAdManager.getInstance().setDebugHost(server.url());
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Blocks until init has succeeded, so each test starts with the params loaded from the
        // server.
        Await.sdkStarted(game);
    }

    @After
    public void tearDown() {
        // The looper then runs, so any posted removal happens before the SDK exits.
        AdsManager.RemoveBannerAd();
        idle();
        MobAdManager.exit(RuntimeEnvironment.getApplication());
        LoadManager.noFill = false;
        server.stop();
    }

    @Test
    public void bannerShowsOnceAtTheBottomAndGoes() {
        // Clearing the poi cache sends PlayBannerAd to the plain banner instead of the native one.
        MobAdManager2.getInstance().clearPoiCache();
        // a banner that failed for good does not hold back the next one
        LoadManager.noFill = true;
        AdsManager.PlayBannerAd();
        idle();
        // With no fill nothing is added at the bottom, and the next request must still work.
        assertEquals(0, bottom().size());
        LoadManager.noFill = false;

        AdsManager.PlayBannerAd();
        // Two calls in a row must still leave exactly one banner at the bottom.
        AdsManager.PlayBannerAd();
        idle();
        List<View> banners = bottom();
        assertEquals(1, banners.size());
        assertEquals("Ad oad-banner-1", ((TextView) ((ViewGroup) banners.get(0)).getChildAt(0)).getText().toString());

        AdsManager.RemoveBannerAd();
        idle();
        assertEquals(0, bottom().size());
    }

    @Test
    public void nativeBannerWhenPoiCacheIsSet() throws Exception {
        // the server's poi cache holds 1005
        AdsManager.PlayBannerAd();
        idle();
        List<View> banners = bottom();
        assertEquals(1, banners.size());
        TextView title = (TextView) banners.get(0).findViewById(R.id.sdk_jhtc_banner_tv_title);
        assertEquals("Ad oad-native-1", title.getText().toString());
        ImageView icon = (ImageView) banners.get(0).findViewById(R.id.sdk_jhtc_banner_iv_icon);
        // The icon image loads asynchronously, so the looper is polled for up to 10 s until a
        // drawable is set.
        Await.until(() -> icon.getDrawable() != null);
    }

    @Test
    public void nativeBannerOnANewGameScreenIsMadeForThatScreen() {
        AdsManager.PlayBannerAd();
        idle();
        AdsManager.RemoveBannerAd();
        // A fresh game activity; the next banner's context must be this one, so a view made for
        // the old screen is not reused.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AdsManager.PlayBannerAd();
        idle();
        assertSame(game, bottom().get(0).getContext());
    }

    @Test
    public void noFillFallsThroughTheListToTheEnd() {
        LoadManager.noFill = true;
        // after OPPO the fallback reaches UC, which has no app id and is passed over
        MobAdPoiQueue.putPoiList("1005", new ArrayList<>(Arrays.asList("OadPlugin", "UCadPlugin")));
        final List<String> events = new ArrayList<>();
        BannerAdRef ad = BannerAdFactory.getBannerAd(game, new BannerAdListener() {
            public void onCreate() { events.add("create"); }
            public void onAdReady() { events.add("ready"); }
            public void onAdClose() { events.add("close"); }
            public void onAdShow() { events.add("show"); }
            public void onAdFailed(String msg) { events.add("failed " + msg); }
            public void onAdClick() { events.add("click"); }
            public void onLoadLowPriorityFail() { events.add("end"); }
        });
        idle();
        // Expected order: one failure from OadPlugin, nothing from UCadPlugin, then the end of the
        // list.
        assertEquals(Arrays.asList("create", "failed no fill", "end"), events);
        // No ad was loaded, so there is no view.
        assertNull(ad.getAdView());
    }

    /** The views added to the game screen's bottom. */
    private List<View> bottom() {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = content.getChildAt(i).getLayoutParams();
            // Gravity must equal BOTTOM exactly: BOTTOM is 80, while BOTTOM | CENTER_HORIZONTAL is
            // 81 and is not counted.
            if (lp instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) lp).gravity == Gravity.BOTTOM) {
                views.add(content.getChildAt(i));
            }
        }
        return views;
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
