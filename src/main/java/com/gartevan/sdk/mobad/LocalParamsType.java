/*
 * Lists the ad sources with the plugin name each one maps to, which getName returns. Most of these
 * names are the strings that MobAdManager.initByName matches; BadPlugin is not among them.
 */
package com.gartevan.sdk.mobad;

public enum LocalParamsType{

    OPPO("OadPlugin"),
    OPENG("OPENGadPlugin"),
    VIVO("VadPlugin"),
    GDT("GadPlugin"),
    MEIZU("MadPlugin"),
    F4399("FadPlugin"),
    UC("UCadPlugin"),
    TOUTIAO("TadPlugin"),
    BAIDU("BadPlugin");


    private String pluginName;

    LocalParamsType(String value) {
        this.pluginName = value;
    }

    public String getName(){
        return pluginName;
    }
}
