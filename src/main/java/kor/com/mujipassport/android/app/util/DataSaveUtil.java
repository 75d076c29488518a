/*
 * Caches Java-serializable objects as files in the app's private files directory, one file per
 * key, at filesDir + "/MUJI_PRODUCT/" + key + ".dat". objWriter first makes sure that folder
 * exists through createBasePath, then serializes the object over any earlier content, and objRead
 * deserializes the same path. deleteCache removes a fixed subset of the keyed files. objWriter and
 * objRead are static synchronized, so they share the class lock and never run at the same time.
 */
package kor.com.mujipassport.android.app.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import kor.com.mujipassport.android.app.helper.FileWithCheckSelfPermission;

/**
 * 데이터 저장 유틸.
 */
public abstract class DataSaveUtil {

	/**
	 * Each key becomes a file name, so GETNEWSLIST is stored as
	 * <filesDir>/MUJI_PRODUCT/GETNEWSLIST.dat.
	 */
	public final static String CACHE_KEY_GETAREALIST = "GETAREALIST";
	public final static String CACHE_KEY_GETNEWSLIST = "GETNEWSLIST";
	public final static String CACHE_KEY_GETCOUPONLIST = "GETCOUPONLIST";
	public final static String CACHE_KEY_GETPOINTHISTORY  = "GETPOINTHISTORY";
	public final static String CACHE_KEY_GETMILEHISTORY  = "GETMILEHISTORY";
	public final static String CACHE_KEY_GETCHECKINHISTORY  = "GETCHECKINHISTORY";
	public final static String CACHE_KEY_GETACOUNT      = "GETACOUNT";
	public final static String CACHE_KEY_GETPOINTLIST   = "GETPOINTLIST";
	public final static String CACHE_KEY_GETOLDMILE     = "GETOLDMILE";
	public final static String CACHE_KEY_GETNOTIFICATION = "GETNOTIFICATION";
	public final static String CACHE_KEY_TODAYCHECKIN = "TODAYCHECKIN";
	public final static String CACHE_KEY_GETRECOMMENTDLITEMLIST = "GETRECOMMENTDLITEMLIST";
	public final static String CACHE_KEY_GETCATEGORYTREE = "GETCATEGORYTREE";

	/**
	 * Appended after the key by every path builder here, so writer, reader and deleter resolve the
	 * same file.
	 */
	private final static String CACHE_FILE_EXTENSION = ".dat";

	/**
	 * 캐시 삭제
	 */
	public static void deleteCache(Activity activity) {
		// With a null activity the base is empty, so the paths below become bare relative names
		// such as GETCOUPONLIST.dat.
		String cacheBasePath = getCacheBasePath(activity);

		// Only these eight keys are removed; area, news, account, recommended item and category
		// tree files stay in place.
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETCOUPONLIST + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETPOINTHISTORY + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETCHECKINHISTORY + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_TODAYCHECKIN + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETMILEHISTORY + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETPOINTLIST + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETOLDMILE + CACHE_FILE_EXTENSION));
		deleteDir(new File(cacheBasePath + CACHE_KEY_GETNOTIFICATION + CACHE_FILE_EXTENSION));
	}

	/**
	 * Deletes children before the entry itself, because File.delete fails on a non-empty
	 * directory. It stops and returns false at the first child that cannot be removed. For a plain
	 * file it is a single delete, and for a missing path delete returns false.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 베이스 디렉토리 유무 체크
	 */
	private static boolean createBasePath(Context context, boolean isVisit) {
		if (context == null) {
			return false;
		}

		// The same base path that getCacheBasePath gives to the read and write paths, so the
		// folder checked here is the one they use.
		FileWithCheckSelfPermission file = new FileWithCheckSelfPermission((Activity) context, DataSaveUtil.getCacheBasePath(context));

		boolean existFile = file.exists();
		if (existFile) {
			if (isVisit) {
				LogUtil.w("exists() path :" + file);
			} else {
				LogUtil.e("exists() path :" + file);
			}
			// An existing folder counts as success only when isVisit is true; objWriter passes
			// true, so a folder from an earlier write is reused.
			return isVisit;
		}

		// mkdir creates only the last path segment, which is enough because getFilesDir is the
		// parent.
		boolean successFile = file.mkdir();
		if (!successFile) {
			LogUtil.e("mkdir() path :" + file);
			return false;
		}

		return true;
	}

	/**
	 * 오브젝트 파일로 저장
	 */
	public static synchronized void objWriter(Context context, Object object, String fileName) {
		if (context == null) {
			return;
		}

		// Writing goes ahead only if the folder already existed or was just created.
		if (!createBasePath(context, true)) {
			return;
		}

		FileWithCheckSelfPermission file = new FileWithCheckSelfPermission((Activity) context, getCacheBasePath(context) + fileName + CACHE_FILE_EXTENSION);

		try {
			boolean existFile = file.exists();

			if (!existFile) {
				boolean successFile = file.createNewFile();
				if (!successFile) {
					LogUtil.e("createNewFile() path :" + file);
					return;
				}
			}

			// FileOutputStream truncates the file, so the new object replaces the old one instead
			// of being appended.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			try {
				oos.writeObject(object);
			} finally {
				// Closing in finally releases the file even when writeObject throws, and the outer
				// catch then logs the error.
				oos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 파일로 저장된 오브젝트 읽기
	 */
	public static synchronized Object objRead(Context context, String fileName) {
		String base = getCacheBasePath(context);
		String fileFullName = base + fileName + CACHE_FILE_EXTENSION;

		Object obj = null;

		try {
			// A key that was never written, or whose file was deleted, raises
			// FileNotFoundException and ends in a null return.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileFullName));
			try {
				obj = ois.readObject();
			} finally {
				ois.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// Callers must cast to the type that was stored under this key.
		return obj;
	}

	/**
	 * 저장될 경로 리턴
	 */
	private static String getCacheBasePath(Context context) {
		if (context == null) {
			return "";
		}
		// getFilesDir is app-private internal storage, so the cache is removed along with the
		// app's data.
		return context.getFilesDir() + "/MUJI_PRODUCT/";
	}
}
