package kor.com.mujipassport.android.app.util;

import android.content.Context;

/**
 * Display sizes in pixels, read from the resources of any Context (Activity or View context).
 */
public class DisplayUtil {

	public static int getDispW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Side of a square image that fills the display width.
	 */
	public static int getImageWidth(Context context) {
		return getDispW(context);
	}
}
