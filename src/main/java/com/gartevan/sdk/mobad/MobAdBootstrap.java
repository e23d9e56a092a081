package com.gartevan.sdk.mobad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartevan.sdk.analytics.StatisticsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdk.http.GameApi;
import com.gartevan.sdk.http.HttpClient;
import com.gartevan.sdk.http.HttpPoster;
import com.gartevan.sdk.http.JsonUtil;
import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.PrefsUtil;
import com.gartevan.sdk.util.SdkUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qihoo360.replugin.RePlugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * SDK 启动: 读取缓存参数, 向服务器注册/登录并拉取广告参数, 初始化各广告SDK
 */
public class MobAdBootstrap {
    /* 广告参数的有效期 */
    static final long PARAMS_EXPIRE_MS = 30 * 60 * 1000;

    /**
     * PARAMS_EXPIRE_MS is 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes. These statics stay null
     * or 0 until init runs.
     */
    public static Context appContext;
    public static WeakReference<Activity> activityRef;
    public static Handler mainHandler;
    public static int delayTimes;
    public static String appKey;        // 游戏ID
    public static String channel;       // 渠道号
    public static String version;       // 游戏版本号
    public static String userId;
    /**
     * Replace this with setServerUrl before init. init passes the URL to StatisticsManager and
     * keeps no later value.
     */
    public static String serverUrl = "http://stats-server.example:9565";

    /**
     * Must be set before init; applyLocalParams reads it only once, during init.
     */
    private static LocalParams localParams;
    /**
     * Stays 0 until both parameter requests succeed, so the first refreshParamsIfExpired call
     * after init always fetches.
     */
    private static long paramsTime;
    /**
     * Prevents refreshParamsIfExpired from starting a second fetch while one is running.
     */
    private static boolean fetching;
    /**
     * Keyed by package name. Entries are removed when the install broadcast arrives, so each
     * install is tracked at most once.
     */
    private static final HashMap<String, DownloadInfo> downloadInfos = new HashMap<>();
    private static BroadcastReceiver packageReceiver;

    static void setLocalParams(LocalParams params) {
        localParams = params;
    }

    static void init(Context ctx, String gameId, String channelTxt, String versionTxt, boolean isDebug) {
        appContext = ctx.getApplicationContext();
        // activityRef is set only when ctx is an Activity; otherwise it keeps any earlier value.
        if (ctx instanceof Activity) {
            activityRef = new WeakReference<>((Activity) ctx);
        }
        mainHandler = new Handler(Looper.getMainLooper());
        appKey = gameId;
        channel = channelTxt;
        version = versionTxt;
        userId = PrefsUtil.getUserId(appContext);
        // Debug mode lowers the statistics interval from 60000 to 1000.
        StatisticsManager.getInstance().init(serverUrl + "/game/adEvent", appContext, isDebug ? 1000 : 60000);

        // 先加载缓存的参数, 服务器不可用时仍可展示广告
        MobAdManager2.getInstance().loadModels(appContext);
        // The stored order and splash list are used until the server replies. A null order keeps
        // the queue's default.
        MobAdManager2.getInstance().loadPoiCache();
        List<String> order = SdkUtils.splitToList(PrefsUtil.getPriority(appContext));
        if (order != null) {
            MobAdPoiQueue.setPluginOrder(order);
        }
        // The splash list is stored under key "1003", the same key applyOrderParams reads from
        // "lists".
        MobAdPoiQueue.putPoiList(String.valueOf(1003), SdkUtils.splitToList(PrefsUtil.getSplashPriority(appContext)));
        delayTimes = PrefsUtil.getDelayTime(appContext);
        // This runs after the cache loads, so local params override cached values for their alias.
        // applyPluginParams later overrides both.
        applyLocalParams();
        registerPackageReceiver();

        // Without a stored userId the device registers; otherwise it logs in.
        if (TextUtils.isEmpty(userId)) {
            GameApi.getInstance().register(appContext, new HttpPoster.ResponseCallback() {
                @Override
                public void onSuccess(String resp) {
                    // If the reply has no userid, userId stays empty and the fetch still goes
                    // ahead.
                    String id = SdkUtils.toSafeString(JsonUtil.getValue(JsonUtil.parseObject(resp), "userid"));
                    if (!TextUtils.isEmpty(id)) {
                        userId = id;
                        PrefsUtil.setUserId(appContext, id);
                    }
                    fetchAdParams(initPlugins);
                }

                @Override
                public void onError(String errMsg) {
                    LogUtil.e("register failed: " + errMsg);
                    // Registration failure skips the parameter fetch and starts the SDKs with
                    // cached and local params only.
                    initPlugins.run();
                }
            });
        } else {
            GameApi.getInstance().login(appContext, userId, new HttpPoster.ResponseCallback() {
                @Override
                public void onSuccess(String resp) {
                    fetchAdParams(initPlugins);
                }

                @Override
                public void onError(String errMsg) {
                    LogUtil.e("login failed: " + errMsg);
                    // Login failure still fetches, because a userId already exists.
                    fetchAdParams(initPlugins);
                }
            });
        }
    }

