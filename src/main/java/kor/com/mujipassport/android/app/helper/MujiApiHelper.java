/*
 * Builds the parameter map for each call to the app's REST back end, hands it to one of two
 * generated REST clients, and returns the client's ResponseEntity as it is. Each request method
 * starts from a fresh HashMap and adds the fixed auth key through getAuthKey. Calls tied to the
 * current user also get the stored barcode number and PIN through getBarcode; the method then adds
 * its own fields and delegates to MujiApiClient, or to MujiCardApiClient for getCardID.
 * afterInject must run before any request, because it installs the HTTP request factories and the
 * shared error handler on both clients. Several methods also attach the device location from
 * MapUtil when one is available.
 */
package kor.com.mujipassport.android.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.MujiApiErrorActionManager_;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.CardResponse;
import kor.com.mujipassport.android.app.model.api.CheckInResponse;
import kor.com.mujipassport.android.app.model.api.CheckVersionResponse;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoExResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountStatusResponse;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.GetCategoryTreeResponse;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetCommentListResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponListResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;
import kor.com.mujipassport.android.app.model.api.GetFavoriteProductListResponse;
import kor.com.mujipassport.android.app.model.api.GetFavoriteStoreListResponse;
import kor.com.mujipassport.android.app.model.api.GetGiftListResponse;
import kor.com.mujipassport.android.app.model.api.GetMileHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetModifiedShopArrayResponse;
import kor.com.mujipassport.android.app.model.api.GetMujiNewsCategoryListResponse;
import kor.com.mujipassport.android.app.model.api.GetNewsListResponse;
import kor.com.mujipassport.android.app.model.api.GetNotificationListResponse;
import kor.com.mujipassport.android.app.model.api.GetOldMileResponse;
import kor.com.mujipassport.android.app.model.api.GetPointHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetProductDetailResponse;
import kor.com.mujipassport.android.app.model.api.GetPurchaseHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetRecommendItemListResponse;
import kor.com.mujipassport.android.app.model.api.GetShopRelatedInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetStatusOfStartUpResponse;
import kor.com.mujipassport.android.app.model.api.GetStockInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetWantHoldCommentResponse;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.RegistAccountResponse;
import kor.com.mujipassport.android.app.model.api.SearchItemResponse;
import kor.com.mujipassport.android.app.service.MujiApiClient;
import kor.com.mujipassport.android.app.service.MujiCardApiClient;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * The AndroidAnnotations bean holds no per-request state: the two injected clients, the root
 * context and the static preference object are the only fields, and each request method builds and
 * discards its own map.
 */
@EBean
public class MujiApiHelper {
	
	/**
	 * getBarcode is static and reads this static field, so the injected preferences must be in
	 * place before any request that includes the barcode is built.
	 */
	@Pref
	static MujiPreference_ mujiPrefs;

	/**
	 * The 1/0 pairs are plain integer flags for callers; none of the request methods here reads
	 * them.
	 */
	public static final int MUJI_CARD_FLAG_TRUE = 1;
	public static final int MUJI_CARD_FLAG_FALSE = 0;
	public static final int FACEBOOK_FLAG_TRUE = 1;
	public static final int FACEBOOK_FLAG_FALSE = 0;

	/**
	 * These go in the "bindType" parameter. When both a Facebook and an Instagram ID are given,
	 * the Instagram value is written second and is the one sent.
	 */
	public final static Integer BIND_TYPE_FACEBOOK = 1;
	public final static Integer BIND_TYPE_INSTAGRAM = 2;

	/**
	 * Parameter keys shared by getAuthKey, getBarcode and the log filtering in checkin, so each
	 * key is spelled in one place.
	 */
	private static final String BARCODE_NO = "barcodeNo";
	private static final String BARCODE_PIN = "barcodePin";
	private static final String AUTH_KEY = "authKey";
	
	/**
	 * Keys for the coordinates that the location-aware methods add when MapUtil returns a
	 * location.
	 */
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String TAG = MujiApiHelper.class.getSimpleName();

