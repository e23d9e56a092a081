/*
 * Decides whether an ad channel can be used. Names in AdConfig.pluginPlatforms are checked with
 * RePlugin.isPluginInstalled, and that list takes precedence. Names in AdConfig.vendorPlatforms
 * count as available when that channel's LoadManager class can be loaded. A name in neither list,
 * a vendor name with no branch below, or a class that fails to load all give false.
 */
package com.gartevan.sdk.util;

import com.gartevan.sdk.common.AdConfig;
import com.qihoo360.replugin.RePlugin;

/**
 * 检查插件状态的帮助类
 */

public class PluginStateChecker {

	
	public static boolean isPluginAvailable(String pluginName) {
		if(AdConfig.pluginPlatforms.contains(pluginName)){
			//以RePlugin插件形式接入的平台
			return RePlugin.isPluginInstalled(pluginName);
		}else if(AdConfig.vendorPlatforms.contains(pluginName)){
			//oppo等厂商通道
			try{
				if("MadPlugin".equals(pluginName)){
					Class.forName("com.gartevan.meizulibrary.managers.LoadManager");
					return true;
				} else if("VadPlugin".equals(pluginName)){
					Class.forName("com.gartevan.vivolibrary.managers.LoadManager");
					return true;
				} else if("OadPlugin".equals(pluginName)){
					Class.forName("com.gartevan.oppolibrary.managers.LoadManager");
					return true;
				} else if("FadPlugin".equals(pluginName)){
					Class.forName("com.gartevan.f4399library.managers.LoadManager");
					return true;
				} else if("UCadPlugin".equals(pluginName)){
					Class.forName("com.gartevan.uclibrary.managers.LoadManager");
					return true;
				} else if("OPENGadPlugin".equals(pluginName)){
					return true;
				}
			}catch (ClassNotFoundException e){
				e.printStackTrace();
			}
		}
		return false;
    }

}
