/*
 * A lazily created singleton that checks the SDK start-up parameters, passes them to
 * MobAdBootstrap and initializes each vendor plugin by name once its app id is set. init has to
 * run first. It stores the shared InitListener and puts the debug flag and game id into
 * MobAdManager2's ad params, which initByName later reads for app ids. The class also forwards the
 * host Application's lifecycle calls to RePlugin and offers feature checks backed by
 * MobAdManager2's cached data. It relays init success or failure to the stored listener.
 */
package com.gartevan.sdk.mobad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.PluginStateChecker;
import com.gartevan.sdk.util.SdkUtils;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.helper.LogDebug;

import java.lang.reflect.Field;

public class MobAdManager {
    private static MobAdManager sMobAdManager;
    /**
     * This field is static, so the listener from the latest init call serves every initByName call
     * and both setInitSucceed and setInitFaild.
     */
    private static InitListener initListener;

    public static MobAdManager getInstance() {
        // The instance is created on the first call, inside a lock on the class. Later calls
        // return the same object.
        if (sMobAdManager == null) {
            synchronized (MobAdManager.class) {
                if (sMobAdManager == null) {
                    sMobAdManager = new MobAdManager();
                }
            }
        }
        return sMobAdManager;
    }

    private MobAdManager() {
    }

    void initByName(String pluginName) {
        // Does nothing until ad params exist. A vendor is started only when its plugin name
        // matches and its app id is non-empty. For example, initByName("VadPlugin") with an empty
        // vivo app id does nothing.
        if (MobAdManager2.getInstance().getAdParams() == null) {
            return;
        }
        if ("GadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getGdtAppId())) {
            initGdt(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getGdtAppId(), MobAdManager2.getInstance().getAdParams().isDebug());
        } else if ("OadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getOppoAppId())) {
            initOppo(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getOppoAppId(), MobAdManager2.getInstance().getAdParams().isDebug());
        } else if ("VadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getVivoAppId())) {
            initVivo(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getVivoAppId(), MobAdManager2.getInstance().getAdParams().isDebug());
        } else if ("TadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getTouTiaoAppId())) {
            initTouTiao(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getTouTiaoAppId(), MobAdManager2.getInstance().getAdParams().isDebug());
        } else if ("MadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getMeiZuAppId())) {
            // MeiZu and UC need an Activity, read through MobAdBootstrap.activityRef. If get()
            // returns null, initMeiZu reports failure through the listener.
            if (MobAdBootstrap.activityRef != null) {
                initMeiZu(MobAdBootstrap.activityRef.get(), MobAdManager2.getInstance().getAdParams().getMeiZuAppId(), MobAdManager2.getInstance().getAdParams().isDebug(), initListener);
            } else {
                LogUtil.i("无Activity上下文，魅族初始化失败！");
            }
        } else if ("FadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getF4399AppId())) {
            // Only MeiZu, 4399 and UC are given the init listener. The other vendors report no
            // completion through it.
            initF4399(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getF4399AppId(), MobAdManager2.getInstance().getAdParams().isDebug(), initListener);
        } else if ("UCadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getUcAppId())) {
            if (MobAdBootstrap.activityRef != null) {
                initUC(MobAdBootstrap.activityRef.get(), MobAdManager2.getInstance().getAdParams().getUcAppId(), MobAdManager2.getInstance().getAdParams().isDebug(), initListener);
            } else {
                LogUtil.i("无Activity上下文，UC初始化失败！");
            }
        } else if ("OPENGadPlugin".equals(pluginName) && !TextUtils.isEmpty(MobAdManager2.getInstance().getAdParams().getOpengAppId())) {
            initOPeng(MobAdBootstrap.appContext, MobAdManager2.getInstance().getAdParams().getOpengAppId(), MobAdManager2.getInstance().getAdParams().isDebug());
        }

    }

    public void init(MobAdInitParams params, LocalParams localParams) {
        // Throws if params, its context, version, gameId or channel is missing. localParams may be
        // null, as the one-argument overload shows.
        if (params == null || params.getContext() == null || TextUtils.isEmpty(params.getVersion()) || TextUtils.isEmpty(params.getGameId()) || TextUtils.isEmpty(params.getChannel())) {
            throw new RuntimeException("****** SDK init Failed  cause by Context/gameId/channel/version is MULL *****");
        }
        initListener = params.getInitListener();
        MobAdManager2.getInstance().getAdParams().setDebug(params.isDebug()).setGameId(params.getGameId());
        // Local params are handed over before MobAdBootstrap.init runs, so bootstrap already has
        // them when it starts.
        MobAdBootstrap.setLocalParams(localParams);
        MobAdBootstrap.init(params.getContext(), params.getGameId(), params.getChannel(), params.getVersion(), params.isDebug());
    }


    public void init(MobAdInitParams params) {
        init(params, null);
    }

    @Deprecated
    public boolean hasOtherSDKparams() {
        // Returns false and asks bootstrap to refresh expired params when the plugin order is
        // empty or MobAdManager2 has no models, reporting check result "0". Otherwise it reports
        // "1".
        if(MobAdPoiQueue.getPluginOrder() == null || MobAdPoiQueue.getPluginOrder().size() < 1){
            MobAdBootstrap.refreshParamsIfExpired();
            StatisticsManager.getInstance().reportCheckParams("0");
            return false;
        }
        if (!MobAdManager2.getInstance().hasModels()) {
            MobAdBootstrap.refreshParamsIfExpired();
            StatisticsManager.getInstance().reportCheckParams("0");
            return false;
        }
        StatisticsManager.getInstance().reportCheckParams("1");
        return true;
    }

