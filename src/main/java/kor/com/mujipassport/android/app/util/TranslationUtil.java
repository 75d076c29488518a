package kor.com.mujipassport.android.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Moves from the app to another app.
 */
public class TranslationUtil {

	/**
	 * Opens the URL in an external browser. An Activity context is expected, since no
	 * FLAG_ACTIVITY_NEW_TASK is set.
	 */
	public static void translationToBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
