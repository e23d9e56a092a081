/*
 * Keeps the ad SDK configuration in one process-wide instance. It holds per-alias SdkModel
 * entries, each with an app id and one ad-slot (poi) array per ad type, plus a string cache of poi
 * values per ad type code and per-code weights. Callers fill it with putPoiArray and
 * setPluginAppId, or restore it with loadModels, and every accepted app id is also copied into a
 * MobAdParams object. buildPoiParams then walks each alias, takes the array for the requested
 * AdType, picks one element by index and hands it to a MobAdPoiParams builder. The poi cache moves
 * between memory and PrefsUtil through loadPoiCache and savePoiCaches, and both depend on
 * MobAdBootstrap.appContext being set first.
 */
package com.gartevan.sdk.mobad;

import android.content.Context;
import android.text.TextUtils;

import com.gartevan.sdk.a.ParamRepository;
import com.gartevan.sdk.a.SqliteParamRepository;
import com.gartevan.sdk.model.SdkModel;
import com.gartevan.sdk.util.LogUtil;
import com.gartevan.sdk.util.PrefsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 联客广告聚合管理
 * <p>
 * 主要管理参数存储|查询(SDK 别名,AppId ,POI)
 */

public class MobAdManager2 {
    //-------------------------------------单例模式---------------------------------------------------
    private static volatile MobAdManager2 instance;

    public static MobAdManager2 getInstance() {
        // This is double-checked locking. The lock is taken only while no instance exists, and the
        // volatile field makes a fully built instance visible to other threads.
        if (instance == null) {
            // 如果instance 为空，此时才进入同步区，否则不进入
            synchronized (MobAdManager2.class) {// 对于Class的同步锁
                // Checked again under the lock, because another thread may have created the
                // instance while this one was waiting.
                if (instance == null)
                    instance = new MobAdManager2();
            }
        }
        return instance;
    }

    //-----------------------------------配置参数--------------------------------------------------
    /* 缓存SDK配置参数(key sdkAlias[注意插件别名]) */
    private HashMap<String, SdkModel> pluginModels;
    /* poi数组缓存 */
    private HashMap<String, String> poiCache = new HashMap<String, String>();
    /* sdk每个广告类型对应的权重 */
    private HashMap<String, Integer> pluginWeights = new HashMap<String, Integer>();
    /* SDK 初始化参数 */
    private MobAdParams adParams;

    /**
     * 构造方法
     */
    private MobAdManager2() {
        // pluginModels is filled only through putPoiArray, setPluginAppId and loadModels. adParams
        // lives as long as the singleton and collects each app id accepted by setPluginAppId.
        pluginModels = new HashMap<>();
        adParams = new MobAdParams();
    }

    //-------------------------------SDK配置参数维护--------------------------------------------------

    /**
     * 设置对应SDK 对应广告位ID
     *
     * @param sdkAlias { VadPlugin | GadPlugin | OadPlugin | TadPlugin | BadPlugin | ... }
     * @param adPoi    [ poi数组 ]
     */
    public void putPoiArray(String sdkAlias, int adType, String[] adPoi) {
        // A null or empty alias, or a null or empty array, is only logged and stored nowhere.
        if (TextUtils.isEmpty(sdkAlias) || adPoi == null || adPoi.length < 1) {
            LogUtil.e("****** 未设置广告位或插件别名 ****** pluginName=" + sdkAlias + " adType=" + adType + " poiArr=" + adPoi);
            return;
        }

        // An empty SdkModel is created so slots can be set before the alias has an app id.
        // setPluginAppId later fills in the same object.
        if (!pluginModels.containsKey(sdkAlias)) {
            pluginModels.put(sdkAlias, new SdkModel());
        }
        // Only the codes 1001 to 1006 are handled by setPoiForAdType. Any other adType leaves the
        // model unchanged, although the model may already have been created above.
        setPoiForAdType(adType, adPoi, pluginModels.get(sdkAlias));
    }

