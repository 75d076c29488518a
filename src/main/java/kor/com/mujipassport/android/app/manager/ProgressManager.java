/*
 * Holds one non-cancelable progress dialog for the whole process. show is ignored while a dialog
 * is open or when the context is null, and dismiss clears it so the next show creates a new one.
 */
package kor.com.mujipassport.android.app.manager;

import android.content.Context;

public class ProgressManager {

	static CustomProgressDialog dialog;

	public static void show(Context context) {
		if (dialog == null && context != null) {
			dialog = new CustomProgressDialog(context);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