    /**
     * 本地参数作为上线渠道SDK的 AppId 与广告位
     */
    private static void applyLocalParams() {
        if (localParams == null) {
            return;
        }
        // Slot keys: 1001 interstitial, 1002 reward video, 1003 splash, 1004 native, 1005 banner.
        // Only server params set 1006, native template.
        String alias = (localParams.getType() == null ? LocalParamsType.OPPO : localParams.getType()).getName();
        MobAdManager2 manager = MobAdManager2.getInstance();
        manager.setPluginAppId(alias, localParams.getAppId());
        manager.putPoiArray(alias, 1001, SdkUtils.splitCsv(localParams.getInterstitialId()));
        manager.putPoiArray(alias, 1002, SdkUtils.splitCsv(localParams.getRewardVideoId()));
        manager.putPoiArray(alias, 1003, SdkUtils.splitCsv(localParams.getSplashId()));
        manager.putPoiArray(alias, 1004, SdkUtils.splitCsv(localParams.getNativeId()));
        manager.putPoiArray(alias, 1005, SdkUtils.splitCsv(localParams.getBannerId()));
    }

    /**
     * 初始化已配置的广告SDK, 然后报告初始化结果
     */
    private static final Runnable initPlugins = new Runnable() {
        @Override
        public void run() {
            // fetchPlugins is asynchronous. Downloaded plugins are initialised later in
            // downloadPlugin, not in this loop.
            fetchPlugins();
            for (LocalParamsType type : LocalParamsType.values()) {
                MobAdManager.getInstance().initByName(type.getName());
            }
            // Success depends only on whether any model exists, whether cached, local or fetched.
            if (MobAdManager2.getInstance().hasModels()) {
                MobAdManager.getInstance().setInitSucceed();
            } else {
                MobAdManager.getInstance().setInitFaild();
            }
        }
    };

    /**
     * 下载服务器列出的、未安装的插件, 安装、上报后初始化
     */
    private static void fetchPlugins() {
        GameApi.getInstance().getSdkInfo(appContext, userId, new HttpPoster.ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                JSONArray plugins = JsonUtil.getValue(JsonUtil.parseObject(resp), "plugins");
                // A missing "plugins" array skips the loop. Only plugin-platform names that are
                // not yet installed are downloaded.
                for (int i = 0; plugins != null && i < plugins.length(); i++) {
                    JSONObject plugin = plugins.optJSONObject(i);
                    String name = plugin.optString("sdk");
                    if (AdConfig.pluginPlatforms.contains(name) && !RePlugin.isPluginInstalled(name)) {
                        downloadPlugin(name, plugin.optString("url"), SdkUtils.getStoragePath(name));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.e("sdkinfo failed: " + errMsg);
            }
        });
    }