    public boolean useNativeInterstitial() {
        // 1001, 1005 and 1007 are used as string keys into MobAdManager2's poi cache and plugin
        // weights.
        return MobAdManager2.getInstance().hasPoiCache(String.valueOf(1001));
    }

    public boolean useNativeBanner() {
        return MobAdManager2.getInstance().hasPoiCache(String.valueOf(1005));
    }

    public boolean useVideoInterstitial() {
        // Returns the opposite of SdkUtils.checkProbability applied to the weight stored for key
        // 1007.
        return !SdkUtils.checkProbability(MobAdManager2.getInstance().getPluginWeight(String.valueOf(1007)));
    }

    public void setDebugHost(String host) {
        MobAdBootstrap.setServerUrl(host);
    }

    public void setGDTIsLibrary() {
        // Turns off the GadPlugin path inside MobAdBootstrap.
        MobAdBootstrap.disableGadPlugin();
    }

    private static void initOppo(Context context, String mAppId, boolean isDebug) {
        // OPPO, OPENG, vivo, MeiZu, 4399 and UC are checked with
        // PluginStateChecker.isPluginAvailable. GDT and TouTiao are checked only with
        // RePlugin.isPluginInstalled.
        if (PluginStateChecker.isPluginAvailable("OadPlugin")) {
            LogUtil.i("initOppo");
            PluginLoader.initOppo(context, mAppId, isDebug);
        }
    }

    private static void initOPeng(Context context, String mAppId, boolean isDebug) {
        if (PluginStateChecker.isPluginAvailable("OPENGadPlugin")) {
            LogUtil.i("initOPeng");
            // OPENG is not initialized here; its app id is handed to PluginLoader.setChannelId.
            PluginLoader.setChannelId(mAppId);
        }
    }

    private static void initVivo(Context context, String mAppId, boolean isDebug) {
        if (PluginStateChecker.isPluginAvailable("VadPlugin")) {
            LogUtil.i("initVivo");
            PluginLoader.initVivo(context, mAppId, isDebug);
        }
    }

    private static void initGdt(Context context, String mAppId, boolean isDebug) {
        if (RePlugin.isPluginInstalled("GadPlugin")) {
            LogUtil.i("initGdt");
            // GDT is not initialized here either; its app id is handed to PluginLoader.setSdkKey.
            PluginLoader.setSdkKey(mAppId);
        }
    }

    private void initTouTiao(Context context, String mAppId, boolean isDebug) {
        if (RePlugin.isPluginInstalled("TadPlugin")) {
            LogUtil.i("initTT");
            // The app name is passed to TouTiao init as its appId argument.
            PluginLoader.initTouTiao(context, SdkUtils.getAppName(context), mAppId, isDebug);
        }
    }

    private void initMeiZu(Context context, String appId, boolean isDebug, InitListener listener) {
        // A null or non-Activity context is reported as a failed init. A missing MeiZu plugin is
        // reported as success instead.
        if (context == null || !(context instanceof Activity)) {
            setInitFaild();
            LogUtil.i("非Activity上下文，魅族无法初始化");
            return;
        }
        if (PluginStateChecker.isPluginAvailable("MadPlugin")) {
            LogUtil.i("initMeiZu");
            PluginLoader.initMeizu(context, appId, isDebug, listener);
        } else {
            setInitSucceed();
            return;
        }
    }

    private void initF4399(Context context, String appId, boolean isDebug, InitListener listener) {
        if (PluginStateChecker.isPluginAvailable("FadPlugin")) {
            LogUtil.i("initF4399");
            PluginLoader.init4399(context, appId, isDebug, listener);
        }
    }

    private void initUC(Context context, String appId, boolean isDebug, InitListener listener) {
        if (PluginStateChecker.isPluginAvailable("UCadPlugin")) {
            LogUtil.i("initUC");
            PluginLoader.initUc(context, appId, isDebug, listener);
        }
    }

    public static void exit(Context application) {
        // Unregisters the bootstrap package receiver first. OPPO exit is then called only if
        // RePlugin reports OadPlugin as running.
        MobAdBootstrap.unregisterPackageReceiver();
        if (RePlugin.isPluginRunning("OadPlugin")) {


            PluginLoader.exitOppo(application);

        }
    }

    public void attachBaseContext(Application app) {

        // Silence RePlugin's internal logging before it starts
        try {
            // Sets the private static LOG field of LogDebug to false by reflection. Any failure is
            // printed and start-up continues.
            final Field f = LogDebug.class.getDeclaredField("LOG");
            f.setAccessible(true);
            f.set(null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // RePlugin requires these two calls from the host Application, attachBaseContext first and
        // then onCreate.
        RePlugin.App.attachBaseContext(app);
    }

    public void onCreate() {

        RePlugin.App.onCreate();
    }

    public void setInitSucceed() {
        // Does nothing when init has not stored a listener.
        if(null != initListener ) {
            initListener.onSucceed();
        }
    }

    public void setInitFaild() {
        if(null != initListener ) {
            // The failure message is always the fixed text setInitFaild.
            initListener.onFailed("setInitFaild");
        }
    }
}