    /**
     * 设置SDK的AppId到参数中
     */
    public void setPluginAppId(String sdkAlias, String appId) {
        if (TextUtils.isEmpty(sdkAlias) || TextUtils.isEmpty(appId)) {
            LogUtil.e("****** 未设置appId或插件别名 ******");
            return;
        }
        // A repeated call for the same alias replaces the app id on the existing model, so any poi
        // arrays already set are kept.
        if (!pluginModels.containsKey(sdkAlias)) {
            pluginModels.put(sdkAlias, new SdkModel(appId, sdkAlias));
        } else {
            pluginModels.get(sdkAlias).setAppId(appId).setPluginName(sdkAlias);
        }

        // Only these nine aliases are copied into adParams. Any other alias is stored in
        // pluginModels only.
        if ("VadPlugin".equals(sdkAlias)) {
            adParams.setVivoAppId(appId);
        } else if ("GadPlugin".equals(sdkAlias)) {
            adParams.setGdtAppId(appId);
        } else if ("OadPlugin".equals(sdkAlias)) {
            adParams.setOppoAppId(appId);
        } else if ("TadPlugin".equals(sdkAlias)) {
            adParams.setTouTiaoAppId(appId);
        } else if ("BadPlugin".equals(sdkAlias)) {
            adParams.setBaiDuAppId(appId);
        } else if ("MadPlugin".equals(sdkAlias)) {
            adParams.setMeiZuAppId(appId);
        } else if ("OPENGadPlugin".equals(sdkAlias)) {
            adParams.setOpengAppId(appId);
        } else if ("FadPlugin".equals(sdkAlias)) {
            adParams.setF4399AppId(appId);
        } else if ("UCadPlugin".equals(sdkAlias)) {
            adParams.setUcAppId(appId);
        }
    }

    public MobAdParams getAdParams() {
        return adParams;
    }

    /**
     * 按广告类型生成各SDK的广告位参数
     *
     * @param adType 广告类型 {@link AdType}
     * @param index  poi数组下标
     */
    public MobAdPoiParams buildPoiParams(AdType adType, int index) {
        // This runs before pluginModels is read, so the loop sees the maps as they are after the
        // call.
        MobAdBootstrap.refreshParamsIfExpired();

        // Returns null rather than an empty MobAdPoiParams when nothing is configured.
        if (pluginModels == null || pluginModels.size() < 1) {
            return null;
        }
        MobAdPoiParams.Builder builder = new MobAdPoiParams.Builder();
        for (String pluginName : pluginModels.keySet()) {
            // The enum is turned into its numeric code, for example BANNER to "1005".
            // isPluginDisabled returns false for every input, so every stored alias goes on to
            // putPoiToBuilder.
            if (isPluginDisabled(getAdTypeCode(adType), pluginName)) {
                LogUtil.d("后台设置了关闭:" + pluginName);
                continue;
            } else {
                // getPoiByType can return null when the alias has no array for this type.
                // selectPoi turns that into a null slot, so no exception is thrown.
                putPoiToBuilder(index, builder, pluginName, getPoiByType(pluginModels.get(pluginName), adType));
            }
        }
        return builder.build();
    }

    private String[] getPoiByType(SdkModel modelWrapper, AdType adType) {
        String[] localPoiArr = null;
        switch (adType) {
            case NATIVE:
                localPoiArr = modelWrapper.getNativePoi();
                break;
            case NATIVE_TEMPLET:
                localPoiArr = modelWrapper.getNativeTempletPoi();
                break;
            case BANNER:
                localPoiArr = modelWrapper.getBannerPoi();
                break;
            case SPLASH:
                localPoiArr = modelWrapper.getSplashPoi();
                break;
            case INTERSTITIAL:
                localPoiArr = modelWrapper.getInterstitialPoi();
                break;
            case REWARD_VIDEO:
                localPoiArr = modelWrapper.getRewardVideoPoi();
                break;
        }
        return localPoiArr;
    }

    /**
     * The codes match the cases in setPoiForAdType, so a slot stored under 1005 is found again
     * through BANNER. Any other enum constant gives "".
     */
    private String getAdTypeCode(AdType adType) {
        String codeType = "";
        switch (adType) {
            case NATIVE:
                codeType = String.valueOf(1004);
                break;
            case NATIVE_TEMPLET:
                codeType = String.valueOf(1006);
                break;
            case BANNER:
                codeType = String.valueOf(1005);
                break;
            case SPLASH:
                codeType = String.valueOf(1003);
                break;
            case INTERSTITIAL:
                codeType = String.valueOf(1001);
                break;
            case REWARD_VIDEO:
                codeType = String.valueOf(1002);
                break;
        }
        return codeType;
    }

