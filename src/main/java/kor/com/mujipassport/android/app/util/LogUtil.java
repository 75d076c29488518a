package kor.com.mujipassport.android.app.util;

import android.util.Log;

/**
 * Static wrapper around android.util.Log that logs every message under one tag.
 */
public class LogUtil {

	private static final String TAG = "MujiPassport";

	public static void d(String msg) {
		// Log refuses a null message, so null is logged as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		Log.e(TAG, String.valueOf(tr), tr);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
