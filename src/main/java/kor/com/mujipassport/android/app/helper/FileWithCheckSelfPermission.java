/*
 * File subclass whose creating methods refuse to touch storage unless WRITE_EXTERNAL_STORAGE is
 * granted, and return false as if creation had failed. Each constructor also runs
 * checkSelfPermission. When permission is missing, no rationale is due and the activity is
 * MainActivity, it asks the user for the permission, at most once per process through the static
 * messageCount. Methods that only read are inherited unchanged.
 */
package kor.com.mujipassport.android.app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import kor.com.mujipassport.android.app.MainActivity;

public class FileWithCheckSelfPermission extends File {

	private Activity mActivity;

	public FileWithCheckSelfPermission(Activity activity, File dir, String name) {
		super(dir, name);
		mActivity = activity;
		checkSelfPermission(activity);
	}

	public FileWithCheckSelfPermission(Activity activity, String path) {
		super(path);
		mActivity = activity;
		checkSelfPermission(activity);
	}

	public FileWithCheckSelfPermission(Activity activity, String dirPath, String name) {
		super(dirPath, name);
		mActivity = activity;
		checkSelfPermission(activity);
	}

	public FileWithCheckSelfPermission(Activity activity, URI uri) {
		super(uri);
		mActivity = activity;
		checkSelfPermission(activity);
	}

	/**
	 * Static, so it is shared by every instance; once it reaches 1 no later instance triggers
	 * another permission request in this process.
	 */
	private static int messageCount = 0;

	@Override
	public boolean createNewFile() throws IOException {
		// Denial returns false without an IOException, so callers see the same result as when the
		// file already exists.
		if (ContextCompat.checkSelfPermission(mActivity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return super.createNewFile();
	}

	@Override
	public boolean mkdir() {
		if (ContextCompat.checkSelfPermission(mActivity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return super.mkdir();
	}

	@Override
	public boolean mkdirs() {
		if (ContextCompat.checkSelfPermission(mActivity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		return super.mkdirs();
	}

	/**
	 * Returns true when the permission is granted and false otherwise, even when it has just
	 * issued a request; the constructors ignore this result.
	 */
	protected boolean checkSelfPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		// shouldShowRequestPermissionRationale is false before the first request and after the
		// user chose not to be asked again, and only then is a request issued; request code 0 goes
		// to the activity's result callback.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (activity instanceof MainActivity) {
				// Ask for the permission only once per process
				if (messageCount == 0) {
					messageCount++;
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							0);
				}
			}
		}
		return false;
	}
}