    /**
     * 装入对应广告位 实例
     */
    private void putPoiToBuilder(int index, MobAdPoiParams.Builder builder, String pluginName, String[] poiArr) {
        // Uses the same nine aliases as setPluginAppId. An alias outside this set puts nothing
        // into the builder.
        if ("VadPlugin".equals(pluginName)) {
            builder.setVivoPoi(selectPoi(index, poiArr));
        } else if ("GadPlugin".equals(pluginName)) {
            builder.setGdtPoi(selectPoi(index, poiArr));
        } else if ("OadPlugin".equals(pluginName)) {
            builder.setOppoPoi(selectPoi(index, poiArr));
        } else if ("TadPlugin".equals(pluginName)) {
            builder.setTouTiaoPoi(selectPoi(index, poiArr));
        } else if ("BadPlugin".equals(pluginName)) {
            builder.setBaiDuPoi(selectPoi(index, poiArr));
        } else if ("MadPlugin".equals(pluginName)) {
            builder.setMeiZuPoi(selectPoi(index, poiArr));
        } else if ("OPENGadPlugin".equals(pluginName)) {
            builder.setOpengPoi(selectPoi(index, poiArr));
        } else if ("FadPlugin".equals(pluginName)) {
            builder.setF4399Poi(selectPoi(index, poiArr));
        } else if ("UCadPlugin".equals(pluginName)) {
            builder.setUcPoi(selectPoi(index, poiArr));
        }
    }

    /**
     * Out-of-range input yields null instead of ArrayIndexOutOfBoundsException. For example, with
     * ["a","b"] index 1 gives "b", while index 2 or -1 gives null.
     */
    private String selectPoi(int index, String[] poi) {
        if (poi == null || poi.length < 1) {
            return null;
        }
        if (index < 0 || index >= poi.length) {
            return null;
        }
        return poi[index];
    }

    private void setPoiForAdType(int adType, String[] adPoi, SdkModel modelWrapper) {
        switch (adType) {
            case 1004:
                modelWrapper.setNativePoi(adPoi);
                break;
            case 1006:
                modelWrapper.setNativeTempletPoi(adPoi);
                break;
            case 1003:
                modelWrapper.setSplashPoi(adPoi);
                break;
            case 1005:
                modelWrapper.setBannerPoi(adPoi);
                break;
            case 1002:
                modelWrapper.setRewardVideoPoi(adPoi);
                break;
            case 1001:
                modelWrapper.setInterstitialPoi(adPoi);
                break;
        }
    }

    /**
     * 保存广告参数
     */
    public void saveModels(Context context) {
        // Writes every in-memory model, including ones created by putPoiArray that have never
        // received an app id.
        ParamRepository paramRepo = new SqliteParamRepository(context);
        for (String sdkAlias : pluginModels.keySet()) {
            paramRepo.save(pluginModels.get(sdkAlias));
        }
    }

    /**
     * 加载默认参数到 map
     */
    public void loadModels(Context context) {
        SqliteParamRepository repository = new SqliteParamRepository(context);
        List<SdkModel> defaultList = repository.queryAll();

        if (defaultList != null && defaultList.size() > 0) {
            for (SdkModel modelWrapper : defaultList) {
                String alias = modelWrapper.getPluginName();
                // Entries already in memory take precedence. A database row is used only for an
                // alias not yet configured in this process.
                if (!pluginModels.containsKey(alias)) {
                    pluginModels.put(alias, modelWrapper);
                    LogUtil.i("从数据库设置" + alias + "参数");
                    //保存appId到广告参数
                    setPluginAppId(alias, modelWrapper.getAppId());
                }
            }
        }
    }

    /**
     * 参数是否为空
     */
    public boolean hasModels() {
        // This is true as soon as any alias has been added, even if it has no app id or slots.
        return pluginModels != null && pluginModels.size() > 0;
    }