	/**
	 * The client for almost every endpoint; afterInject gives it explicit connect and read
	 * timeouts.
	 */
	@RestService
	MujiApiClient mClient;

	/**
	 * Used only by getCardID; afterInject gives it its own request factory without the timeouts
	 * set on mClient.
	 */
	@RestService
	MujiCardApiClient mCardClient;

	/**
	 * Supplies the error-action manager in afterInject and the package data in checkVersion.
	 */
	@RootContext
	Context mContext;

	/**
	 * Sent as "appType" by the account and news calls, and as "type" by the gift, coupon, version,
	 * push and start-up calls.
	 */
	private static final int APP_TYPE = 2;

	@AfterInject
	public void afterInject() {
		HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
		// Timeouts are in milliseconds: a connection must open within 7 seconds and each read may
		// wait up to 20 seconds.
		requestFactory.setConnectTimeout(7000);
		requestFactory.setReadTimeout(20000);
		mClient.getRestTemplate().setRequestFactory(requestFactory);
		// Routes REST failures from both clients to the same error-action manager, obtained as an
		// instance for the root context.
		setRestErrorHandler(MujiApiErrorActionManager_.getInstance_(mContext));
		
		// This replaces the card client's request factory after the error handler is set; the
		// handler is stored on the client rather than on the factory.
		mCardClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
	}

	/**
	 * Mutates the caller's map and returns it, so calls can be nested as getBarcode(getAuthKey(new
	 * HashMap())). Every request passes through here before its own fields are added.
	 */
	private static Map<String, Object> getAuthKey(Map<String, Object> params) {
		params.put(AUTH_KEY, "YOUR_AUTH_KEY");
		return params;
	}

	/**
	 * Also mutates and returns the given map. The number and PIN are added together or not at all,
	 * depending on whether a barcode number has been stored.
	 */
	private static Map<String, Object> getBarcode(Map<String, Object> params) {
		// With no stored barcode number (an empty string), the request goes out with only the auth
		// key and the method's own fields.
		if (!mujiPrefs.barcodeNo().get().isEmpty()) {
			params.put(BARCODE_NO, mujiPrefs.barcodeNo().get());
			params.put(BARCODE_PIN, mujiPrefs.barcodePin().get());
		}
		return params;
	}

	public void setRestErrorHandler(RestErrorHandler handler) {
		mClient.setRestErrorHandler(handler);
		mCardClient.setRestErrorHandler(handler);
	}
	
	/**
	 * User
	 */

	public ResponseEntity<RegistAccountResponse> registAccount(Integer gender,
			String birthday, String deviceToken) {
		// Registration has no barcode yet, so only the auth key is added and getBarcode is not
		// called.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		if (gender != null) {
			// Gender is sent as its string form here; updateAccount sends the Integer itself.
			params.put("gender", gender.toString());
		}
		if (birthday != null)
			params.put("birthday", birthday);

		// A null or empty token is replaced with the fixed text "SomeErrorOccurred", so
		// "deviceToken" is always present in the request.
		if (deviceToken != null && !deviceToken.equals("")) {
			params.put("deviceToken", deviceToken);
		} else {
			params.put("deviceToken", "SomeErrorOccurred");
		}
		
