/*
 * Global static registry of the ad SDK app IDs; each ID starts as null. The plugin list wraps a
 * resizable ArrayList. The vendor list comes straight from Arrays.asList, so its size is fixed and
 * add or remove throws UnsupportedOperationException.
 */
package com.gartevan.sdk.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已初始化的各广告SDK的 AppId
 */
public class AdConfig {
    public static String gadAppId;
    public static String oadAppId;
    public static String vadAppId;
    public static String tadAppId;
    public static String fadAppId;
    public static String madAppId;
    public static String ucAppId;
    public static String openGadAppId;

    /* RePlugin 插件形式的SDK */
    public static List<String> pluginPlatforms = new ArrayList<>(Arrays.asList("GadPlugin", "TadPlugin"));
    /* 编译进宿主的厂商SDK */
    public static List<String> vendorPlatforms = Arrays.asList("MadPlugin", "VadPlugin", "OadPlugin", "FadPlugin", "UCadPlugin", "OPENGadPlugin");
}