    //------------------------------缓存广告参数------------------------------------------------------

    /**
     * poi缓存更新追加
     */
    public void appendPoiValue(String key, String value) {
        // The new value is appended only when it is not already contained in the current string.
        // For example, "a" followed by "b" gives "ab", and appending "a" again leaves "ab".
        if (poiCache.containsKey(key)) {
            String currentPoi = poiCache.get(key);
            if (TextUtils.isEmpty(currentPoi) || !currentPoi.contains(value)) {
                poiCache.put(key, currentPoi + value);
            }
        } else {
            poiCache.put(key, value);
        }
    }

    /**
     * 存储所有广告PoiId
     */
    public void savePoiCaches() {
        // Covers exactly the six codes 1001 to 1006. A key outside them that was appended to
        // poiCache is never saved.
        savePoiCache(String.valueOf(1001));
        savePoiCache(String.valueOf(1002));
        savePoiCache(String.valueOf(1003));
        savePoiCache(String.valueOf(1004));
        savePoiCache(String.valueOf(1005));
        savePoiCache(String.valueOf(1006));
    }

    private void savePoiCache(String adType) {
        // A code with no cache entry is written as "". This overwrites any earlier stored value,
        // so the stored state mirrors memory.
        if (poiCache != null && poiCache.containsKey(adType)) {
            PrefsUtil.putStringPref(MobAdBootstrap.appContext, adType, poiCache.get(adType));
        } else {
            PrefsUtil.putStringPref(MobAdBootstrap.appContext, adType, "");
        }
    }

    /**
     * Clears memory only. Stored values stay until savePoiCaches writes "" over them.
     */
    public void clearPoiCache() {
        poiCache.clear();
    }

    /**
     * 在初始化后，主动加载缓存进内存
     */
    public void loadPoiCache() {
        // This overwrites the in-memory values for the six codes with stored ones, so anything
        // appended but not yet saved is lost.
        poiCache.put(String.valueOf(1001), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1001)));
        poiCache.put(String.valueOf(1002), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1002)));
        poiCache.put(String.valueOf(1003), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1003)));
        poiCache.put(String.valueOf(1004), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1004)));
        poiCache.put(String.valueOf(1005), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1005)));
        poiCache.put(String.valueOf(1006), PrefsUtil.getStringPref(MobAdBootstrap.appContext, String.valueOf(1006)));
    }

    /**
     * 内存中是否有该类型的广告位缓存
     */
    public boolean hasPoiCache(String type) {
        // This is true only when the key exists and its value is non-empty. A key loaded as ""
        // counts as no cache.
        if (poiCache == null || poiCache.size() < 1) {
            return false;
        }
        if (poiCache.containsKey(type)) {
            return !TextUtils.isEmpty(poiCache.get(type));
        } else {
            return false;
        }
    }
    //------------------------SDK权重设置----------------------------------

    /**
     * 设置某个广告类型SDK权重
     */
    public void setPluginWeight(String key, int weight) {
        // A later call with the same key replaces the earlier weight.
        pluginWeights.put(key, weight);
    }

    /**
     * 取广告对应的SDK权重
     *
     * @param adTypeCode 广告类型代码, 默认100
     */
    public int getPluginWeight(String adTypeCode) {
        // The stored value came from an int in setPluginWeight, so unboxing here cannot hit null.
        if (pluginWeights.containsKey(adTypeCode)) {
            return pluginWeights.get(adTypeCode);
        } else {
            // With no entry of its own, 1009 uses the weight of 1001 and 1008 uses the weight of
            // 1005. For example, if 1001 is set to 30, then 1009 returns 30. If neither is set,
            // the result is 100. The recursion is at most one level deep.
            if (String.valueOf(1009).equals(adTypeCode)) {
                return getPluginWeight(String.valueOf(1001));
            }
            if (String.valueOf(1008).equals(adTypeCode)) {
                return getPluginWeight(String.valueOf(1005));
            }
        }
        return 100;
    }

    /**
     * 判断广告SDK插件是否被禁用
     */
    public boolean isPluginDisabled(String weightKey, String pluginAlias) {
        return false;
    }
}