    private static void downloadPlugin(final String name, String url, final String path) {
        // No storage path means no download.
        if (path == null) {
            return;
        }
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // initByName runs only after a successful install. The report's result is ignored.
                if (RePlugin.install(path)) {
                    GameApi.getInstance().reportSdkDown(userId, name, new HttpPoster.ResponseCallback() {
                        @Override
                        public void onSuccess(String resp) {
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
                    MobAdManager.getInstance().initByName(name);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtil.e("plugin download failed: " + name + " " + e);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * 拉取广告参数(type 1: 各SDK的AppId与广告位, type 2: 顺序、权重、缓存与延时), 应用并保存
     */
    private static void fetchAdParams(final Runnable then) {
        // Every exit path below resets fetching and runs then exactly once.
        fetching = true;
        GameApi.getInstance().fetchPluginParams(userId, new HttpPoster.ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                // Plugin params are applied and saved even if the order request that follows
                // fails.
                applyPluginParams(JsonUtil.parseObject(resp));
                GameApi.getInstance().fetchOrderParams(userId, new HttpPoster.ResponseCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        applyOrderParams(JsonUtil.parseObject(resp));
                        // paramsTime changes only when both requests succeed, so a partial failure
                        // is retried at the next refresh check.
                        paramsTime = System.currentTimeMillis();
                        fetching = false;
                        then.run();
                    }

                    @Override
                    public void onError(String errMsg) {
                        fetching = false;
                        then.run();
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                LogUtil.e("adparam failed: " + errMsg);
                fetching = false;
                then.run();
            }
        });
    }

    private static void applyPluginParams(JSONObject reply) {
        JSONArray params = JsonUtil.getValue(reply, "params");
        // No "params" array means nothing is changed and nothing is saved.
        if (params == null) {
            return;
        }
        MobAdManager2 manager = MobAdManager2.getInstance();
        for (int i = 0; i < params.length(); i++) {
            JSONObject param = params.optJSONObject(i);
            String alias = param.optString("pluginName");
            manager.setPluginAppId(alias, param.optString("appId"));
            manager.putPoiArray(alias, 1001, SdkUtils.splitCsv(param.optString("interstitialPoi")));
            manager.putPoiArray(alias, 1002, SdkUtils.splitCsv(param.optString("rewardVideoPoi")));
            manager.putPoiArray(alias, 1003, SdkUtils.splitCsv(param.optString("splashPoi")));
            manager.putPoiArray(alias, 1004, SdkUtils.splitCsv(param.optString("nativePoi")));
            manager.putPoiArray(alias, 1005, SdkUtils.splitCsv(param.optString("bannerPoi")));
            manager.putPoiArray(alias, 1006, SdkUtils.splitCsv(param.optString("nativeTempletPoi")));
        }
        // Saved once, after all entries are applied.
        manager.saveModels(appContext);
    }

    private static void applyOrderParams(JSONObject reply) {
        if (reply == null) {
            return;
        }
        String priority = reply.optString("priority");
        // An empty priority keeps the current order and the stored value.
        if (!TextUtils.isEmpty(priority)) {
            MobAdPoiQueue.setPluginOrder(SdkUtils.splitToList(priority));
            PrefsUtil.setPriority(appContext, priority);
        }
        JSONObject lists = reply.optJSONObject("lists");
        if (lists != null) {
            for (Iterator<String> it = lists.keys(); it.hasNext(); ) {
                String key = it.next();
                MobAdPoiQueue.putPoiList(key, SdkUtils.splitToList(lists.optString(key)));
            }
            // Only the splash list is stored. Other lists live in memory until the next fetch. If
            // key 1003 is missing, optString stores an empty string.
            PrefsUtil.setSplashPriority(appContext, lists.optString(String.valueOf(1003)));
        }
        JSONObject weights = reply.optJSONObject("weights");
        if (weights != null) {
            for (Iterator<String> it = weights.keys(); it.hasNext(); ) {
                String key = it.next();
                // A missing or non-numeric weight becomes 100.
                MobAdManager2.getInstance().setPluginWeight(key, weights.optInt(key, 100));
            }
        }
        JSONObject poiCache = reply.optJSONObject("poiCache");
        if (poiCache != null) {
            // When present, poiCache replaces the whole cache. When absent, the old cache is kept.
            MobAdManager2.getInstance().clearPoiCache();
            for (Iterator<String> it = poiCache.keys(); it.hasNext(); ) {
                String key = it.next();
                MobAdManager2.getInstance().appendPoiValue(key, poiCache.optString(key));
            }
            MobAdManager2.getInstance().savePoiCaches();
        }
        // A missing delayTime keeps the current value, which is written back either way.
        delayTimes = reply.optInt("delayTime", delayTimes);
        PrefsUtil.setDelayTime(appContext, delayTimes);
    }

    /**
     * 参数过期时在后台重新拉取, 不阻塞调用者
     */
    static void refreshParamsIfExpired() {
        // Skipped before init, during a fetch, or within 30 minutes of the last full success.
        if (appContext == null || fetching || System.currentTimeMillis() - paramsTime < PARAMS_EXPIRE_MS) {
            return;
        }
        // The empty Runnable means a refresh updates params but does not re-initialise SDKs.
        fetchAdParams(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    static void setServerUrl(String host) {
        if (!TextUtils.isEmpty(host)) {
            serverUrl = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
        }
    }

    /**
     * 广点通以库的形式接入, 不再作为插件下载
     */
    static void disableGadPlugin() {
        // Call this before fetchPlugins runs, or GadPlugin may still be downloaded.
        AdConfig.pluginPlatforms.remove("GadPlugin");
    }

    /**
     * 安装前保存下载信息, 安装完成时上报
     */
    public static void putDownloadInfo(DownloadInfo info) {
        // A later entry for the same package replaces the earlier one.
        downloadInfos.put(info.getPackageName(), info);
    }

    private static void registerPackageReceiver() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The package name is the scheme-specific part of the "package:" URI. Each
                // tracking URL is requested with GET.
                DownloadInfo info = downloadInfos.remove(intent.getData().getSchemeSpecificPart());
                if (info != null && info.getInstallEndBean() != null && info.getInstallEndBean().getTracking_url() != null) {
                    for (String url : info.getInstallEndBean().getTracking_url()) {
                        HttpClient.create().get(null, url);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered on the application context, so the receiver stays active until
        // unregisterPackageReceiver.
        appContext.registerReceiver(packageReceiver, filter);
    }

    static void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
            // Cleared so a second call does nothing.
            packageReceiver = null;
        }
    }
}
