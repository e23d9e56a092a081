package com.gartevan.sdk.mobad;

import android.app.Application;
import android.os.Environment;

import com.gartevan.Await;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.util.SdkUtils;
import com.gartevan.stubserver.StubServer;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ad plugins listed by the server are downloaded, installed, reported and initialised (J12). */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The plugin tests need external storage to read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // RePlugin's installed set is static. Clearing it keeps installs from earlier tests from
        // counting.
        Field installed = RePlugin.class.getDeclaredField("installed");
        installed.setAccessible(true);
        ((Set<?>) installed.get(null)).clear();
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        MobAdManager.getInstance().setDebugHost(server.url());
        MobAdManager.getInstance().setGDTIsLibrary();
    }

    @After
    public void tearDown() {
        // Puts GadPlugin back in the static platform list in case a test removed it.
        if (!AdConfig.pluginPlatforms.contains("GadPlugin")) {
            AdConfig.pluginPlatforms.add("GadPlugin");
        }
        MobAdManager.exit(app);
        server.stop();
    }

    private void start() {
        MobAdManager.getInstance().init(new MobAdInitParams.Builder().setGameId("1013").setChannel("1104")
                .setVersion("1.3").setContext(app).build(), new LocalParams.Builder(LocalParamsType.OPPO).build());
    }

    @Test
    public void listedPluginIsInstalledAndReportedButNoInstalledOrDisabledOne() throws Exception {
        start();
        // The first start downloads TadPlugin, installs it and reports it once.
        Await.until(() -> server.count("/game/sdkdown") == 1);
        assertTrue(RePlugin.isPluginInstalled("TadPlugin"));
        // The last request is that report, and it names the plugin.
        assertEquals("TadPlugin", server.requests().get(server.requests().size() - 1).form().get("sdk"));
        MobAdManager.exit(app);
        // A second start must neither fetch nor report the installed plugin again.
        start();
        Await.until(() -> server.count("/game/sdkinfo") == 2);
        // Waits a little longer so any late download or report would still be counted.
        Await.settle();
        assertEquals(1, server.count("/plugin/TadPlugin.apk"));
        // GadPlugin is never downloaded in this setup.
        assertEquals(0, server.count("/plugin/GadPlugin.apk"));
        assertEquals(1, server.count("/game/sdkdown"));
    }

    @Test
    public void failedDownloadInstallsAndReportsNothing() throws Exception {
        // the download fails while an earlier copy that would install lies where the plugin goes
        File earlier = new File(SdkUtils.getStoragePath("TadPlugin"));
        // Creates the parent folders so the empty file can sit where the plugin goes.
        earlier.getParentFile().mkdirs();
        assertTrue(earlier.createNewFile());
        server.setFailing("/plugin/TadPlugin.apk");
        start();
        Await.until(() -> server.count("/plugin/TadPlugin.apk") == 1);
        Await.settle();
        // The leftover file must not be installed after a failed download.
        assertFalse(RePlugin.isPluginInstalled("TadPlugin"));
        assertEquals(0, server.count("/game/sdkdown"));
    }
}
