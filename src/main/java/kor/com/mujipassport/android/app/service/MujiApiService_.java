/*
 * Defines an Android service that turns one intent per request into a call on its parent service's
 * API methods. Callers start from intent(context) to get an IntentBuilder_, whose methods each set
 * one action string and put that action's arguments as extras under the shared key constants. When
 * the intent is handled, onHandleIntent compares the action against the same constants, reads the
 * extras back with the matching getter and passes them, in the same order, to the parent's method
 * of the same name. The action and extra constants are the only contract between the building side
 * and the reading side, so both must use the same key and type for each argument.
 */
package kor.com.mujipassport.android.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Subclass that sets up the parent's preference and helper fields and maps incoming intents onto
 * the parent's request methods; the request work itself lives in the parent.
 */
public final class MujiApiService_
    extends MujiApiService
{

    /**
     * Action names. Each builder method sets one of these as the intent action, and onHandleIntent
     * tests them in this order and stops at the first match, so every value must stay distinct.
     */
    public final static String ACTION_REGIST_ACCOUNT = "registAccount";
    public final static String ACTION_UPDATE_ACCOUNT = "updateAccount";
    public final static String ACTION_GET_ACCOUNT_INFO = "getAccountInfo";
    public final static String ACTION_GET_GIFT_LIST = "getGiftList";
    public final static String ACTION_GET_COUPON_LIST = "getCouponList";
    public final static String ACTION_GET_COUPON_LIST_TO_REDEEM = "getCouponListToRedeem";
    public final static String ACTION_GET_COUPON_REDEEM_HISTORY = "getCouponRedeemHistory";
    public final static String ACTION_GET_GIFT_APPLICATION_HISTORY = "getGiftApplicationHistory";
    public final static String ACTION_GET_GIFT_DETAIL = "getGiftDetail";
    public final static String ACTION_GET_MILE_HISTORY = "getMileHistory";
    public final static String ACTION_GET_OLD_MILE_DETAIL = "getOldMileDetail";
    public final static String ACTION_LINK_NETSTORE = "linkNetstore";
    public final static String ACTION_LINK_NETSTORE_CONFIRM = "linkNetstoreConfirm";
    public final static String ACTION_LINK_MUJI_CARD = "linkMujiCard";
    public final static String ACTION_LINK_MUJI_CARD_CONFIRM = "linkMujiCardConfirm";
    public final static String ACTION_LINK_MGID = "linkMgid";
    public final static String ACTION_LINK_MGID_CONFIRM = "linkMgidConfirm";
    public final static String ACTION_LINK_OLD_DEVICE = "linkOldDevice";
    public final static String ACTION_RESTORE_ACCOUNT = "restoreAccount";
    public final static String ACTION_GET_NEWS_LIST = "getNewsList";
    public final static String ACTION_GET_RECOMMEND_ITEM_LIST = "getRecommendItemList";
    public final static String ACTION_GET_CATEGORY_TREE = "getCategoryTree";
    public final static String ACTION_SEARCH_ITEMS = "searchItems";
    public final static String ACTION_GET_PRODUCT_DETAIL = "getProductDetail";
    public final static String ACTION_GET_STOCK_INFO = "getStockInfo";
    public final static String ACTION_GET_MODIFIED_SHOP_ARRAY = "getModifiedShopArray";
    public final static String ACTION_GET_PURCHASE_HISTORY = "getPurchaseHistory";
    public final static String ACTION_GET_FAVORITE_PRODUCT_LIST = "getFavoriteProductList";
    public final static String ACTION_ADD_FAVORITE_PRODUCT = "addFavoriteProduct";
    public final static String ACTION_DELETE_FAVORITE_PRODUCT = "deleteFavoriteProduct";
    public final static String ACTION_GET_FAVORITE_STORE_LIST = "getFavoriteStoreList";
    public final static String ACTION_GET_NOTIFICATION_LIST = "getNotificationList";
    public final static String ACTION_GET_OLD_MILE = "getOldMile";
    public final static String ACTION_GET_CHECK_IN_HISTORY = "getCheckInHistory";
    /**
     * Extra keys. Several actions reuse the same key, for example START_EXTRA and NUM_EXTRA appear
     * in most paged requests; this cannot clash because one intent carries only one action.
     */
    public final static String GENDER_EXTRA = "gender";
    public final static String BIRTHDAY_EXTRA = "birthday";
    public final static String DEVICE_TOKEN_EXTRA = "deviceToken";
    public final static String NICK_NAME_EXTRA = "nickName";
    public final static String SORT_KEY_EXTRA = "sortKey";
    public final static String START_EXTRA = "start";
    public final static String NUM_EXTRA = "num";
    /**
     * Coupon actions read their sort value under this key, while gift, purchase and favorite
     * actions use SORT_KEY_EXTRA, so a builder and reader for one action must agree on which of
     * the two is used.
     */
    public final static String SORT_EXTRA = "sort";
    public final static String GIFT_ID_EXTRA = "giftId";
    public final static String START_DATE_EXTRA = "startDate";
    public final static String END_DATE_EXTRA = "endDate";
    public final static String START_YEAR_EXTRA = "startYear";
    public final static String END_YEAR_EXTRA = "endYear";
    public final static String EC_MAIL_ADDRESS_EXTRA = "ecMailAddress";
    public final static String EC_PASSWORD_EXTRA = "ecPassword";
    public final static String CREDIT_CARD_NO_EXTRA = "creditCardNo";
    public final static String CREDIT_CARD_PIN_EXTRA = "creditCardPin";
    public final static String MGID_EXTRA = "mgid";
    public final static String NOW_BARCODE_NO_EXTRA = "nowBarcodeNo";
    public final static String NOW_BARCODE_PIN_EXTRA = "nowBarcodePin";
    public final static String OLD_BARCODE_NO_EXTRA = "oldBarcodeNo";
    public final static String OLD_BARCODE_PIN_EXTRA = "oldBarcodePin";
    public final static String CATEGORY_ID_EXTRA = "category_id";
    public final static String KEYWORD_EXTRA = "keyword";
    /**
     * Holds an Activity written with the Serializable extra overload and read back with
     * getSerializable.
     */
    public final static String ACTIVITY_EXTRA = "activity";
    public final static String JAN_EXTRA = "jan";
    public final static String FROM_EXTRA = "from";

    /**
     * Entry point for callers, e.g. intent(context).getNewsList(0, 20) yields a builder whose
     * intent has action "getNewsList" and extras start=0 and num=20. Chaining a second action
     * method overwrites the action but keeps any extras already put.
     */
    public static MujiApiService_.IntentBuilder_ intent(Context context) {
        return new MujiApiService_.IntentBuilder_(context);
    }

    /**
     * Assigns the two fields the parent's request methods use, then calls afterInject only after
     * both are set, so that hook can rely on them.
     */
    private void init_() {
        mujiPreference = new MujiPreference_(this);
        mHelper = MujiApiHelper_.getInstance_(this, null);
        afterInject();
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the preference, helper and afterInject setup are already
        // in place while the parent's onCreate runs.
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Runs for every intent, including a null one, before the null check below.
        super.onHandleIntent(intent);
        if (intent == null) {
            return ;
        }
        // Calling equals on the constant keeps a null action from throwing; a null or unknown
        // action matches no branch and the method ends without calling anything.
        String action = intent.getAction();
        if (ACTION_REGIST_ACCOUNT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            // When the bundle is null this branch is skipped; no later constant can match the same
            // action, so the intent is dropped without calling the parent.
            if (extras_!= null) {
                // The builder stores Integer arguments through the Serializable overload, so they
                // are read back with getSerializable; a missing key or a stored null yields null
                // here, which is passed on unchanged.
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(GENDER_EXTRA));
                String _arg1 = ((String) extras_.getString(BIRTHDAY_EXTRA));
                String _arg2 = ((String) extras_.getString(DEVICE_TOKEN_EXTRA));
                super.registAccount(_arg0, _arg1, _arg2);
                return ;
            }
        }
        if (ACTION_UPDATE_ACCOUNT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(GENDER_EXTRA));
                String _arg1 = ((String) extras_.getString(BIRTHDAY_EXTRA));
                String _arg2 = ((String) extras_.getString(DEVICE_TOKEN_EXTRA));
                String _arg3 = ((String) extras_.getString(NICK_NAME_EXTRA));
                super.updateAccount(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        // Takes no arguments, so the parent method runs even when the intent has no extras.
        if (ACTION_GET_ACCOUNT_INFO.equals(action)) {
            super.getAccountInfo();
            return ;
        }
        if (ACTION_GET_GIFT_LIST.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(SORT_KEY_EXTRA));
                // Paging values may be null if the caller passed null or never set them; this code
                // applies no default.
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getGiftList(_arg0, _arg1, _arg2);
                return ;
            }
        }
        if (ACTION_GET_COUPON_LIST.equals(action)) {
            super.getCouponList();
            return ;
        }
        if (ACTION_GET_COUPON_LIST_TO_REDEEM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(SORT_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getCouponListToRedeem(_arg0, _arg1, _arg2);
                return ;
            }
        }
        if (ACTION_GET_COUPON_REDEEM_HISTORY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(SORT_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getCouponRedeemHistory(_arg0, _arg1, _arg2);
                return ;
            }
        }
        if (ACTION_GET_GIFT_APPLICATION_HISTORY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(SORT_KEY_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getGiftApplicationHistory(_arg0, _arg1, _arg2);
                return ;
            }
        }
        // The gift id is an Integer read from a Serializable extra, so it is null when absent
        // rather than 0.
        if (ACTION_GET_GIFT_DETAIL.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(GIFT_ID_EXTRA));
                super.getGiftDetail(_arg0);
                return ;
            }
        }
        if (ACTION_GET_MILE_HISTORY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                // Date strings are forwarded exactly as given; no parsing or range check happens
                // here.
                String _arg0 = ((String) extras_.getString(START_DATE_EXTRA));
                String _arg1 = ((String) extras_.getString(END_DATE_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg3 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getMileHistory(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        if (ACTION_GET_OLD_MILE_DETAIL.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                // All four values are Integers read with getSerializable, unlike the getOldMile
                // branch further down, which reads the same year keys with getInt.
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_YEAR_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(END_YEAR_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg3 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getOldMileDetail(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        // This action and the confirm action below read identical keys and differ only in which
        // parent method they call.
        if (ACTION_LINK_NETSTORE.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(EC_MAIL_ADDRESS_EXTRA));
                String _arg1 = ((String) extras_.getString(EC_PASSWORD_EXTRA));
                super.linkNetstore(_arg0, _arg1);
                return ;
            }
        }
        if (ACTION_LINK_NETSTORE_CONFIRM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(EC_MAIL_ADDRESS_EXTRA));
                String _arg1 = ((String) extras_.getString(EC_PASSWORD_EXTRA));
                super.linkNetstoreConfirm(_arg0, _arg1);
                return ;
            }
        }
        // Same pattern as the netstore pair: the plain and confirm actions share the two card
        // keys.
        if (ACTION_LINK_MUJI_CARD.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(CREDIT_CARD_NO_EXTRA));
                String _arg1 = ((String) extras_.getString(CREDIT_CARD_PIN_EXTRA));
                super.linkMujiCard(_arg0, _arg1);
                return ;
            }
        }
        if (ACTION_LINK_MUJI_CARD_CONFIRM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(CREDIT_CARD_NO_EXTRA));
                String _arg1 = ((String) extras_.getString(CREDIT_CARD_PIN_EXTRA));
                super.linkMujiCardConfirm(_arg0, _arg1);
                return ;
            }
        }
        if (ACTION_LINK_MGID.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(MGID_EXTRA));
                super.linkMgid(_arg0);
                return ;
            }
        }
        if (ACTION_LINK_MGID_CONFIRM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(MGID_EXTRA));
                super.linkMgidConfirm(_arg0);
                return ;
            }
        }
        // linkOldDevice and restoreAccount read the same four barcode keys in the same order and
        // differ only in the parent method called.
        if (ACTION_LINK_OLD_DEVICE.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(NOW_BARCODE_NO_EXTRA));
                String _arg1 = ((String) extras_.getString(NOW_BARCODE_PIN_EXTRA));
                String _arg2 = ((String) extras_.getString(OLD_BARCODE_NO_EXTRA));
                String _arg3 = ((String) extras_.getString(OLD_BARCODE_PIN_EXTRA));
                super.linkOldDevice(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        if (ACTION_RESTORE_ACCOUNT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(NOW_BARCODE_NO_EXTRA));
                String _arg1 = ((String) extras_.getString(NOW_BARCODE_PIN_EXTRA));
                String _arg2 = ((String) extras_.getString(OLD_BARCODE_NO_EXTRA));
                String _arg3 = ((String) extras_.getString(OLD_BARCODE_PIN_EXTRA));
                super.restoreAccount(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        if (ACTION_GET_NEWS_LIST.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getNewsList(_arg0, _arg1);
                return ;
            }
        }
        // The recommend and category tree requests carry no arguments, so neither needs a bundle.
        if (ACTION_GET_RECOMMEND_ITEM_LIST.equals(action)) {
            super.getRecommendItemList();
            return ;
        }
        if (ACTION_GET_CATEGORY_TREE.equals(action)) {
            super.getCategoryTree();
            return ;
        }
        if (ACTION_SEARCH_ITEMS.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(CATEGORY_ID_EXTRA));
                String _arg1 = ((String) extras_.getString(KEYWORD_EXTRA));
                Integer _arg2 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg3 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                // The Activity travels through the bundle as a Serializable and is cast back here
                // before being passed as the last argument.
                Activity _arg4 = ((Activity) extras_.getSerializable(ACTIVITY_EXTRA));
                super.searchItems(_arg0, _arg1, _arg2, _arg3, _arg4);
                return ;
            }
        }
        if (ACTION_GET_PRODUCT_DETAIL.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(JAN_EXTRA));
                Activity _arg1 = ((Activity) extras_.getSerializable(ACTIVITY_EXTRA));
                super.getProductDetail(_arg0, _arg1);
                return ;
            }
        }
        if (ACTION_GET_STOCK_INFO.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(JAN_EXTRA));
                super.getStockInfo(_arg0);
                return ;
            }
        }
        // The from value is the only argument and is passed through as a String.
        if (ACTION_GET_MODIFIED_SHOP_ARRAY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(FROM_EXTRA));
                super.getModifiedShopArray(_arg0);
                return ;
            }
        }
        // The argument order here is start, num, sortKey, unlike the gift list's sortKey, start,
        // num; each branch mirrors its own builder method, so reordering one side alone would
        // shift values into the wrong parameters.
        if (ACTION_GET_PURCHASE_HISTORY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                String _arg2 = ((String) extras_.getString(SORT_KEY_EXTRA));
                super.getPurchaseHistory(_arg0, _arg1, _arg2);
                return ;
            }
        }
        // Reads the same three keys as the purchase history branch plus the Activity under
        // ACTIVITY_EXTRA.
        if (ACTION_GET_FAVORITE_PRODUCT_LIST.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                String _arg2 = ((String) extras_.getString(SORT_KEY_EXTRA));
                Activity _arg3 = ((Activity) extras_.getSerializable(ACTIVITY_EXTRA));
                super.getFavoriteProductList(_arg0, _arg1, _arg2, _arg3);
                return ;
            }
        }
        // Add and delete favorite both read only the jan key and differ only in the parent method
        // called.
        if (ACTION_ADD_FAVORITE_PRODUCT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(JAN_EXTRA));
                super.addFavoriteProduct(_arg0);
                return ;
            }
        }
        if (ACTION_DELETE_FAVORITE_PRODUCT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                String _arg0 = ((String) extras_.getString(JAN_EXTRA));
                super.deleteFavoriteProduct(_arg0);
                return ;
            }
        }
        if (ACTION_GET_FAVORITE_STORE_LIST.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                String _arg2 = ((String) extras_.getString(SORT_KEY_EXTRA));
                super.getFavoriteStoreList(_arg0, _arg1, _arg2);
                return ;
            }
        }
        // Takes no arguments, so it runs even when the intent has no extras.
        if (ACTION_GET_NOTIFICATION_LIST.equals(action)) {
            super.getNotificationList();
            return ;
        }
        if (ACTION_GET_OLD_MILE.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                // getInt returns 0 for a missing key, so an intent without these extras calls
                // getOldMile(0, 0) rather than passing nulls as the Integer-based branches do.
                int _arg0 = extras_.getInt(START_YEAR_EXTRA);
                int _arg1 = extras_.getInt(END_YEAR_EXTRA);
                super.getOldMile(_arg0, _arg1);
                return ;
            }
        }
        // Last branch: an action that matched nothing above leaves the method here with no call
        // made.
        if (ACTION_GET_CHECK_IN_HISTORY.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                Integer _arg0 = ((Integer)(Integer) extras_.getSerializable(START_EXTRA));
                Integer _arg1 = ((Integer)(Integer) extras_.getSerializable(NUM_EXTRA));
                super.getCheckInHistory(_arg0, _arg1);
                return ;
            }
        }
    }

    /**
     * Fluent builder for intents aimed at this service; each method records one action and its
     * arguments, and the chain is finished through the base builder.
     */
    public static class IntentBuilder_
        extends ServiceIntentBuilder<MujiApiService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Binds the intent to this service class, so starting it delivers it to onHandleIntent
            // above.
            super(context, MujiApiService_.class);
        }

        /**
         * Sets the action before the extras; both are kept on the same intent and the builder
         * returns itself for chaining.
         */
        public MujiApiService_.IntentBuilder_ registAccount(Integer gender, String birthday, String deviceToken) {
            action(ACTION_REGIST_ACCOUNT);
            // An Integer argument resolves to the Serializable overload of extra, which is why the
            // reading side uses getSerializable for these keys.
            super.extra(GENDER_EXTRA, gender);
            super.extra(BIRTHDAY_EXTRA, birthday);
            super.extra(DEVICE_TOKEN_EXTRA, deviceToken);
            return this;
        }

        public MujiApiService_.IntentBuilder_ updateAccount(Integer gender, String birthday, String deviceToken, String nickName) {
            action(ACTION_UPDATE_ACCOUNT);
            super.extra(GENDER_EXTRA, gender);
            super.extra(BIRTHDAY_EXTRA, birthday);
            super.extra(DEVICE_TOKEN_EXTRA, deviceToken);
            super.extra(NICK_NAME_EXTRA, nickName);
            return this;
        }

        /**
         * Only the action is set; the reading side needs no extras for this request.
         */
        public MujiApiService_.IntentBuilder_ getAccountInfo() {
            action(ACTION_GET_ACCOUNT_INFO);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getGiftList(String sortKey, Integer start, Integer num) {
            action(ACTION_GET_GIFT_LIST);
            super.extra(SORT_KEY_EXTRA, sortKey);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getCouponList() {
            action(ACTION_GET_COUPON_LIST);
            return this;
        }

        /**
         * Uses SORT_EXTRA, not SORT_KEY_EXTRA, matching what the coupon branches in onHandleIntent
         * read.
         */
        public MujiApiService_.IntentBuilder_ getCouponListToRedeem(String sort, Integer start, Integer num) {
            action(ACTION_GET_COUPON_LIST_TO_REDEEM);
            super.extra(SORT_EXTRA, sort);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getCouponRedeemHistory(String sort, Integer start, Integer num) {
            action(ACTION_GET_COUPON_REDEEM_HISTORY);
            super.extra(SORT_EXTRA, sort);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getGiftApplicationHistory(String sortKey, Integer start, Integer num) {
            action(ACTION_GET_GIFT_APPLICATION_HISTORY);
            super.extra(SORT_KEY_EXTRA, sortKey);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getGiftDetail(Integer giftId) {
            action(ACTION_GET_GIFT_DETAIL);
            super.extra(GIFT_ID_EXTRA, giftId);
            return this;
        }

        /**
         * Key order here only affects what is stored; the reading side assigns each key to its own
         * parameter position.
         */
        public MujiApiService_.IntentBuilder_ getMileHistory(String startDate, String endDate, Integer start, Integer num) {
            action(ACTION_GET_MILE_HISTORY);
            super.extra(START_DATE_EXTRA, startDate);
            super.extra(END_DATE_EXTRA, endDate);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getOldMileDetail(Integer startYear, Integer endYear, Integer start, Integer num) {
            action(ACTION_GET_OLD_MILE_DETAIL);
            super.extra(START_YEAR_EXTRA, startYear);
            super.extra(END_YEAR_EXTRA, endYear);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkNetstore(String ecMailAddress, String ecPassword) {
            action(ACTION_LINK_NETSTORE);
            super.extra(EC_MAIL_ADDRESS_EXTRA, ecMailAddress);
            super.extra(EC_PASSWORD_EXTRA, ecPassword);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkNetstoreConfirm(String ecMailAddress, String ecPassword) {
            action(ACTION_LINK_NETSTORE_CONFIRM);
            super.extra(EC_MAIL_ADDRESS_EXTRA, ecMailAddress);
            super.extra(EC_PASSWORD_EXTRA, ecPassword);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkMujiCard(String creditCardNo, String creditCardPin) {
            action(ACTION_LINK_MUJI_CARD);
            super.extra(CREDIT_CARD_NO_EXTRA, creditCardNo);
            super.extra(CREDIT_CARD_PIN_EXTRA, creditCardPin);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkMujiCardConfirm(String creditCardNo, String creditCardPin) {
            action(ACTION_LINK_MUJI_CARD_CONFIRM);
            super.extra(CREDIT_CARD_NO_EXTRA, creditCardNo);
            super.extra(CREDIT_CARD_PIN_EXTRA, creditCardPin);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkMgid(String mgid) {
            action(ACTION_LINK_MGID);
            super.extra(MGID_EXTRA, mgid);
            return this;
        }

        public MujiApiService_.IntentBuilder_ linkMgidConfirm(String mgid) {
            action(ACTION_LINK_MGID_CONFIRM);
            super.extra(MGID_EXTRA, mgid);
            return this;
        }

        /**
         * Puts the four barcode values that linkOldDevice and restoreAccount read back in the same
         * order.
         */
        public MujiApiService_.IntentBuilder_ linkOldDevice(String nowBarcodeNo, String nowBarcodePin, String oldBarcodeNo, String oldBarcodePin) {
            action(ACTION_LINK_OLD_DEVICE);
            super.extra(NOW_BARCODE_NO_EXTRA, nowBarcodeNo);
            super.extra(NOW_BARCODE_PIN_EXTRA, nowBarcodePin);
            super.extra(OLD_BARCODE_NO_EXTRA, oldBarcodeNo);
            super.extra(OLD_BARCODE_PIN_EXTRA, oldBarcodePin);
            return this;
        }

        public MujiApiService_.IntentBuilder_ restoreAccount(String nowBarcodeNo, String nowBarcodePin, String oldBarcodeNo, String oldBarcodePin) {
            action(ACTION_RESTORE_ACCOUNT);
            super.extra(NOW_BARCODE_NO_EXTRA, nowBarcodeNo);
            super.extra(NOW_BARCODE_PIN_EXTRA, nowBarcodePin);
            super.extra(OLD_BARCODE_NO_EXTRA, oldBarcodeNo);
            super.extra(OLD_BARCODE_PIN_EXTRA, oldBarcodePin);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getNewsList(Integer start, Integer num) {
            action(ACTION_GET_NEWS_LIST);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getRecommendItemList() {
            action(ACTION_GET_RECOMMEND_ITEM_LIST);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getCategoryTree() {
            action(ACTION_GET_CATEGORY_TREE);
            return this;
        }

        public MujiApiService_.IntentBuilder_ searchItems(String categoryId, String keyword, Integer start, Integer num, Activity activity) {
            action(ACTION_SEARCH_ITEMS);
            super.extra(CATEGORY_ID_EXTRA, categoryId);
            super.extra(KEYWORD_EXTRA, keyword);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            // The cast requires the passed activity to implement Serializable; otherwise it throws
            // ClassCastException before the intent is sent.
            super.extra(ACTIVITY_EXTRA, ((Serializable) activity));
            return this;
        }

        public MujiApiService_.IntentBuilder_ getProductDetail(String jan, Activity activity) {
            action(ACTION_GET_PRODUCT_DETAIL);
            super.extra(JAN_EXTRA, jan);
            // Same Serializable cast rule as in searchItems applies to this activity argument.
            super.extra(ACTIVITY_EXTRA, ((Serializable) activity));
            return this;
        }

        public MujiApiService_.IntentBuilder_ getStockInfo(String jan) {
            action(ACTION_GET_STOCK_INFO);
            super.extra(JAN_EXTRA, jan);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getModifiedShopArray(String from) {
            action(ACTION_GET_MODIFIED_SHOP_ARRAY);
            super.extra(FROM_EXTRA, from);
            return this;
        }

        /**
         * Parameter order start, num, sortKey matches the order in which the purchase history
         * branch passes them to the parent.
         */
        public MujiApiService_.IntentBuilder_ getPurchaseHistory(Integer start, Integer num, String sortKey) {
            action(ACTION_GET_PURCHASE_HISTORY);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            super.extra(SORT_KEY_EXTRA, sortKey);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getFavoriteProductList(Integer start, Integer num, String sortKey, Activity activity) {
            action(ACTION_GET_FAVORITE_PRODUCT_LIST);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            super.extra(SORT_KEY_EXTRA, sortKey);
            // Same Serializable cast rule as in searchItems applies to this activity argument.
            super.extra(ACTIVITY_EXTRA, ((Serializable) activity));
            return this;
        }

        public MujiApiService_.IntentBuilder_ addFavoriteProduct(String jan) {
            action(ACTION_ADD_FAVORITE_PRODUCT);
            super.extra(JAN_EXTRA, jan);
            return this;
        }

        public MujiApiService_.IntentBuilder_ deleteFavoriteProduct(String jan) {
            action(ACTION_DELETE_FAVORITE_PRODUCT);
            super.extra(JAN_EXTRA, jan);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getFavoriteStoreList(Integer start, Integer num, String sortKey) {
            action(ACTION_GET_FAVORITE_STORE_LIST);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            super.extra(SORT_KEY_EXTRA, sortKey);
            return this;
        }

        public MujiApiService_.IntentBuilder_ getNotificationList() {
            action(ACTION_GET_NOTIFICATION_LIST);
            return this;
        }

        /**
         * Primitive int parameters pick the int overload of extra, which matches the getInt reads
         * in the getOldMile branch; a caller cannot pass null here.
         */
        public MujiApiService_.IntentBuilder_ getOldMile(int startYear, int endYear) {
            action(ACTION_GET_OLD_MILE);
            super.extra(START_YEAR_EXTRA, startYear);
            super.extra(END_YEAR_EXTRA, endYear);
            return this;
        }

        /**
         * Puts the two paging values the check-in history branch reads back with getSerializable.
         */
        public MujiApiService_.IntentBuilder_ getCheckInHistory(Integer start, Integer num) {
            action(ACTION_GET_CHECK_IN_HISTORY);
            super.extra(START_EXTRA, start);
            super.extra(NUM_EXTRA, num);
            return this;
        }

    }

}