		params.put("appType", APP_TYPE);
		return mClient.registAccount(params);
	}

	public ResponseEntity<GetAccountInfoResponse> updateAccount(Integer gender,
			String birthday, String deviceToken, String nickName) {
		// Updating an account identifies the user by the stored barcode, unlike registAccount.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));

		// A gender of 0 counts as "not given" here, so updateAccount(0, ...) leaves the field out,
		// while registAccount(0, ...) sends "0".
		if (gender != null && !(gender == 0))
			params.put("gender", gender);
		if (birthday != null)
			params.put("birthday", birthday);

		// Same device-token rule as registAccount: a missing token becomes the fixed placeholder
		// text.
		if (deviceToken != null && !deviceToken.equals("")) {
			params.put("deviceToken", deviceToken);
		} else {
			params.put("deviceToken", "SomeErrorOccurred");
		}
		
		params.put("appType", APP_TYPE);

		// When nickName is null the key is left out, which lets the other fields change without
		// touching the nickname.
		if (nickName != null)
			params.put("nickName", nickName);

		return mClient.updateAccount(params);
	}

	public ResponseEntity<GetAccountInfoResponse> getAccountInfo() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getAccountInfo(params);
	}

	public ResponseEntity<GetAccountStatusResponse> getAccountStatus() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getAccountStatus(params);
	}


	/**
	 * Gift
	 */

	public ResponseEntity<GetGiftListResponse> getGiftList(String type, Integer start, Integer num) {
		// The app type goes under "type"; the caller's type argument is sent as "sortKey", and
		// paging values are sent only when given.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		if (type != null)
			params.put("sortKey", type);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		return mClient.getGiftList(params);
	}
	
	public ResponseEntity<GetGiftListResponse> getGiftApplicationHistory(String type, Integer start, Integer num) {
		// Builds the same parameters as getGiftList; only the endpoint called differs.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		if (type != null)
			params.put("sortKey", type);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		return mClient.getGiftApplicationHistory(params);
	}

	public ResponseEntity<Gift> getGiftDetail(Integer pointGiftId) {
		// The gift ID is added only when non-null, under the key exactly as spelled here.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		if (pointGiftId != null)
			params.put("pointQiftId", pointGiftId);
		return mClient.getGiftDetail(params);
	}

	public ResponseEntity<GetCouponListResponse> getCouponList() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getCouponList(params);
	}

	public ResponseEntity<CouponRedeem> getCouponDetailToRedeem(
			String couponCd) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		// The coupon code is optional; without it the request carries only the auth, barcode and
		// app-type fields.
		params.put("type", APP_TYPE);
		if (couponCd != null)
			params.put("couponCd", couponCd);
		return mClient.getCouponDetailToRedeem(params);
	}

	public ResponseEntity<GetCouponRedeemList> getCouponListToRedeem(String type, Integer start, Integer num) {
		// Builds the same fields as getCouponRedeemHistory, in a different insertion order, which
		// a HashMap does not preserve anyway.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		if (type != null)
			params.put("sortKey", type);
		return mClient.getCouponListToRedeem(params);
	}

	public ResponseEntity<GetCouponRedeemList> getCouponRedeemHistory(String type, Integer start, Integer num) {

		// Same field set as getCouponListToRedeem, sent to the redeem-history endpoint.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		if (type != null)
			params.put("sortKey", type);
		return mClient.getCouponRedeemHistory(params);
	}

	public ResponseEntity<GetMileHistoryResponse> getMileHistory(
			String startDate, String endDate, Integer start, Integer num) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		// The dates are put even when null, so the keys are always present; only start and num are
		// optional.
		params.put("startDate", startDate);
		params.put("endDate", endDate);

		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);

		return mClient.getMileHistory(params);
	}

	public ResponseEntity<GetOldMileResponse> getOldMileDetail(
			Integer startYear, Integer endYear, Integer start, Integer num) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		// Both years are put unconditionally; getOldMile is the variant that takes primitive years
		// and fixed paging.
		params.put("startYear", startYear);
		params.put("endYear", endYear);

		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		return mClient.getOldMileDetail(params);
	}

	/**
	 * Link
	 */

	public ResponseEntity<MujiApiResponse> linkNetstore(String mailAddress,
			String password) {
		// The caller's mail address and password are renamed to the "ec" keys expected by the
		// endpoint; linkNetstoreConfirm sends the same fields.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("ecMailAddress", mailAddress);
		params.put("ecPassword", password);
		return mClient.linkNetstore(params);
	}

	public ResponseEntity<MujiApiResponse> linkNetstoreConfirm(
			String ecMailAddress, String ecPassword) {
		// Same fields as linkNetstore, sent to the confirm endpoint, so the two calls are meant to
		// carry identical credentials.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("ecMailAddress", ecMailAddress);
		params.put("ecPassword", ecPassword);
		return mClient.linkNetstoreConfirm(params);
	}

	public ResponseEntity<MujiApiResponse> linkMujiCard(
			String creditCardNo, String creditCardPin) {
		// Card number and PIN are put without null checks; the confirm call below sends the same
		// pair.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("creditCardNo", creditCardNo);
		params.put("creditCardPin", creditCardPin);
		return mClient.linkMujiCard(params);
	}

	public ResponseEntity<MujiApiResponse> linkMujiCardConfirm(
			String creditCardNo, String creditCardPin) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("creditCardNo", creditCardNo);
		params.put("creditCardPin", creditCardPin);
		return mClient.linkMujiCardConfirm(params);
	}

	public ResponseEntity<MujiApiResponse> linkMgid(String uid) {
		// The caller's uid is sent under "mgid", both here and in linkMgidConfirm.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("mgid", uid);
		return mClient.linkMgid(params);
	}

	public ResponseEntity<MujiApiResponse> linkMgidConfirm(String uid) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("mgid", uid);
		return mClient.linkMgidConfirm(params);
	}

	public ResponseEntity<MujiApiResponse> linkOldDevice(
			String removingBarcodeNo, String removingBarcodePin,
			String memoryBarcodeNo, String memoryBarcodePin) {
		// The barcodes come from the arguments rather than the stored preferences, so getBarcode
		// is skipped to avoid adding the current device's pair.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("barcodeNoToRemove", removingBarcodeNo);
		params.put("barcodePinToRemove", removingBarcodePin);
		params.put("barcodeNoToRestore", memoryBarcodeNo);
		params.put("barcodePinToRestore", memoryBarcodePin);
		return mClient.linkOldDevice(params);
	}
	
	public ResponseEntity<GetAccountInfoResponse> restoreAccount(String removingBarcodeNo,
			String removingBarcodePin, String memoryBarcodeNo,
			String memoryBarcodePin) {
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		// The pair to remove is sent only when its number is non-empty. For example,
		// restoreAccount("", "1", no, pin) sends only the restore pair, while a non-empty number
		// also sends its PIN even if that PIN is null.
		if (removingBarcodeNo != null && !(removingBarcodeNo.length()<=0)) {
			params.put("barcodeNoToRemove", removingBarcodeNo);
			params.put("barcodePinToRemove", removingBarcodePin);
		}
		params.put("barcodeNoToRestore", memoryBarcodeNo);
		params.put("barcodePinToRestore", memoryBarcodePin);
		return mClient.restoreAccount(params);
	}
	
	public ResponseEntity<GetAccountInfoExResponse> restoreAccountByOtherIDs(String removingBarcodeNo,
			String removingBarcodePin, String facebookId, String instagramId) {
		// Uses the same remove-pair rule as restoreAccount but identifies the account to restore
		// by a social ID instead of a barcode.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		if (removingBarcodeNo != null && !(removingBarcodeNo.length()<=0)) {
			params.put("barcodeNoToRemove", removingBarcodeNo);
			params.put("barcodePinToRemove", removingBarcodePin);
		}
		
		if (facebookId != null){
			params.put("facebookUserId", facebookId);
			params.put("bindType", BIND_TYPE_FACEBOOK);
		}
		
		// Checked after Facebook, so when both IDs are non-null both user IDs are sent but
		// "bindType" ends as 2 (Instagram).
		if (instagramId != null){
			params.put("instagramUserId", instagramId);
			params.put("bindType", BIND_TYPE_INSTAGRAM);
		}
			
		return mClient.restoreAccountByOtherIDs(params);
	}
	
	
	
	/**
	 * News
	 */

	public ResponseEntity<GetNewsListResponse> getNewsList() {
		// The no-argument form sends the user's barcode and app type; the shopCd overload below
		// sends neither.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("appType", APP_TYPE);
		return mClient.getNewsList(params);
	}

	public ResponseEntity<GetNewsListResponse> getNewsList(String shopCd) {
		// Shop news is requested with only the auth key and shop code, so it does not depend on a
		// stored barcode.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("shopCd", shopCd);
		return mClient.getNewsList(params);
	}
	
	public ResponseEntity<GetNewsListResponse> getNewsList(Integer newsCategoryId, Integer start, Integer num, Activity activity) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("appType", APP_TYPE);
		// MapUtil decides whether a location is available; with null, the request is sent without
		// coordinates.
		MyLocation myLocation = MapUtil.getLocationByRule(activity);
		if(myLocation != null){
			
			params.put(LATITUDE, myLocation.getLatitude());
			params.put(LONGITUDE, myLocation.getLongitude());
		}
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		// newsCategoryId is put even when null, unlike start and num.
		params.put("newsCategoryId", newsCategoryId);
		return mClient.getNewsList(params);
	}

	public ResponseEntity<MujiApiResponse> addClipNews(String newsId) {
		// Clipping and unclipping send the same two kinds of field, the barcode and a news ID, to
		// different endpoints.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("newsId", newsId);
		return mClient.addClipNews(params);
	}

	public ResponseEntity<MujiApiResponse> deleteClipNews(String newsId) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("newsId", newsId);
		return mClient.deleteClipNews(params);
	};

	/**
	 * Shop
	 */
	public ResponseEntity<GetShopRelatedInfoResponse> getShopRelatedInfo(
			String shopCd, String countryId) {
		// Both shop code and country ID are put as given; the favourite-store calls use the same
		// pair.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("shopCd", shopCd);
		params.put("countryId", countryId);
		return mClient.getShopRelatedInfo(params);
	}

	public ResponseEntity<GetRecommendItemListResponse> getRecommendItemList() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getRecommendItemList(params);
	}

	public ResponseEntity<GetCategoryTreeResponse> getCategoryTree() {
		// The category tree is requested without barcode fields, so it works before any account
		// exists.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		return mClient.getCategoryTree(params);
	}

	public ResponseEntity<SearchItemResponse> searchItems(String categoryId,
			String keyword, Integer start, Integer num, Activity activity) {
		// Item search is not tied to the user: only the auth key, the search fields, optional
		// paging and optional coordinates are sent.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("categoryId", categoryId);
		params.put("keyword", keyword);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);

		MyLocation myLocation = MapUtil.getLocationByRule(activity);
		if(myLocation != null){
			
			params.put(LATITUDE, myLocation.getLatitude());
			params.put(LONGITUDE, myLocation.getLongitude());
		}
		return mClient.searchItems(params);
	}

	public ResponseEntity<GetProductDetailResponse> getProductDetail(String jan, Activity activity) {
		// Unlike searchItems, product detail includes the barcode, so the response can reflect the
		// current user, plus coordinates when available.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		
		MyLocation myLocation = MapUtil.getLocationByRule(activity);
		if(myLocation != null){
			
			params.put(LATITUDE, myLocation.getLatitude());
			params.put(LONGITUDE, myLocation.getLongitude());
		}
		
		return mClient.getProductDetail(params);
	}

	public ResponseEntity<GetStockInfoResponse> getStockInfo(String jan) {
		// Stock lookup sends only the auth key and the product code.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("jan", jan);
		return mClient.getStockInfo(params);
	}

	public ResponseEntity<GetAreaListWithShopResponse> getAreaListWithShop() {
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		return mClient.getAreaListWithShop(params);
	}

	public ResponseEntity<GetModifiedShopArrayResponse> getModifiedShopArray(
			String fromDate, Integer getAllFlg) {
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		// getAllFlg is sent only when non-null and at most 2; for example 1 is sent, while 3 or
		// null leaves the key out.
		if (getAllFlg != null && getAllFlg <= 2)
			params.put("getAllFlg", getAllFlg);
		params.put("from", fromDate);
		return mClient.getModifiedShopArray(params);
	}

	/**
	 * Item
	 */
	public ResponseEntity<GetPurchaseHistoryResponse> getPurchaseHistory(
			Integer start, Integer num,String sortKey) {
		// Paging is optional but sortKey is always put, possibly as null.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		params.put("sortKey", sortKey);
		return mClient.getPurchaseHistory(params);
	}

	public ResponseEntity<GetFavoriteProductListResponse> getFavoriteProductList(
			Integer start, Integer num, String sortType, Activity activity) {
		// Same paging and sort rules as getPurchaseHistory, with coordinates added when MapUtil
		// returns a location.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		params.put("sortKey", sortType);
		MyLocation myLocation = MapUtil.getLocationByRule(activity);
		if(myLocation != null){
			
			params.put(LATITUDE, myLocation.getLatitude());
			params.put(LONGITUDE, myLocation.getLongitude());
		}
		return mClient.getFavoriteProductList(params);
	}

	public ResponseEntity<MujiApiResponse> addFavoriteProduct(String jan) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.addFavoriteProduct(params);
	}

	public ResponseEntity<MujiApiResponse> deleteFavoriteProduct(String jan) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.deleteFavoriteProduct(params);
	}

	/**
	 * Favorite
	 */

	public ResponseEntity<GetFavoriteStoreListResponse> getFavoriteStoreList(
			Integer start, Integer num, String sort) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		// Here start and num are put even when null, unlike the other paged calls, which skip null
		// paging values.
		params.put("start", start);
		params.put("num", num);
		params.put("sortKey", sort);
		return mClient.getFavoriteStoreList(params);
	}

	public ResponseEntity<MujiApiResponse> addFavoriteStore(String shopCd,
			String countryId) {
		// addFavoriteStore and deleteFavoriteStore send the same shop and country pair.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("shopCd", shopCd);
		params.put("countryId", countryId);
		return mClient.addFavoriteStore(params);
	}

	public ResponseEntity<MujiApiResponse> deleteFavoriteStore(String shopCd,
			String countryId) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("shopCd", shopCd);
		params.put("countryId", countryId);
		return mClient.deleteFavoriteStore(params);
	}

	public ResponseEntity<GetNotificationListResponse> getNotificationList() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getNotificationList(params);
	}

	public ResponseEntity<GetOldMileResponse> getOldMile(int start, int end) {
		// Paging is fixed to the first 10 entries; only the year range comes from the caller.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("startYear", start);
		params.put("endYear", end);
		params.put("start", 1);
		params.put("num", 10);
		return mClient.getOldMile(params);
	}

	public ResponseEntity<CheckInResponse> checkin(String shopCd,
			String stampId, String stampIndex, String countryId) {
		// The stamp index is the only optional field; country, shop and stamp ID are always put.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("countryId", countryId);
		params.put("shopCd", shopCd);
		params.put("stampId", stampId);
		if (stampIndex != null)
			params.put("stampIndex", stampIndex);
		
		// Keep credentials out of the log
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		// Removing keys from the copy leaves params unchanged, so the request still carries the
		// auth key and PIN; the barcode number does appear in the log line.
		logParams.remove(AUTH_KEY);
		logParams.remove(BARCODE_PIN);
		LogUtil.d("checkIn :"+logParams.toString());
		return mClient.checkin(params);
	}
	
	public ResponseEntity<GetCheckInHistoryResponse> getCheckInHistory(Integer start, Integer num) {
		// Check-in history sends paging only when given.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		return mClient.getCheckInHistory(params);
	}

	public ResponseEntity<CheckVersionResponse> checkVersion() {
		// The version check needs no barcode; the installed version name comes from getVersionName
		// and may be an empty string.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("type", APP_TYPE);
		params.put("version", getVersionName(mContext));
		return mClient.checkVersion(params);
	}

	public ResponseEntity<MujiApiResponse> registerPushId(String pushId) {
		// The push token goes under "deviceToken", the same key that registAccount and
		// updateAccount use.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		params.put("deviceToken", pushId);
		return mClient.registerPushId(params);
	}
	
	public ResponseEntity<GetStatusOfStartUpResponse> getStatusOfStartUp(String version, String newsTm, String infoTm, String giftTm) {
		// The three timestamps are sent under endpoint-specific keys, for example the news time as
		// "fromLastTime" and the gift time as "couponLastTime".
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("type", APP_TYPE);
		params.put("version", version);
		params.put("fromLastTime", newsTm);
		params.put("noticeLastTime", infoTm);
		params.put("couponLastTime", giftTm);
		return mClient.getStatusOfStartUp(params);
	}
	
	public ResponseEntity<GetPointHistoryResponse> getPointHistory() {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getPointHistory(params);
	}

	/**
	 * Reads versionName from the app's own package info. If the lookup throws
	 * NameNotFoundException, the error is logged and "" is returned.
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("[VersionNameError]", e);
		}
		LogUtil.d("[versionName]" + versionName);
		return versionName;
	}

	public ResponseEntity<CardResponse> getCardID(String unionID) {
		// The one call sent through the card client, with the auth key and union ID but no
		// barcode.
		Map<String, Object> params = getAuthKey(new HashMap<String, Object>());
		params.put("unionID", unionID);
		return mCardClient.getCardID(params);
	}

	public ResponseEntity<GetWantHoldCommentResponse> getWantHoldComment(Integer start, Integer num) {
		// Paging values are added only when non-null, as in getCheckInHistory.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		return mClient.getWantHoldComment(params);
	}

	public ResponseEntity<AddWantProductResponse> addWantProduct(String jan) {
		// The want and hold add and delete calls each send the barcode plus one product code to
		// their own endpoint.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.addWantProduct(params);
	}

	public ResponseEntity<DeleteWantProductResponse> deleteWantProduct(
			String jan) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.deleteWantProduct(params);
	}

	public ResponseEntity<AddHoldProductResponse> addHoldProduct(String jan) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.addHoldProduct(params);
	}

	public ResponseEntity<DeleteHoldProductResponse> deleteHoldProduct(
			String jan) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		return mClient.deleteHoldProduct(params);
	}

	public ResponseEntity<MujiApiResponse> addComment(String jan, String comment,
			String nickName, int flag, String url) {
		// All core fields are put without null checks; the url argument, when non-null, is sent
		// under the "commentId" key.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		params.put("comment", comment);
		params.put("nickName", nickName);
		params.put("sendToFBFlag", flag);
		if(url != null){
			params.put("commentId", url);
		}
		return mClient.addComment(params);
	}
	
	public ResponseEntity<MujiApiResponse> deleteComment(String jan, String commentId) {
		// Deleting a comment names both the product and the comment.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		params.put("commentId", commentId);
		return mClient.deleteComment(params);
	}
	
	public ResponseEntity<MujiApiResponse> readNews(String newsId) {
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("newsId", newsId);
		return mClient.readNews(params);
	}

	public ResponseEntity<GetCommentListResponse> getCommentList(String jan, Integer start, Integer num, Integer autherFlg) {
		// autherFlg is always put under "autherFlag", even when null; only the paging values are
		// optional.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		params.put("jan", jan);
		if (start != null)
			params.put("start", start);
		if (num != null)
			params.put("num", num);
		params.put("autherFlag", autherFlg);

		return mClient.getCommentList(params);
	}
	
	public ResponseEntity<MujiApiResponse> bindingAccount(String fbUserId, String igUserId) {
		// Same bind-type rule as restoreAccountByOtherIDs: with both IDs given, both are sent and
		// bindType is Instagram.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		
		if (fbUserId != null){
			params.put("facebookUserId", fbUserId);
			params.put("bindType", BIND_TYPE_FACEBOOK);
		}
		
		if (igUserId != null){
			params.put("instagramUserId", igUserId);
			params.put("bindType", BIND_TYPE_INSTAGRAM);
		}
		return mClient.bindingAccount(params);
	}
	
	public ResponseEntity<GetMujiNewsCategoryListResponse> getMujiNewsCategoryList(){
		// Sends only the auth key and barcode, so the category list is tied to the stored user
		// when one exists.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.getMujiNewsCategoryList(params);
	}
	
	public ResponseEntity<MujiApiResponse> deleteAccount() {
		// The account to delete is identified by the stored barcode; with no stored barcode
		// number, only the auth key is sent.
		Map<String, Object> params = getBarcode(getAuthKey(new HashMap<String, Object>()));
		return mClient.deleteAccount(params);
	}
	
}
