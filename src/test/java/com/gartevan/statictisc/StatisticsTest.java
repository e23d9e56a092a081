/*
 * Checks that two event pipelines reach a StubServer. Game events go through JhtcStatistics into
 * SqliteCacheDao and up to /game/api/gameEvent, and ad events go through StatisticsManager into
 * SqliteStatisticsRepository and up to /game/adEvent. Tests fill a store to its upload size, wait
 * on the server's request counts, and then check that rows are removed once accepted or kept when
 * the server is down. Each test starts its own server and points JhtcStatistics.serverUrl at it.
 * Further tests cover starting off the main thread, duplicate keys, and reuse of a registered user
 * id.
 */
package com.gartevan.statictisc;

import android.app.Application;
import android.os.Looper;

import com.gartevan.Await;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.sdk.a.SqliteStatisticsRepository;
import com.gartevan.sdk.analytics.StatisticsBuffer;
import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.mobad.LocalParams;
import com.gartevan.sdk.mobad.LocalParamsType;
import com.gartevan.sdk.mobad.MobAdInitParams;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.statictisc.model.StatisticsBean;
import com.gartevan.statictisc.storage.SqliteCacheDao;
import com.gartevan.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game events (J9) and ad events (J8) reach the server and leave the store only when accepted. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Set before any init so game statistics requests go to this test's server.
        JhtcStatistics.serverUrl = server.url();
    }

    @After
    public void tearDown() {
        MobAdManager.exit(app);
        server.stop();
    }

    private void startGameStatistics() throws InterruptedException {
        JhtcStatistics.init(app, "1013", "1104", "1.3", true);
        // Either request counts, since a stored user id makes init log in instead of register, as
        // the last test shows.
        Await.until(() -> server.count("/game/api/register") + server.count("/game/api/login") > 0);
    }

    private void startSdk() throws InterruptedException {
        MobAdManager.getInstance().setDebugHost(server.url());
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                .setVersion("1.3").setContext(app).build(), new LocalParams.Builder(LocalParamsType.OPPO).build());
        // The SDK start is taken as done once the server has seen two /game/adparam requests.
        Await.until(() -> server.count("/game/adparam") == 2);
    }

    @Test
    public void gameEventsAreUploadedAtTwentyAndDeleted() throws Exception {
        startGameStatistics();
        // Twenty game events are expected to cause exactly one upload.
        for (int i = 0; i < 20; i++) {
            AdsManager.statisticsEvent(1, 2, 3, i);
        }
        Await.until(() -> server.count("/game/api/gameEvent") == 1);
        // The gameEvent upload is taken to be the last request the server saw; its form field
        // "data" must carry magcid and the game id 1013.
        String data = server.requests().get(server.requests().size() - 1).form().get("data");
        assertTrue(data, data.contains("magcid") && data.contains("1013"));
        // Rows leave the cache only after the upload is accepted, so this waits for the store to
        // empty.
        Await.until(() -> new SqliteCacheDao(app).getAll().isEmpty());
    }

    @Test
    public void adEventsAreUploadedAtFiveAndDeleted() throws Exception {
        startSdk();
        for (int i = 0; i < 4; i++) {
            // The poi holds &, = and + so the check below shows the form encoding survives
            // decoding; four events are one short of an upload.
            StatisticsManager.getInstance().reportEvent1001("OadPlugin", "poi a&b=c+d", "1", "show" + i);
        }
        // hasOtherSDKparams adds the fifth ad event, the one whose data carries "checkparams", and
        // that triggers the upload.
        MobAdManager.getInstance().hasOtherSDKparams();
        Await.until(() -> server.count("/game/adEvent") == 1);
        String data = StubServer.form(server.bodies("/game/adEvent").get(0)).get("data");
        assertTrue(data, data.startsWith("[") && data.contains("poi a&b=c+d") && data.contains("checkparams") && data.contains("1013"));
        Await.until(() -> new SqliteStatisticsRepository(app).queryAll().isEmpty());
    }

    @Test
    public void failedUploadKeepsTheRows() throws Exception {
        startGameStatistics();
        startSdk();
        // Downed after both starts finished, so only the uploads fail.
        server.setDown(true);
        for (int i = 0; i < 20; i++) {
            AdsManager.statisticsEvent(1, 2, 3, i);
        }
        for (int i = 0; i < 5; i++) {
            StatisticsManager.getInstance().reportEvent1001("OadPlugin", "poi", "1", "show" + i);
        }
        Await.until(() -> server.count("/game/api/gameEvent") == 1 && server.count("/game/adEvent") == 1);
        // Gives any late delete a chance to run before the rows are counted; all 20 game rows and
        // all 5 ad rows must remain.
        Await.settle();
        assertEquals(20, new SqliteCacheDao(app).getAll().size());
        assertEquals(5, new SqliteStatisticsRepository(app).queryAll().size());
    }

    @Test
    public void startOffTheMainThreadUploadsStoredEvents() throws Exception {
        // One row is stored in each store before either start, so the only way a gameEvent or
        // adEvent upload happens is by sending rows already stored.
        new SqliteCacheDao(app).add(new StatisticsBean("game", "{}", 1));
        new SqliteStatisticsRepository(app).save(new StatisticsBean("ad", "{}", 1));
        Thread starter = new Thread(() -> {
            JhtcStatistics.init(app, "1013", "1104", "1.3", true);
            MobAdManager.getInstance().setDebugHost(server.url());
            MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                    .setVersion("1.3").setContext(app).setDebug(true).build());
        });
        starter.start();
        // A start that blocks its calling thread would keep the thread alive past five seconds and
        // fail the assertion below.
        starter.join(5000);
        assertFalse("the start hangs", starter.isAlive());
        // Runs main-looper work posted by the background start, which Robolectric does not run by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> server.count("/game/api/gameEvent") == 1 && server.count("/game/adEvent") == 1);
        Await.until(() -> server.count("/game/adparam") == 2);
    }

    @Test
    public void duplicateEventIsStoredOnce() {
        // Two beans with the same key and content go into each store; each store must keep a
        // single row.
        EventUploader uploader = new EventUploader(server.url(), app, 1000);
        uploader.add(new StatisticsBean("key", "{}", 1));
        uploader.add(new StatisticsBean("key", "{}", 1));
        assertEquals(1, new SqliteCacheDao(app).getAll().size());
        StatisticsBuffer buffer = new StatisticsBuffer(server.url(), app, 1000);
        buffer.add(new StatisticsBean("key", "{}", 1));
        buffer.add(new StatisticsBean("key", "{}", 1));
        assertEquals(1, new SqliteStatisticsRepository(app).queryAll().size());
    }

    @Test
    public void registeredUserIdIsStoredAndNextInitLogsIn() throws Exception {
        startGameStatistics();
        // Registration stores the returned id, and JhtcStatistics.userId must hold the same value.
        Await.until(() -> UserIdStore.getUserId(app) != null);
        String userId = UserIdStore.getUserId(app);
        assertEquals(userId, JhtcStatistics.userId);
        // A second init with the id stored must log in with that userid, and register stays at one
        // request.
        JhtcStatistics.init(app, "1013", "1104", "1.3", true);
        Await.until(() -> server.count("/game/api/login") == 1);
        assertEquals(userId, server.requests().get(server.requests().size() - 1).form().get("userid"));
        assertEquals(1, server.count("/game/api/register"));
    }
}
