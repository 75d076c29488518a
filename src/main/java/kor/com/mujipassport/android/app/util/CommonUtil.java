/*
 * Static helpers shared across screens: number, date, distance and barcode text formatting;
 * drawable lookup and matrix placement for stamp images; hashing, manifest metadata and URL
 * encoding; and small UI chores such as action bar setup, fragment replacement, temporary view
 * disabling and dp-to-pixel conversion. The date helpers build a new SimpleDateFormat on each call
 * instead of sharing one. Many helpers catch parse or lookup exceptions, print the stack trace and
 * return a fallback value instead of throwing.
 */
package kor.com.mujipassport.android.app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kor.com.mujipassport.android.app.R;

public class CommonUtil {

	/**
	 * The earliest timestamp, in the 14-character DATE_TIME_YMDH24MS layout.
	 */
	public static final String DEFAULT_START_DATE_TIME = "19000101000000";
	public static final int SCREEN_BRIGHTNESS_PERIOD_TIME = 6000;

	/**
	 * Search radius point for NearestList
	 */
	public final static int NEAREST_THRESHOLD = 4000;

	public static final String DATE_YMD = "yyyyMMdd";
	public static final String DATE_YMD_SHOWED = "yyyy/MM/dd";
	public static final String DATE_24M = "HH:mm";
	public static final String DATE_TIME_YMDH24MS = "yyyyMMddHHmmss";
	public static final String DATE_YMD_DOT = "yyyy.M.d";
	public static final String DATE_TIME_BLANK = "yyyy/MM/dd HH:mm";
	public static final String DATE_YM_EN = "dd MMM";
	public static final String DATE_TIME_UNDERSCORE = "yyyyMMdd_HHmmss";
	public static final String DATE_TIME_HYPHEN = "yyyy-MM-dd-HH-mm-ss";
    public static final String DATE_YMD_HYPHEN = "yyyy-MM-dd";
	public static final String DATE_YMD_CHINESE = "yyyy年MM月dd日";
	public static final String DATE_TIME_COMMA = "yyyy/MM/dd,HH:mm:ss";
	public static final String DATE_YMD_FEACBOOK = "MM/dd/yyyy";

	public static final String EXTRA_USERINFO = "user_info";

	public static final String THIS_COUNTRY_ID = "KR";

	/**
	 * PRODUCT and STORE are tab indices compared by visibilityLayout; PRODUCT_STORE_TAB_NUM is how
	 * many such tabs exist.
	 */
	public static final int PRODUCT = 0;
	public static final int STORE = 1;
	public static final int PRODUCT_STORE_TAB_NUM = 2;

