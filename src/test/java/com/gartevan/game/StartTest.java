/*
 * Drives the whole start flow through Host: launch, SDK init against the server, the splash, then
 * the game screen; a second test runs the same start with no splash fill. The first test also
 * checks that the ad params from the server were stored in memory, AdConfig, the poi plugin order,
 * prefs and SQLite, and that registration was requested exactly once.
 */
package com.gartevan.game;

import android.app.Activity;

import com.gartevan.example.Host;
import com.gartevan.oppolibrary.activity.SplashActivity;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.sdk.a.SqliteParamRepository;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.mobad.MobAdManager2;
import com.gartevan.sdk.mobad.MobAdPoiQueue;
import com.gartevan.sdk.util.PrefsUtil;
import com.gartevan.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1 (launcher → SDK init against the server → splash ad → game screen) and J2 (splash with fallback). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        // Static, so it is reset here for the next test.
        LoadManager.noFill = false;
        MobAdManager.exit(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /**
     * Used with Host.waitFor: true once the top activity is an instance of cls. isInstance gives
     * false for null, so having no top activity counts as not yet.
     */
    private static Callable<Boolean> topIs(final Class<? extends Activity> cls) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cls.isInstance(Host.top());
            }
        };
    }

    @Test
    public void launcherInitsSdkShowsSplashAndReachesGameScreen() throws Exception {
        Host.launch();
        assertTrue(Host.waitFor(topIs(SplashActivity.class)));
        // the params from the server are in memory, SQLite and prefs
        assertEquals("oad-app-1", MobAdManager2.getInstance().getAdParams().getOppoAppId());
        assertEquals("oad-app-1", AdConfig.oadAppId);
        assertEquals(Arrays.asList("OadPlugin", "OPENGadPlugin"), MobAdPoiQueue.getPluginOrder());
        // The stored priority is the same plugin order, joined by commas.
        assertEquals("OadPlugin,OPENGadPlugin", PrefsUtil.getPriority(RuntimeEnvironment.getApplication()));
        assertEquals("oad-app-1", new SqliteParamRepository(RuntimeEnvironment.getApplication()).findByPluginName("OadPlugin").getAppId());
        assertEquals(1, server.count("/game/register"));
        assertNotNull(Host.find(Host.top().getWindow().getDecorView(), "Ad oad-splash-1"));
        // Closing the splash is what moves the app on to the game screen.
        assertTrue(Host.click(Host.top().getWindow().getDecorView(), "Close"));
        assertTrue(Host.waitFor(topIs(UnityPlayerActivity.class)));
    }

    @Test
    public void splashWithNoFillFallsBackToTheGameScreen() throws Exception {
        // With no fill the splash has no ad to show, and the launch must still reach the game
        // screen.
        LoadManager.noFill = true;
        Host.launch();
        assertTrue(Host.waitFor(topIs(UnityPlayerActivity.class)));
    }
}
