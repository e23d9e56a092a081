/*
 * Checks the rules that ad loading depends on, calling MobAdPoiQueue, MobAdManager2 and
 * SqliteParamRepository directly. The poi queue follows the given plugin order and then runs dry,
 * and poi arrays are read by index. The weight for 1009 is read from 1001, stored params come back
 * with their arrays, and init reports failure with the server down and nothing cached. Most tests
 * share the MobAdManager2 singleton, so values put by one test stay for later ones. The last test
 * therefore clears its static instance by reflection before starting.
 */
package com.gartevan.sdk.mobad;

import com.gartevan.example.Host;
import com.gartevan.sdk.a.SqliteParamRepository;
import com.gartevan.sdk.model.SdkModel;
import com.gartevan.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the start and every ad type rest on: queue order, poi index, weights, stored params, init failure. */
@RunWith(RobolectricTestRunner.class)
public class AdParamsRulesTest {

    @Test
    public void queueFollowsPluginOrderThenRunsOut() {
        MobAdPoiQueue queue = new MobAdPoiQueue();
        queue.enqueuePois(new MobAdPoiParams.Builder().setOppoPoi("o").setVivoPoi("v").build(),
                new ArrayList<>(Arrays.asList("VadPlugin", "GadPlugin", "OadPlugin")));
        assertEquals("VadPlugin", queue.head.getSdkPlugin());
        assertEquals("v", queue.head.getPoi());
        // GadPlugin still gets a slot although the params set no poi for it, so the queue is built
        // from the plugin list and not from the pois present.
        assertEquals("GadPlugin", queue.nextPoiModel().getSdkPlugin());
        assertEquals("o", queue.nextPoiModel().getPoi());
        // After three entries nextPoiModel gives null rather than wrapping round, and a queue that
        // was never filled gives null on the first call.
        assertNull(queue.nextPoiModel());
        assertNull(new MobAdPoiQueue().nextPoiModel());
    }

    @Test
    public void poiIsPickedByIndexAndNonePastTheEnd() {
        // SPLASH lookups read the array stored under 1003. With two entries, index 1 gives "s1"
        // and index 2 is past the end, which gives a null poi rather than an exception.
        MobAdManager2.getInstance().putPoiArray("VadPlugin", 1003, new String[]{"s0", "s1"});
        assertEquals("s1", MobAdManager2.getInstance().buildPoiParams(AdType.SPLASH, 1).getVivoPoi());
        assertNull(MobAdManager2.getInstance().buildPoiParams(AdType.SPLASH, 2).getVivoPoi());
    }

    @Test
    public void weightOf1009FollowsThatOf1001() {
        MobAdManager2.getInstance().setPluginWeight("1001", 30);
        // Only 1001 was set, so 30 coming back for 1009 shows that 1009's weight is taken from
        // 1001's.
        assertEquals(30, MobAdManager2.getInstance().getPluginWeight("1009"));
    }

    @Test
    public void storedParamsComeBackWithTheirPoiArrays() {
        SdkModel model = new SdkModel("app-1", "OadPlugin");
        model.setBannerPoi(new String[]{"b1", "b2"});
        SqliteParamRepository repository = new SqliteParamRepository(RuntimeEnvironment.getApplication());
        repository.save(model);
        SdkModel stored = repository.findByPluginName("OadPlugin");
        assertEquals("app-1", stored.getAppId());
        assertArrayEquals(new String[]{"b1", "b2"}, stored.getBannerPoi());
        // An array that was never set comes back as null, not as an empty array.
        assertNull(stored.getSplashPoi());
        // a model in memory keeps its appId over the stored one
        MobAdManager2.getInstance().setPluginAppId("OadPlugin", "app-2");
        // loadModels reads the stored OadPlugin row (appId app-1) while an in-memory model for
        // OadPlugin already exists. OadPlugin's appId is what getOppoAppId returns.
        MobAdManager2.getInstance().loadModels(RuntimeEnvironment.getApplication());
        assertEquals("app-2", MobAdManager2.getInstance().getAdParams().getOppoAppId());
    }

    @Test
    public void initFailsWhenTheServerIsDownAndNothingIsCached() throws Exception {
        // Setting the static field to null makes the next getInstance build a fresh manager, so no
        // params put by earlier tests count as cached.
        Field instance = MobAdManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StubServer server = Host.startServer();
        server.setDown(true);
        // The callback may run on another thread and an anonymous class can only capture final
        // locals, so the message is passed out through a one-slot array and polled.
        final String[] failed = new String[1];
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setContext(RuntimeEnvironment.getApplication())
                .setGameId("1013").setChannel("1104").setVersion("1.3").setInitListener(new InitListener() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        failed[0] = msg;
                    }
                }).build());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed[0] != null;
            }
        }));
        // Calls exit and stops the server so later tests start without an initialised SDK or a
        // down server.
        MobAdManager.exit(RuntimeEnvironment.getApplication());
        server.stop();
    }
}
