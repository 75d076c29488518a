/*
 * Declares each stored setting by name and value type. MujiPreference_ has an accessor under each
 * of these same twenty-one names, backed by the default SharedPreferences.
 */
package kor.com.mujipassport.android.app.util;

/**
 * <p>設定値のインターフェースです。</p>
 */
public interface MujiPreference {

	String barcodeNo();
	
	String barcodePin();
	
	boolean isEnableRotate();
	
	boolean isUserLocationPermition();

	boolean isEnablePush();
	
	boolean isFirstPassport();
	
	boolean isFirstFeed();
	
	int statusOfNetstore();
	
	String todayString();
	
	String introduceVersion();
	
	String lastUserId(); 
	
	String lastChannelId();

	String updateShopDate();
	
	String fromLastTime();
	
	String noticeLastTime();
	
	String couponLastTime();
	
	String userImageUrl();
	
	String pushRegistrId();
	
	boolean isShowImportantNotice();
	
	boolean isShopLoad();
	
	boolean isDialogShowing();
}
