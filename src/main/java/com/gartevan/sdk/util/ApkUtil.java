/*
 * Acts on a finished APK download. If the target package is absent, it opens the system installer
 * for the file and fires install-start tracking URLs. If the package is already present, it
 * launches the app and fires activation tracking URLs. The helper methods query PackageManager for
 * installed state, the package name inside an archive and launch intents.
 */
package com.gartevan.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.gartevan.sdk.http.HttpClient;
import com.gartevan.sdk.model.DownloadInfo;
import com.gartevan.sdk.mobad.MobAdBootstrap;
import com.gartevan.sdk.provider.SDKFileProvider;

import java.io.File;

/**
 * 下载的Apk 安装
 */
public class ApkUtil {
	public static void installApk(Context cxt, String apkPath,DownloadInfo info) {
		// The branch is chosen by the package name stored in info, not by the package inside the
		// APK file.
		if(!ApkUtil.isAppInstalled(cxt, info.getPackageName())) {
			try {
				File apkFile = new File(apkPath);
				// If the path is missing, empty or not a regular file, nothing happens, and no
				// tracking URLs are sent either.
				if (apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= 24) {
						Uri apkUri = SDKFileProvider.getUriForFile(cxt, cxt.getPackageName() + ".SDKFileProvider", apkFile);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					}
					// Each install-start tracking URL is requested through HttpClient before the
					// installer is opened. A null URL list skips this step.
					if(info.getInstallStartBean().getTracking_url() != null){
						for(String tracking_url: info.getInstallStartBean().getTracking_url()){
							HttpClient.create().get(null,tracking_url);
						}
					}
					// The DownloadInfo is handed to MobAdBootstrap before the installer starts,
					// and only on this install path.
					MobAdBootstrap.putDownloadInfo(info);
					((ContextWrapper) cxt).startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			LogUtil.i("已安装");
			ApkUtil.launchApp(cxt,info.getPackageName());
			// 发送active 事件
			if(info.getActiveBean().getTracking_url() != null){
				for(String tracking_url: info.getActiveBean().getTracking_url()){
					HttpClient.create().get(null,tracking_url);
				}
			}
		}

	}


	/**
	 * Reads the package name from an APK file without installing it. Returns null when
	 * PackageManager cannot parse the archive.
	 */
	public static String getPackageNameFromApk(Context cxt, String filePath) {
		PackageManager pm = cxt.getPackageManager();
		PackageInfo pInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (pInfo != null) {
			return pInfo.packageName;
		}
		return null;
	}


	public static void launchApp (Context cxt, String packName) {
		try
		{
			Intent intent = cxt.getPackageManager().getLaunchIntentForPackage(packName).
					setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null)
				cxt.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(cxt, "该游戏无法启动，请检查！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A NameNotFoundException counts as not installed. Any other exception from the lookup
	 * propagates to the caller.
	 */
	public static boolean isAppInstalled(Context context, String pkgname) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo pkg = pm.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
}
