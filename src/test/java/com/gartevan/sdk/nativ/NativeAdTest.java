/*
 * Loads native and native-template ads end to end against a StubServer. Each listener appends a
 * short tag to calls, and the tests check that sequence and the statistics rows stored in SQLite.
 * LoadManager.noFill switches the oppolibrary between filling and not filling.
 * MobAdPoiQueue.putPoiList sets which plugins are tried in turn, which is how the fallback cases
 * are built. One server serves the whole class, while each test gets a new activity and waits for
 * the SDK to start against that server. The last test swaps the activity's instrumentation and
 * checks which starts it reroutes.
 */
package com.gartevan.sdk.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.gartevan.Await;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.a.SqliteStatisticsRepository;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.nativ.templet.NativeTempletAdFactory;
import com.gartevan.sdk.nativ.templet.NativeTempletAdListener;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;
import com.gartevan.sdk.util.AdError;
import com.gartevan.sdk.util.HookHelper;
import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.stubserver.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5: native and native template ads from the OPPO stand-in, their fallback, and the activity hook. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * Static because it is started once in startServer and shared by every test, so its url stays
     * fixed across them.
     */
    private static StubServer server;
    private Activity activity;
    /**
     * Tests compare the whole list, so both order and count of callbacks matter; waitFor polls it
     * for a tag.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Written by onADLoaded before the "loaded" tag is added, so a test that has waited for
     * "loaded" can read it.
     */
    private NativeADDataRef data;
    private NativeTempletAdViewRef templet;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() throws Exception {
        // noFill is static, and the fallback test ends with it still true, so it is reset before
        // every test.
        LoadManager.noFill = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host must be set before the start below, so the start's requests go to this class's
        // server.
        MobAdManager.getInstance().setDebugHost(server.url());
        Await.sdkStarted(activity);
    }

    @Test
    public void nativeAdReachesListenerWithStatistics() throws Exception {
        NativeAdFactory.getNativeAd(activity, nativeListener).loadAD();
        waitFor("loaded");
        // The title comes from the ad served for the OadPlugin, which also gives the showid
        // oad-native-1 in the rows below.
        assertEquals("Ad oad-native-1", data.getTitle());
        View view = new View(activity);
        data.onExposured(view);
        data.onClicked(view);
        // Each row reads as typeid, sdk, actionid, param, showid. For example, "1004 OadPlugin 3 0
        // oad-native-1" has typeid 1004 and actionid 3 for the OadPlugin ad oad-native-1.
        assertEquals(Arrays.asList("1004 OadPlugin 1 1 oad-native-1", "1004 OadPlugin 2 1 oad-native-1",
                "1004 OadPlugin 3 0 oad-native-1"), events());
    }

    @Test
    public void templetAdReachesListenerWithStatistics() throws Exception {
        NativeTempletAdFactory.getNativeTempletAd(templetListener, null, 0).loadAd();
        waitFor("templet");
        View view = templet.getAdView();
        // render alone must produce both "rendered" and "shown", and the click on the view then
        // gives "clicked".
        templet.render();
        view.performClick();
        assertEquals(Arrays.asList("templet", "rendered", "shown", "clicked"), calls);
        // Template ads are stored under typeid 1006, where the native ad above used 1004.
        assertEquals(Arrays.asList("1006 OadPlugin 1 1 oad-templet-1", "1006 OadPlugin 2 1 oad-templet-1",
                "1006 OadPlugin 3 0 oad-templet-1"), events());
    }

    @Test
    public void noFillFallsBackToNextSourceThenReportsLowPriorityFail() throws Exception {
        // Native ads try the plugins listed under "1011"; listing OadPlugin twice gives a second
        // try with the same network.
        MobAdPoiQueue.putPoiList("1011", new ArrayList<>(Arrays.asList("OadPlugin", "OadPlugin")));
        LoadManager.noFill = true;
        NativeAdRef ad = NativeAdFactory.getNativeAd(activity, new RecordingNativeListener() {
            // The first failure turns fill back on, so the second try in the list loads and the
            // listener sees "noAD 10003" then "loaded".
            @Override
            public void onNoAD(AdError error) {
                super.onNoAD(error);
                LoadManager.noFill = false;
            }
        });
        ad.loadAD();
        waitFor("loaded");
        assertEquals(Arrays.asList("noAD 10003", "loaded"), calls);

        calls.clear();
        // Now fill stays off for both tries, so each reports 10003 and the end of the list is
        // reported through onLoadLowPriorityFail.
        LoadManager.noFill = true;
        NativeAdFactory.getNativeAd(activity, nativeListener).loadAD();
        waitFor("lowFail");
        assertEquals(Arrays.asList("noAD 10003", "noAD 10003", "lowFail"), calls);

        calls.clear();
        NativeTempletAdFactory.getNativeTempletAd(templetListener, null, 0).loadAd();
        waitFor("lowFail");
        // The template path reports a single failure before "lowFail", not one per entry of the
        // "1011" list.
        assertEquals(Arrays.asList("failed 10003", "lowFail"), calls);
        // Besides the per-ad rows, a row with ALL_PLUGIN and ALL_AD_ID is stored for the template
        // failure.
        assertTrue(events().contains("1006 ALL_PLUGIN 1 3 ALL_AD_ID"));
    }

    @Test
    public void absentGadPluginFallsBackToNextSource() throws Exception {
        assertFallsBackFrom("GadPlugin");
    }

    @Test
    public void absentTadPluginFallsBackToNextSource() throws Exception {
        assertFallsBackFrom("TadPlugin");
    }

    /**
     * With app ids set and a poi put under 1004, the given plugin is tried first. Its absence
     * shows as "noAD 91100", and the load then falls through to OadPlugin and succeeds.
     */
    private void assertFallsBackFrom(String plugin) throws Exception {
        AdConfig.gadAppId = AdConfig.tadAppId = "app-1";
        MobAdManager2.getInstance().putPoiArray(plugin, 1004, new String[]{"native-1"});
        MobAdPoiQueue.putPoiList("1011", new ArrayList<>(Arrays.asList(plugin, "OadPlugin")));
        NativeAdFactory.getNativeAd(activity, nativeListener).loadAD();
        waitFor("loaded");
        assertEquals(Arrays.asList("noAD 91100", "loaded"), calls);
        // AdConfig fields are static, so they are cleared for the tests that follow.
        AdConfig.gadAppId = AdConfig.tadAppId = null;
    }

    @Test
    public void hookRoutesPluginActivityStartAndLeavesOthers() throws Exception {
        HookHelper.replaceInstrumentation(activity);
        Intent adStart = new Intent().setClassName(activity, "com.qq.e.ads.ADActivity");
        activity.startActivity(adStart);
        // The intent is rewritten in place: its component package becomes "GadPlugin", and
        // Robolectric records no started activity for it.
        assertEquals("GadPlugin", adStart.getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent other = new Intent(activity, Activity.class);
        activity.startActivity(other);
        // An unrelated start passes through with the very same Intent object.
        assertSame(other, shadowOf(activity).getNextStartedActivity());

        // a start the original instrumentation refuses still fails for the caller
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent missing = new Intent().setClassName(activity, "com.gartevan.game.Missing");
        assertThrows(ActivityNotFoundException.class, () -> activity.startActivity(missing));
        // Restores the original instrumentation so later tests see an unhooked activity.
        HookHelper.releaseInstrumentation();
    }

    /**
     * Turns every stored statistics row into "typeid sdk actionid param showid". optString gives
     * "" for a missing key, and a row that is not JSON fails the test as a RuntimeException.
     */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (StatisticsBean bean : new SqliteStatisticsRepository(activity).queryAll()) {
            JSONObject e;
            try {
                e = new JSONObject(bean.getContent());
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
            out.add(e.optString("typeid") + " " + e.optString("sdk") + " " + e.optString("actionid") + " "
                    + e.optString("param") + " " + e.optString("showid"));
        }
        return out;
    }

    private void waitFor(String call) throws InterruptedException {
        Await.until(() -> calls.contains(call));
    }

    private final NativeListener nativeListener = new RecordingNativeListener();

    /**
     * An inner class so it can write calls and data. The fallback test subclasses it to change
     * fill from inside onNoAD.
     */
    private class RecordingNativeListener implements NativeListener {
        @Override
        public void onADLoaded(NativeTempletAdViewRef viewRef) {
            calls.add("templet");
        }

        @Override
        public void onADLoaded(NativeADDataRef adDataRef) {
            data = adDataRef;
            calls.add("loaded");
        }

        @Override
        public void onADLoaded(View adView) {
            calls.add("view");
        }

        @Override
        public void onNoAD(AdError error) {
            calls.add("noAD " + error.getErrorCode());
        }

        @Override
        public void onLoadLowPriorityFail() {
            calls.add("lowFail");
        }

        @Override
        public void onClick() {
            calls.add("click");
        }
    }

    private final NativeTempletAdListener templetListener = new NativeTempletAdListener() {
        @Override
        public void onAdSuccess(List<NativeTempletAdViewRef> list) {
            // Only the first view of the list is kept, and it is stored before the tag so waiters
            // can use it.
            templet = list.get(0);
            calls.add("templet");
        }

        @Override
        public void onAdFailed(AdError error) {
            calls.add("failed " + error.getErrorCode());
        }

        @Override
        public void onAdClick(NativeTempletAdViewRef ref) {
            calls.add("clicked");
        }

        @Override
        public void onAdShow(NativeTempletAdViewRef ref) {
            calls.add("shown");
        }

        @Override
        public void onAdClose(NativeTempletAdViewRef ref) {
            calls.add("closed");
        }

        @Override
        public void onRenderSuccess(NativeTempletAdViewRef ref) {
            calls.add("rendered");
        }

        @Override
        public void onRenderFailed(AdError error, NativeTempletAdViewRef ref) {
            calls.add("renderFailed");
        }

        @Override
        public void onLoadLowPriorityFail() {
            calls.add("lowFail");
        }
    };
}
