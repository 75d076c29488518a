/*
 * App-wide constants for web pages, store links, API endpoints, a deep-link scheme prefix and the
 * map provider choice. Several values are built by concatenation, so changing MUJI_PREFIX or the
 * version name shifts every URL derived from them.
 */
package kor.com.mujipassport.android.app;

import kor.com.mujipassport.android.app.helper.map.MapType;

public class Constants {
    public static final String		MUJI_NET_STORE = "";

	public static final String		MUJI_PREFIX = "https://api.passport.example/";

	public static final String		OWN_APP_PLAY_STORE_URL = "market://details?id=kor.com.mujipassport.android.app";
    public static final String		CONFIRM_MUJI_CARD_POINT = "https://passport.card.example/passport.mpp/web/card?authKey=YOUR_API_KEY&barcodeNo=";
	/**
	 * The leading slash lets it be appended directly as a path segment; with VERSION_NAME 1.2.0 it
	 * is /1.2.0, so the API root changes with every release.
	 */
	public static final String		MUJI_APP_VERSION = "/" + BuildConfig.VERSION_NAME;

	public static final String		PROJECT_ID = "YOUR_PROJECT_ID";

	/**
	 * Base for the gift and coupon prefixes below; each ends with a slash so an identifier can be
	 * appended directly.
	 */
	public static final String		MUJI_NET_STORE_LOGIN = MUJI_PREFIX + "web/";
	public static final String		MUJI_GIFT_PREFIX = MUJI_NET_STORE_LOGIN + "gift/";
	public static final String		MUJI_COUPON_PREFIX = MUJI_NET_STORE_LOGIN + "coupon/";

    public static final String      MUJI_TOP_URL = "http://m.store.example/mobile/display/displayShop.lecs?storeNo=1&siteNo=13013&displayNo=MJ5A01A01&influx_channel_no=104835&influx_channel_detail_no=393653";
    public static final String      MUJI_UPGRADE_URL = MUJI_PREFIX + "app_update/passport_android.apk";

	public static final String		AGREEMENT_URL = "file:///android_asset/";
    public static final String		QUESTION_URL = "https://www.brand.example/kr/mt/contact/passport/";
    public static final String      TUTORIAL_URL = "https://www.brand.example/kr/passport/";
    public static final String      MILE_POINT_URL = "https://www.brand.example/kr/passport/mile/";
    public static final String      MILE_HISTORY_HELPER_URL = "https://www.brand.example/kr/m/mpletc/stage_description.html";

    /**
     * Both Instagram endpoints hang off MUJI_PREFIX and move with it.
     */
    public static final String      INSTAGRAM_BIND_URL = MUJI_PREFIX + "passport.mpp/web/instagram/bind";
    public static final String      INSTAGRAM_RESTORE_URL = MUJI_PREFIX + "passport.mpp/web/instagram/restore";

	/**
	 * Map provider chosen at compile time from MapType.
	 */
	public static final MapType		MAP_FLAG = MapType.GOOGLE_MAP;
    public static final String 		HELP_URL = "https://www.brand.example/kr/mt/contact/passport/";
    public static final String      HO_TO_SAVE_ID_PIN = "https://www.brand.example/kr/m/mpletc/howtosave.html";

    public static final String		OTHER_USE_URL = "http://mlecs.store.example/mobile/voc/customerCenter.lecs";

    /**
     * API root composed of MUJI_PREFIX, the fixed API path and MUJI_APP_VERSION, giving a path
     * ending in /2/1.2.0 for this build.
     */
    public static final String      MUJI_ROOT_API_URL = MUJI_PREFIX + "passport.mpp/api/app/2" + MUJI_APP_VERSION;

	/**
	 * Includes the :// separator.
	 */
	public static final String		MUJI_SCHEME_HEADER = "mujipassport-kor://";
    public static final String      MUJI_API_KEY = "YOUR_API_KEY";

	// Cache
	public static final String		MUJI_CACHE_PATH = "/MUJI_PRODUCT";
}
