/*
 * Reads a string from the app's manifest meta-data and checks whether a process named exactly like
 * the app's package is running. Both go through the platform services.
 */
package kor.com.mujipassport.android.app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import java.util.List;

public class MujiAppUtils {

	/**
	 * Returns null instead of throwing when context or key is null, when the package lookup fails
	 * (the failure is logged), or when the manifest has no meta-data or no string under key.
	 */
	public static String getMetaValue(Context context, String key) {
		ApplicationInfo info;
		try {
			if (context != null && key != null) {
				info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = (info != null) ? info.metaData : null;
				return (metaData != null) ? metaData.getString(key) : null;
			}
		} catch (NameNotFoundException e) {
			LogUtil.e("[NameNotFoundException]", e);
		}
		return null;
	}
	
	/**
	 * Three possible results: null if the package name is null, false if there is no process list
	 * or no entry matches, and true on the first process whose name equals the package name.
	 */
	public static Boolean isRunning(Context context) {
		String packageName = context.getPackageName();
		PackageManager manager = context.getPackageManager();
		if (packageName == null) {
			return null;
		} else {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
			if (appList == null) {
				return false;
			} else {
				for(RunningAppProcessInfo info : appList) {
					String runningAppName = info.processName;
					if (packageName.equals(runningAppName)) {
						return true;
					}
				}
				return false;
			}
		}
	}
}
