package kor.com.mujipassport.android.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's package information.
 */
public class VersionUtil {

	/**
	 * Returns null when the package lookup fails; the failure is logged.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("[NameNotFoundException]", e);
		}
		return null;
	}
}