	public static LinearLayout.LayoutParams getLayoutParamCenter(int width, int height) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		param.gravity = Gravity.CENTER;
		return param;
	}

	/**
	 * get String IMEI
	 *
	 * @return String IMEI
	 */
	public static String getImei(Context context) {
		// Stays null when the telephony call throws for any reason, such as a missing phone-state
		// permission, because the exception is only printed.
		String deviceId = null;
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			deviceId = telManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceId;
	}

	public static String intFormat(String str) {
		// Parses the text as a decimal int first, so non-numeric or out-of-range input throws
		// NumberFormatException to the caller; "1234567" becomes "1,234,567".
		return intFormat(Integer.valueOf(Integer.parseInt(str)).intValue());
	}

	public static String intFormat(int num) {
		String strResult = null;
		// Grouping and minus signs follow the default locale's symbols.
		DecimalFormat numberFormat = new DecimalFormat("###,###");
		strResult = numberFormat.format(num);
		return strResult;
	}

	public static String intFormat(float num) {
		String strResult = null;
		// At most one fraction digit, dropped when it is zero: 1234.56f gives "1,234.6" and 5.0f
		// gives "5".
		DecimalFormat numberFormat = new DecimalFormat("###,###.#");
		strResult = numberFormat.format(num);
		return strResult;
	}

	public static String doubleFormat(Double num) {
		if (num == null) return "";
		String strResult = null;
		// Always two fraction digits and at least one integer digit: 0.5 gives "0.50" and 1234.5
		// gives "1,234.50".
		DecimalFormat numberFormat = new DecimalFormat("###,##0.00");
		strResult = numberFormat.format(num);
		return strResult;
	}

	public static String floatFormat(Float num) {
		if (num == null) return "";
		String strResult = null;
		// Same layout as doubleFormat, for boxed floats.
		DecimalFormat numberFormat = new DecimalFormat("###,##0.00");
		strResult = numberFormat.format(num);
		return strResult;
	}

	/**
	 * @param type the condition type
	 * @param storeView the ViewGroup hidden when type is PRODUCT, shown otherwise
	 * @param mapView the ViewGroup shown when type is PRODUCT, hidden otherwise
	 */
	public static void visibilityLayout(int type,
			ViewGroup  storeView, ViewGroup mapView) {
		if (type == PRODUCT){
			storeView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
		} else {
			storeView.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}
	}

	public static String StringPattern(String inDate, String inPtn, String outPtn) {

		// Any null argument or a parse failure yields an empty string; otherwise the date is
		// re-rendered in the default locale, for example from DATE_YMD digits to the slash form of
		// DATE_YMD_SHOWED.
		if(null==inDate||null==inPtn||null==outPtn) return "";
		SimpleDateFormat inSdf = new SimpleDateFormat(inPtn);
		SimpleDateFormat outSdf = new SimpleDateFormat(outPtn);

		Date date = null;
		try {
			date = inSdf.parse(inDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		String outDate = outSdf.format(date);

		return outDate;
	}

	/**
	 * @param input date string
	 * @param output pattern of the input date
	 * @param outputFormat pattern to convert to, in the default locale
	 * @return converted date
	 */
	public static String convertLocalDateFormat(String input, String output, String outputFormat) {
		// The device's default locale decides month and day names, unlike the three-argument
		// overload that fixes ja-JP-JP.
		Locale localLocale = Locale.getDefault();
		return convertDateFormat(input, output, outputFormat, localLocale);
	}

    public static String convertDateFormat(long unixTime, String outputFormat) {
        Locale locale = new Locale("ja", "JP", "JP");
        // unixTime is in seconds and is multiplied by 1000 for Date; the locale is fixed to
        // ja-JP-JP whatever the device setting.
        Date date = new Date(unixTime * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, locale);
        return sdf.format(date);
    }

	public static String getSystemDate(){
		// Current device time in the same 14-character layout as DEFAULT_START_DATE_TIME, in the
		// default time zone.
		SimpleDateFormat sdfForDate = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdfForDate.format(new Date(System.currentTimeMillis()));
	}
	public static String getSystemDate(String format){
		SimpleDateFormat sdfForDate = new SimpleDateFormat(format);
		return sdfForDate.format(new Date(System.currentTimeMillis()));
	}



	/**
	 * @param target date string
	 * @param orgPattern pattern of target
	 * @param pattern pattern to convert to
	 * @return converted target
	 */
	public static String convertDateFormat(String target, String orgPattern, String pattern) {
		// Fixes the locale to ja-JP-JP instead of the device default.
		Locale locale = new Locale("ja", "JP", "JP");
		return convertDateFormat(target, orgPattern, pattern, locale);
	}

	public static String convertDateFormat(String target, String srcPattern, String outputPattern, Locale locale) {
		// Null target gives null; on a parse failure the input string is returned unchanged,
		// unlike StringPattern, which returns an empty string.
		if (target == null) return null;
		SimpleDateFormat sdfForDate = new SimpleDateFormat(srcPattern, locale);
		SimpleDateFormat outFormat = new SimpleDateFormat(outputPattern, locale);
		Date date;
		try {
			date = sdfForDate.parse(target);
			return outFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return target;
	}

	public static Date convertDateFormat(String target, String pattern) {
		if (target == null) return null;
		// Uses the default locale; returns null on null input or a parse failure.
		SimpleDateFormat dfmt = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = dfmt.parse(target);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private static int MPRandValue = 0;
	private static int mpRand()
	{
		// Linear congruential step; masking to the low 31 bits keeps the value non-negative.
		// Starting from 0, the first value is 12345.
		MPRandValue = (MPRandValue * 1103515245 + 12345) & 0x7fffffff;
		return MPRandValue;
	}

	public static void setupWithIndex(
			int index, ImageView target, String countryId, int frameWidth, int frameHeight){
		setupWithIndex(index, target, countryId
				, new Point(frameWidth, frameWidth), new Point(frameHeight, frameHeight));
	}

	public static void setupWithIndex(
			int index, ImageView target, String countryId, Point view, Point item){
		// index packs rotation and stamp type: (tens digit - 2) * 10 degrees, with the ones digit
		// as the type. 37 gives angle 10 and type 7; 15 gives angle -10 and type 5.
		int angle = ((index / 10) - 2) * 10;
		int type   = index % 10;
		String resourceName = "";
		// Only the home country uses a numbered stamp: type 7 resolves to acc_stamp07_s. Other
		// countries use their one COUNTRY_STAMP entry, and an unknown code gives a null name.
		if (THIS_COUNTRY_ID.equals(countryId)){
			resourceName = "acc_stamp" + String.format("%1$02d", type) + "_s";
		} else {
			resourceName = COUNTRY_STAMP.get(countryId);
		}
		// look the drawable up by name
		int imageId = 0;
        try {
            imageId = target.getContext().getResources().getIdentifier(resourceName, "drawable", target.getContext().getPackageName());
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        // When no drawable matches, the id is 0 and the view is left as it was.
        if (imageId == 0) return;
		target.setImageResource(imageId);
		Matrix matrix = new Matrix();
		// Rotates about the item's centre, then shifts it so it sits centred in the view: view 100
		// and item 60 give a shift of 20 on that axis.
		matrix.preRotate(angle, item.x/2, item.y/2);
		matrix.postTranslate((view.x - item.x) / 2, (view.y - item.y) / 2);
		target.setScaleType(ImageView.ScaleType.MATRIX);
		target.setImageMatrix(matrix);
	}

	private static ImageView setAlpha(ImageView target, int alpha){
		// Below API 16 the older ImageView.setAlpha(int) is used; from 16 on, setImageAlpha is
		// used. Both take 0 to 255.
		if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN ){
			target.setAlpha(alpha);
		} else {
			target.setImageAlpha(alpha);
		}
		return target;
	}

	/**
	 * Maps a two-letter country code to a stamp drawable name; setupWithIndex reads it for
	 * countries other than THIS_COUNTRY_ID. It is filled by an instance initializer on an
	 * anonymous HashMap subclass and stays mutable.
	 */
	public static final Map<String, String> COUNTRY_STAMP = new HashMap<String, String>() {
		{
			put("AE", "acc_stamp_uae_s");
			put("AU", "acc_stamp_australia_s");
			put("CA", "acc_stamp_canada_s");
			put("CN", "acc_stamp_china_s");
			put("DE", "acc_stamp_germany_s");
			put("ES", "acc_stamp_spain_s");
			put("FR", "acc_stamp_france_s");
			put("GB", "acc_stamp_uk_s");
			put("HK", "acc_stamp_hongkong_s");
			put("ID", "acc_stamp_indonesia_s");
			put("IE", "acc_stamp_ireland_s");
			put("IT", "acc_stamp_italy_s");
			put("JP", "acc_stamp_japan_s");
			put("KR", "acc_stamp_korea_s");
			put("KW", "acc_stamp_kuwait_s");
			put("MY", "acc_stamp_malaysia_s");
			put("NO", "acc_stamp_norway_s");
			put("PH", "acc_stamp_philippines_s");
			put("PL", "acc_stamp_poland_s");
			put("PT", "acc_stamp_portugal_s");
			put("SE", "acc_stamp_sweden_s");
			put("SG", "acc_stamp_singapore_s");
			put("TH", "acc_stamp_thailand_s");
			put("TR", "acc_stamp_turkey_s");
			put("TW", "acc_stamp_taiwan_s");
			put("US", "acc_stamp_usa_s");
		}
	};

	public static String md5Hash(String src) {
		MessageDigest md5;
		StringBuffer toRet = new StringBuffer();
		try {
			md5 = MessageDigest.getInstance("MD5");
			// Bytes come from the platform default charset, and a null src throws.
			byte[] digest = md5.digest(src.getBytes());
			for (byte b : digest) {
				// Each byte becomes two hex characters, high nibble first, giving 32 lowercase
				// characters; masking with 0xf drops the sign extension of negative bytes. If MD5
				// is unavailable, the result is an empty string.
				toRet.append(Integer.toHexString((b >> 4) & 0xf));
				toRet.append(Integer.toHexString(b & 0xf));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return toRet.toString();
	}

	public static String getMetadata(Context context, String key){
		String secretKey = null;
		try {
			// Reads a string from the application's manifest meta-data; a missing key gives null,
			// and a failed package lookup is printed and also gives null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai != null) {
				Bundle bundle = ai.metaData;
				secretKey = bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return secretKey;
	}

	public static String getUTF8XMLString(final String xml) {
		String xmlUTF8 = "";
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(xml);
		try {
			// Round-trips the text through UTF-8 bytes and the default charset, then
			// form-URL-encodes it, so spaces become "+" and non-ASCII characters become
			// percent-encoded UTF-8. If the encoding name is rejected, the result is an empty
			// string.
			xmlUTF8 = URLEncoder.encode(new String(
					strBuf.toString().getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xmlUTF8;
	}

	public static String formatBarcodeStr(final String barcodeStr){
		if (barcodeStr == null || "".equals(barcodeStr)) return "";
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < barcodeStr.length(); i++){
			char ch = barcodeStr.charAt(i);
			buff.append(ch);
			// A space follows every fourth character, including at the very end: "12345678" gives
			// "1234 5678 " and "123456" gives "1234 56".
			if ((i + 1) % 4 == 0) buff.append(" ");
		}
		return buff.toString();
	}

	/**
	 * @param barcodeStr barcode String
	 * @param expiredDate Date to expire. can be null
	 * @return string formated
	 */
	public static String formatBarcodeStr(final String barcodeStr, String expiredDate){
		if(TextUtils.isEmpty(barcodeStr)) return "";
		final int kGropingCount = 4;
		StringBuffer buff = new StringBuffer(barcodeStr);
		// n is the last multiple of 4 strictly inside the string, and spaces are inserted from the
		// back so earlier offsets stay valid. Length 9 gives n = 8 and "1234 5678 9"; length 8
		// gives n = 4 and "1234 5678", with no trailing space.
		int n = (buff.length() - 1) / kGropingCount * kGropingCount;
		for (int i = n; i > 0; i -= kGropingCount){
			buff.insert(i, " ");
		}
		// A non-empty expiredDate is appended after one more space.
		if (!TextUtils.isEmpty(expiredDate)) {
			buff.append(" ");
			buff.append(expiredDate);
		}
		return buff.toString();
	}

	/** format string from birthDate
	 * @param birthStr YYYYMMDD
	 * @return DD MMM (on Englsh format)
	 */
	public static String formatBirthStr(String birthStr){
		// Turns yyyyMMdd into the day of month and the English three-letter month; unparsable
		// input comes back unchanged.
		return convertDateFormat(birthStr, DATE_YMD, DATE_YM_EN, Locale.ENGLISH);
	}

	@SuppressWarnings("static-access")
	public static ActionBar setActionBarTabMode(FragmentActivity fragmentActivity) {
		// Sets the platform action bar to standard navigation, with a custom view and a clickable
		// home but no title or up arrow.
		final ActionBar bar = fragmentActivity.getActionBar();
		bar.setNavigationMode(bar.NAVIGATION_MODE_STANDARD);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setHomeButtonEnabled(true);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		return bar;
	}


	private static final int kDefaultLockTime = 200;

	public static void interLockByTimer(final View view) {
		// Uses the 200 ms default.
		interLockByTimer(view, kDefaultLockTime);
	}

	public static void interLockByTimer(final View view, int milli) {
		view.setEnabled(false);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the main thread. After milli ms the view is enabled again
		// unconditionally.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, milli);
	}

	public static String distanceFormat(float distance) {
		// Negative distances show as 0m. Below 1000 the value is truncated to whole metres, so
		// 999.9 gives "999m". From 1000 it switches to kilometres with exactly one decimal in the
		// default locale, so 1530 gives "1.5km".
		if ((int)distance < 0) distance = 0;

		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(1);

		int distValue = (int) distance;
		if (distValue >= 1000) {
			distance /= 1000;
			return formatter.format(distance) + "km";
		} else {
			return String.valueOf(distValue + "m");
		}
	}

	/**
	 * Receiving Fb user Id, return Facebook Profile Picture URL
	 * @param userId
	 * @return profilePhotoUrl:URL
	 */
	public static URL getFacebookProfilePicture(String userId){
		URL profilePhotoUrl;
		try {
			// Builds the Graph API picture address for the id with type=large; returns null if the
			// URL cannot be constructed.
			profilePhotoUrl = new URL("https://graph.facebook.com/" + userId + "/picture?type=large");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			profilePhotoUrl = null;
		}

		return profilePhotoUrl;
	}

	public static void transactionFragmentInModal(Fragment current, Fragment target, boolean needsAddToBackStack){
		FragmentTransaction ft2 = current.getFragmentManager()
				.beginTransaction();
		// Replaces whatever is in the R.id.content container with target, with slide animations
		// for enter, exit and both back-stack directions. commitAllowingStateLoss lets the commit
		// run even after the activity saved its state.
		ft2.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		ft2.replace(R.id.content, target);
		// Without this entry, Back does not return to current.
		if (needsAddToBackStack) ft2.addToBackStack(null);
		ft2.commitAllowingStateLoss();
	}

	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 16 dp at density 2.0 gives 32 px.
		float px = dp * metrics.density;
		return px;
	}

	public static float convertDimenIdToPixel(int siteCodeHorizontalDP, Context context){
		// The parameter is a dimension resource id, and getDimension already returns pixels for
		// the current display metrics, so no further scaling is needed.
		float dp = context.getResources().getDimension(siteCodeHorizontalDP);
		return dp;
	}

	public static Point getScreneSize(Activity activity){
		Display disp = activity.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		// Fills the Point with the default display's size in pixels.
		disp.getSize(point);
		return point;
	}

	public static String janFormate(String JAN ,Context context){
		// Keeps the last eight characters for the product_stock_shop_jan string, so a 13-digit
		// code keeps its trailing 8 digits. A code shorter than eight characters throws
		// StringIndexOutOfBoundsException.
		String end =JAN.substring(JAN.length()-8);
		return context.getString(R.string.product_stock_shop_jan, end);
	}
}
