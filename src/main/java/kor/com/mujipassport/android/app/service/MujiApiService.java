/*
 * Runs the app's REST calls through MujiApiHelper and reports their results to the rest of the app
 * through local broadcasts. Most call methods follow the same two steps: they pass their arguments
 * to the matching helper method, then hand the ResponseEntity to sendResultReciver under an action
 * string equal to the method's public constant. sendResultReciver copies the result code, error
 * message and whole response into an Intent, so receivers register for those constants. The shop
 * sync, getModifiedShopArray, also writes Shop rows to local storage, records an update time and a
 * loaded flag in preferences, and posts a message through MessageCenter_. After injection the
 * service makes itself the helper's REST error handler, so mHelper must already be set when
 * afterInject runs.
 */
package kor.com.mujipassport.android.app.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.text.format.DateFormat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Date;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.GetModifiedShopArrayResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.ResponseEntity;

/**
 * An IntentService that is also a RestErrorHandler, so the same object both makes the helper's
 * calls and receives the exceptions those calls raise.
 */
public class MujiApiService extends IntentService implements
		RestErrorHandler {

	/**
	 * Simple class name, also passed to the IntentService constructor, which uses it as the name
	 * of its worker thread.
	 */
	private static final String TAG = MujiApiService.class.getSimpleName();

	public static final String API_ERROR = "mujiApiError";

	/**
	 * Helper that performs the HTTP calls; every call method dereferences it, so it has to be set
	 * before any of them run.
	 */
	MujiApiHelper mHelper;
	/**
	 * Generated preference accessor; the shop sync writes the isShopLoad flag and the
	 * updateShopDate timestamp through it.
	 */
	@Pref
	MujiPreference_ mujiPreference;

	/**
	 * Runs after injection, when mHelper and mujiPreference are filled in; registering here routes
	 * the helper's REST client exceptions to onRestClientExceptionThrown.
	 */
	@AfterInject
	void afterInject() {
		mHelper.setRestErrorHandler(this);
	}

	/**
	 * IntentService has no no-argument superclass constructor, so the thread name has to be
	 * supplied here.
	 */
	public MujiApiService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	/**
	 * Broadcasts one API result under the given action; the generic bound lets it accept responses
	 * typed as any MujiApiResponse subclass and read the common result code and error message.
	 */
	private <T extends MujiApiResponse> void sendResultReciver(String action,
			ResponseEntity<T> responseEntity) {

		// A null entity or one with no body sends nothing, so a receiver waiting on the action
		// gets no broadcast at all for that call.
		if (responseEntity != null && responseEntity.hasBody()) {
			MujiApiResponse response = responseEntity
					.getBody();
			Intent data = new Intent();

			data.setAction(action);
			// Extras are read by key: result_code and error_message hold copies of the response
			// fields, and data holds the full response object for subclass-specific fields.
			data.putExtra("result_code", response.getResultCode());
			data.putExtra("error_message",
					response.getErrorMessage());
			data.putExtra("data", response);

			// LocalBroadcastManager delivers only to receivers registered in this app's process
			// with an IntentFilter for the same action.
			LocalBroadcastManager.getInstance(this).sendBroadcast(data);
		}
	}

	/**
	 * 1 5.1 기기등록 新規アカウント登録 신규 아카운트 등록 services
	 * 
	 * @param appId
	 *            映像ID
	 * @param udid
	 *            デバイス固有ID
	 * @param pushToken
	 *            PUSHトークン
	 */
	public static final String REGIST_ACCOUNT = "registAccount";

	/**
	 * Receivers listening for REGIST_ACCOUNT get this call's result; the constant is both the
	 * action name and the method name.
	 */
	void registAccount(Integer appId, String udid, String pushToken) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.registAccount(appId,
				udid, pushToken);
		sendResultReciver(REGIST_ACCOUNT, result);

	}

	/**
	 * 5.2 端末情報更新
	 * 
	 * 端末PUSHトークンを更新。
	 * 
	 * @param appId
	 *            映像ID
	 * @param udid
	 *            デバイス固有ID
	 * @param pushToken
	 *            PUSHトークン
	 * @param resetOauthTokenFlag
	 */
	public static final String UPDATE_ACCOUNT = "updateAccount";

	void updateAccount(Integer appId, String udid, String pushToken,
			String resetOauthTokenFlag) {

		// resetOauthTokenFlag is passed through unchanged as a String; the helper decides how it
		// is encoded.
		ResponseEntity<? extends MujiApiResponse> result = mHelper.updateAccount(appId,
				udid, pushToken, resetOauthTokenFlag);

		sendResultReciver(UPDATE_ACCOUNT, result);

	}

	/**
	 * 
	 * 5.2.1 登録済み端末URL返却
	 * 
	 * 登録済みのアカウントのURLを返却
	 */
	public static final String GET_ACCOUNT_INFO = "getAccountInfo";

	void getAccountInfo() {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getAccountInfo();
		sendResultReciver(GET_ACCOUNT_INFO, result);
	}

	/**
	 * 6.9 クーポン受け取り状況照会
	 * 
	 * @param cardNo
	 *            会員カード番号
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_GIFT_LIST = "getGiftList";

	void getGiftList(String cardNo, Integer size, Integer offset) {

		// Paged request: size is the page length and offset the start index, both forwarded as
		// given, including null.
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getGiftList(
				cardNo, size, offset);

		sendResultReciver(GET_GIFT_LIST, result);
	}

	public static final String GET_COUPON_LIST = "getCouponList";

	/**
	 * Takes no card number or paging, unlike getGiftList; the helper supplies any needed
	 * parameters itself.
	 */
	void getCouponList() {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getCouponList();
		sendResultReciver(GET_COUPON_LIST, result);
	}

	/**
	 * 6.10 クーポン利用状況照会
	 * 
	 * @param cardNo
	 *            会員カード番号
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_COUPON_LIST_REDEEM = "getCouponListToRedeem";

	void getCouponListToRedeem(String cardNo, Integer size, Integer offset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getCouponListToRedeem(cardNo, size, offset);
		sendResultReciver(GET_COUPON_LIST_REDEEM, result);
	}

	/**
	 * 6.11 クーポン利用状況照会
	 * 
	 * @param cardNo
	 *            会員カード番号
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_COUPON_HISTORY_LIST_REDEEM = "getCouponRedeemHistory";

	void getCouponRedeemHistory(String cardNo, Integer size, Integer offset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getCouponRedeemHistory(cardNo, size, offset);
		sendResultReciver(GET_COUPON_HISTORY_LIST_REDEEM, result);
	}

	/**
	 * 6.6 クーポン応募状況照会
	 * 
	 * @param cardNo
	 *            会員カード番号
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_GIFT_USR_HISTORY = "getGiftApplicationHistory";

	void getGiftApplicationHistory(String cardNo, Integer size, Integer offset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getGiftApplicationHistory(cardNo, size, offset);
		sendResultReciver(GET_GIFT_USR_HISTORY, result);
	}

	/**
	 * 6.7 クーポン詳細取得
	 * 
	 * @param couponId
	 *            クーポンID
	 */
	public static final String GET_GIFT_DETAIL = "getGiftDetail";

	void getGiftDetail(Integer couponId) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getGiftDetail(couponId);
		sendResultReciver(GET_GIFT_DETAIL, result);
	}

	/**
	 * 6.5 貯めるポイント照会
	 * 
	 * @param cardNo
	 *            会員カード番号
	 * @param order
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_MILE_HISTORY = "getMileHistory";

	/**
	 * order is passed through as a String alongside the same size/offset paging used by the other
	 * history calls.
	 */
	void getMileHistory(String cardNo, String order, Integer size, Integer offset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getMileHistory(
				cardNo, order, size, offset);
		sendResultReciver(GET_MILE_HISTORY, result);
	}

	/**
	 * 6.3 貯めるポイント照会
	 * 
	 * @param year
	 *            基準年
	 * @param month
	 *            基準月
	 * @param size
	 *            1ページごとの取得件数
	 * @param offset
	 *            条件に当たるレコードのうち、取得開始位置のインデックス
	 */
	public static final String GET_OLD_MILE_DETAIL = "getOldMileDetail";

	/**
	 * year and month select the reference period; null is passed through because the parameters
	 * are boxed Integers.
	 */
	void getOldMileDetail(Integer year, Integer month, Integer size, Integer offset) {

		ResponseEntity<? extends MujiApiResponse> result = mHelper.getOldMileDetail(
				year, month, size, offset);

		sendResultReciver(GET_OLD_MILE_DETAIL, result);
	}

	/**
	 * 旧カードポイント紐付け　ネットストア
	 * 
	 * @param loginId
	 *            会員番号
	 * @param loginPass
	 *            パスワード
	 * */
	public static final String LINK_NETSTORE = "linkNetstore";

	/**
	 * Credentials are passed straight to the helper; the result is broadcast as LINK_NETSTORE,
	 * separately from the confirm step below.
	 */
	void linkNetstore(String loginId, String loginPass) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkNetstore(loginId,
				loginPass);
		sendResultReciver(LINK_NETSTORE, result);
	}

	public static final String LINK_NETSTORE_CONFIRM = "linkNetstoreConfirm";

	/**
	 * Confirm step with its own action, so a screen can tell the first link request and its
	 * confirmation apart by action string.
	 */
	void linkNetstoreConfirm(String mCustId, String mCustPass) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkNetstoreConfirm(
				mCustId, mCustPass);
		sendResultReciver(LINK_NETSTORE_CONFIRM, result);
	}

	/**
	 * 旧カードポイント紐付け　会員カード（ID、PASS）
	 * 
	 * @param idCard
	 *            ID決済用カード番号
	 * @param pinCode
	 *            PIN
	 * 
	 * */
	public static final String LINK_MUJI_CARD = "linkMujiCard";

	void linkMujiCard(String idCard, String pinCode) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkMujiCard(idCard,
				pinCode);
		sendResultReciver(LINK_MUJI_CARD, result);
	}

	public static final String LINK_MUJI_CARD_CONFIRM = "linkMujiCardConfirm";

	void linkMujiCardConfirm(String idCard, String pinCode) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkMujiCardConfirm(
				idCard, pinCode);
		sendResultReciver(LINK_MUJI_CARD_CONFIRM, result);
	}

	/**
	 * 旧カードポイント紐付け　メンバーズＩＤ（mgid）
	 * 
	 * @param mgId
	 *            メンバーズID number(10)
	 * 
	 * */
	public static final String LINK_MGID = "linkMgid";

	void linkMgid(String mgId) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkMgid(mgId);
		sendResultReciver(LINK_MGID, result);
	}

	public static final String LINK_MGID_CONFIRM = "linkMgidConfirm";

	void linkMgidConfirm(String mgId) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkMgidConfirm(mgId);
		sendResultReciver(LINK_MGID_CONFIRM, result);
	}

	/**
	 * 旧カードポイント紐付け
amp;code	認証コード
emial	　メールアドレス（平文）
mailToken	　メール認証トークン
password	　パスワード  （平文） 
	 * 
	 * */
	public static final String LINK_OLD_DEVICE = "linkOldDevice";

	/**
	 * The parameter order here, code, token, address then password, must match the helper's
	 * linkOldDevice order, because all four are Strings and a swap would still compile.
	 */
	void linkOldDevice(String oldCode, String mailToken, String mailAdress,
			String password) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.linkOldDevice(
				oldCode, mailToken, mailAdress, password);
		sendResultReciver(LINK_OLD_DEVICE, result);
	}

	/**
	 * アカウントデータ引き継ぎ
        金額	amp;code	引き継ぎ用コード
email	引き継ぎ用メールアドレス （平文）
password 引き継ぎ用PW
mailToken メールアドレス認証トークン
	 * 
	 * */
	public static final String RESTORE_ACCOUNT = "restoreAccount";

	/**
	 * All four arguments are Strings forwarded in this order, so callers must keep amount, code,
	 * email and mailToken in these positions.
	 */
	void restoreAccount(String amount, String code, String email,
			String mailToken) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.restoreAccount(amount, code, email, mailToken);
		sendResultReciver(RESTORE_ACCOUNT, result);
	}

	/**
	 * 
	 * 商品案内・商品カタログサービス
	 * 
	 */

	/**
	 * NEWS取得
	 * 
	 * @param size
	 * @param offset
	 */
	public static final String GET_NEWS_LIST = "getNewsList";

	/**
	 * Calls the helper's no-argument getNewsList and broadcasts the result as GET_NEWS_LIST.
	 */
	void getNewsList(Integer size, Integer offset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getNewsList();
		sendResultReciver(GET_NEWS_LIST, result);
	}

	/**
	 * おすすめ商品取得
	 */
	public static final String GET_RECOMMEND_ITEM_LIST = "getRecommendItemList";

	void getRecommendItemList() {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getRecommendItemList();
		sendResultReciver(GET_RECOMMEND_ITEM_LIST, result);
	}

	/**
	 * カテゴリーツリー取得
	 */
	public static final String GET_CATEGORY_TREE = "getCategoryTree";

	void getCategoryTree() {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getCategoryTree();
		sendResultReciver(GET_CATEGORY_TREE, result);
	}

	/**
	 * 商品検索
	 * 
	 * @param keyword
	 * @param category
	 * @param size
	 * @param offset
	 */
	public static final String SEARCH_ITEMS = "searchItems";

	/**
	 * The Activity is forwarded to the helper together with the search filters and paging.
	 */
	void searchItems(String keyword, String category, Integer size,
			Integer offset, Activity activity) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.searchItems(keyword,
				category, size, offset, activity);
		sendResultReciver(SEARCH_ITEMS, result);
	}

	/**
	 * 商品詳細
	 * 
	 * @param productIdList
	 */
	public static final String GET_PRODUCT_DETAIL = "getProductDetail";

	/**
	 * productIdList is one String holding the product ids, forwarded as is together with the
	 * calling Activity.
	 */
	void getProductDetail(String productIdList, Activity activity) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getProductDetail(
				productIdList, activity);
		sendResultReciver(GET_PRODUCT_DETAIL, result);
	}

	/**
	 * 在庫情報
	 * 
	 * @param productIdList
	 */
	public static final String GET_STOCK_INFO = "getStockInfo";

	void getStockInfo(String productIdList) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getStockInfo(productIdList);
		sendResultReciver(GET_STOCK_INFO, result);
	}

	/**
	 * 
	 * 店舗案内サービス
	 * 
	 */

	/**
	 * 店舗変更リスト取得
	 * @param lastUpdDate 最終更新日
	 */
	public static final String GET_MODIFIED_SHOP_ARRAY = "getModifiedShopArray";
	
	/**
	 * Chooses the applicationType filter from the local Shop table before calling the server.
	 * Trace: no local shops gives 1; some shops from my country and none from others gives 2; any
	 * shop from another country gives null, overriding 2 because the second check runs last.
	 */
	void getModifiedShopArray(String lastUpdDate) {
		Integer applicationType = 1;
		if(Shop.getShopListMyCountry().size() > 0) {
			applicationType = 2;
		}
		
		if(Shop.getShopCountNotMyCountry() > 0) {
			applicationType = null;
		}
		
		// The result is typed as GetModifiedShopArrayResponse, so saveShops can read the shop list
		// from its body.
		ResponseEntity<GetModifiedShopArrayResponse> result = mHelper.getModifiedShopArray(lastUpdDate, applicationType);
		LogUtil.d("start");
		// Saving happens before the broadcast, so receivers of GET_MODIFIED_SHOP_ARRAY read
		// storage that already holds this batch.
		if (result != null){
			LogUtil.d("response not null");
			saveShops((GetModifiedShopArrayResponse)result.getBody());
		}
			
		LogUtil.d("end");
		sendResultReciver(GET_MODIFIED_SHOP_ARRAY, result);
		
		// Runs whether the call returned or not, so listeners for MSG_CTL_SHOP_LOAD_FINISH are
		// signalled even when nothing was saved or broadcast.
		mujiPreference.isShopLoad().put(true);
		BaseMessage msg = new BaseMessage();
		msg.setMsgId(MessageTable.MSG_CTL_SHOP_LOAD_FINISH);
		MessageCenter_.getInstance_(getApplicationContext()).sendMessage(msg);
	}
	
	/**
	 * Applies a server batch to the local Shop table: deleted-flagged shops are removed if
	 * present, and all others are saved.
	 */
	private void saveShops(GetModifiedShopArrayResponse response) {
		// An empty body or missing shop list leaves storage and the stored update time untouched.
		if(response == null || response.getShops() == null) return;
		
		if(Shop.getShopListMyCountry().size() < 0 || Shop.getShopCountNotMyCountry() > 0 ) {
			// Stored as a 14-digit local timestamp in year, month, day, hour, minute, second order
			// with no separators, for example 4-digit year followed by two digits for each other
			// field.
			String updateDate = DateFormat.format("yyyyMMddHHmmss", new Date()).toString();
			mujiPreference.updateShopDate().put(updateDate);
		}
		
		for (Shop shop : response.getShops()) {
			LogUtil.d("for ");
			// The local key combines the country id and the shop code, so the same code in two
			// countries maps to two different rows. Lookups through getShopById depend on this
			// same combination.
			shop.setShopId(shop.getCountryId()+shop.getShopCd());
			// The null check comes first, because comparing a null boxed Integer with 1 would
			// throw on unboxing; only the value 1 counts as deleted.
			if (shop.getDeleted() != null && shop.getDeleted() == 1) {
				LogUtil.d("deleted = "+shop.getShopName());
				Shop delShop = Shop.getShopById(shop.getShopId());
				// A deletion for a shop that is not stored locally is skipped, so deleting twice
				// is harmless.
				if(delShop == null) {
					LogUtil.d("delShop = "+delShop);
					continue;
				}
				LogUtil.d("delShop = yes");
				// Deletes by the stored row's id from getId, not by the composite shopId, so the
				// row found by lookup is the one removed.
				Shop.delete(Shop.class, delShop.getId());
				continue;
			}
			LogUtil.d("save = "+shop.getShopName());
			// Shops not flagged as deleted are persisted through save(), using the composite
			// shopId set above.
			shop.save();
		}
	}
	/**
	 * 購入履歴取得
	 * 
	 * @param mCardNo
	 * @param mSize
	 * @param mOffset
	 */
	public static final String GET_PURCHASE_HISTORY = "getPurchaseHistory";

	/**
	 * The card number is an Integer and the offset a String, unlike the other paged calls; both
	 * are forwarded unchanged.
	 */
	void getPurchaseHistory(Integer mCardNo, Integer mSize, String mOffset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getPurchaseHistory(
				mCardNo, mSize, mOffset);
		sendResultReciver(GET_PURCHASE_HISTORY, result);
	}

	/**
	 * お気に入り（商品）一覧取得
	 * 
	 * @param mCardNo
	 * @param mSize
	 * @param mOffset
	 */
	public static final String GET_FAVORITE_PRODUCT_LIST = "getFavoriteProductList";

	/**
	 * Same paging parameters as the purchase history, plus the calling Activity, which is passed
	 * on to the helper.
	 */
	void getFavoriteProductList(Integer mCardNo, Integer mSize,
			String mOffset, Activity activity) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getFavoriteProductList(mCardNo, mSize, mOffset, activity);
		sendResultReciver(GET_FAVORITE_PRODUCT_LIST, result);
	}

	/**
	 * お気に入り（商品）追加
	 * 
	 * @param productId
	 */
	public static final String ADD_FAVORITE_PRODUCT = "addFavoriteProduct";

	void addFavoriteProduct(String productId) {
		// Typed as the plain base response, which still satisfies the generic bound of
		// sendResultReciver.
		ResponseEntity<MujiApiResponse> result = mHelper
				.addFavoriteProduct(productId);
		sendResultReciver(ADD_FAVORITE_PRODUCT, result);
	}

	/**
	 * お気に入り（商品）削除
	 * 
	 * @param productId
	 */
	public static final String DELETE_FAVORITE_PRODUCT = "deleteFavoriteProduct";

	void deleteFavoriteProduct(String productId) {
		ResponseEntity<MujiApiResponse> result = mHelper
				.deleteFavoriteProduct(productId);
		sendResultReciver(DELETE_FAVORITE_PRODUCT, result);
	}

	/**
	 * お気に入り店舗情報取得
	 * 
	 * @param mCardNo
	 * @param mSize
	 * @param mOffset
	 */
	public static final String GET_FAVORITE_STORE_LIST = "getFavoriteStoreList";

	/**
	 * The favourite-store list uses the same Integer card number and String offset paging as the
	 * favourite products.
	 */
	void getFavoriteStoreList(Integer mCardNo, Integer mSize,
			String mOffset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper.getFavoriteStoreList(
				mCardNo, mSize, mOffset);
		sendResultReciver(GET_FAVORITE_STORE_LIST, result);
	}

	/**
	 * お気に入り（店舗）追加
	 */
	public static final String ADD_FAVORITE_STORE = "addFavoriteStore";

	/**
	 * お気に入り（店舗）削除
	 */
	public static final String DELETE_FAVORITE_STORE = "deleteFavoriteStore";

	/**
	 * お知らせ情報取得
	 */
	public static final String GET_NOTIFICATION_LIST = "getNotificationList";

	/**
	 * No parameters; the result is broadcast under GET_NOTIFICATION_LIST.
	 */
	void getNotificationList() {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getNotificationList();
		sendResultReciver(GET_NOTIFICATION_LIST, result);
	}

	/**
	 * 旧カードポイント合計取得
	 */
	public static final String GET_OLD_MILE = "getOldMile";

	/**
	 * Primitive int parameters, so callers must supply concrete paging values rather than null.
	 */
	void getOldMile(int mSize, int mOffset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getOldMile(mSize, mOffset);
		sendResultReciver(GET_OLD_MILE, result);
	}

	/**
	 * チェックイン履歴情報取得
	 */
	public static final String GET_CHECKIN_HISTORY = "getCheckInHistory";

	/**
	 * Paging only, with no card number; boxed Integers, so null is forwarded to the helper.
	 */
	void getCheckInHistory(Integer mSize, Integer mOffset) {
		ResponseEntity<? extends MujiApiResponse> result = mHelper
				.getCheckInHistory(mSize, mOffset);
		sendResultReciver(GET_CHECKIN_HISTORY, result);
	}

	/**
	 * チェックイン登録
	 */
	public static final String CHECKIN = "checkin";

	/**
	 * Invoked through the handler registered in afterInject when a REST call made by mHelper
	 * throws a NestedRuntimeException.
	 */
	@Override
	public void onRestClientExceptionThrown(NestedRuntimeException e) {

	}

}
