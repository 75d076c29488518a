/*
 * Sends screen-state hits to the com.adobe.mobile Analytics library and opens external URLs with
 * the visitor ID attached. Each track method builds a context-data map and a tag and then calls
 * trackState. trackState adds the channel, sets the user identifier from the stored barcode number
 * and sends "MP:" plus the tag. The settings reader is created on the first trackState call and
 * kept in a static field for all later calls.
 */
package kor.com.mujipassport.android.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;

import java.util.HashMap;
import java.util.Map;

/**
 * アドビSideCatalystのタッグ測定ユーティリティクラスです。
 */
public class SideCatalystUtil {
	/**
	 * Every state name starts with TAG_BASE and TAG_AND, so the tags below show up as "MP:<tag>".
	 * TAG_BASE is also sent as the channel.
	 */
	public static final String TAG_BASE = "MP";
	public static final String TAG_AND = ":";
	/**
	 * Put in front of item numbers in the products value, which leaves the part before the first
	 * separator empty.
	 */
	public static final String TAG_SEPARATOR = ";";
	public static final String TAG_FROM_MUJI = "fromMUJI";
	public static final String TAG_PASSPORT = "passport";
	public static final String TAG_FAVORY = "お気に入り";
	public static final String TAG_CHECK_IN = "チェックイン";
	public static final String TAG_SHOP_DETAIL = "店舗";
	public static final String TAG_SEARCH_ITEM = "検索:商品";
	public static final String TAG_SEARCH_SHOP = "検索:店舗";
	public static final String TAG_SEARCH_ITEM_RESULT = "検索:商品:結果";
	public static final String TAG_SEARCH_SHOP_RESULT = "検索:店舗:結果";
	public static final String TAG_SEARCH_SHOP_NEAR = "検索:店舗:近隣店舗";
	public static final String TAG_SEARCH_SHOP_CATEGORY = "検索:店舗:都道府県";
	public static final String TAG_SEARCH_SHOP_NEWS = "店舗告知";
	public static final String TAG_COUPON = "クーポン";
	public static final String TAG_MESSAGE = "message";
	/**
	 * Built from the Context of the first trackState call and reused afterwards, whatever context
	 * later calls pass in.
	 */
	private static MujiPreference_ preference;
	
	/**
	 * <p>アドビSideCatalystのビジターIDをURLに付与して<br />
	 * 外部でURLを開くメソッドです。</p>
	 * 
	 * @param context Context
	 * @param url 開くURL
	 */
	public static void openWebSideWithVisitorId(Context context, String url) {
		// Visitor.appendToURL returns the URL with visitor identifiers added, and the result opens
		// in whichever activity handles ACTION_VIEW for it.
		String appendUrl = Visitor.appendToURL(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appendUrl));
		context.startActivity(intent);
	}
	
	/**
	 * Adds "&&ch" to the caller's map, so the map that was passed in is changed. The user
	 * identifier is the decimal hashCode of the barcode number, not the number itself.
	 */
	public static void trackState(Context context, Map<String, Object> data, String tag) {
		if (preference == null) {
			preference = new MujiPreference_(context);
		}
		String barcodeNo = preference.barcodeNo().get();
		data.put("&&ch", TAG_BASE);
		Config.setUserIdentifier(""+barcodeNo.hashCode());
		Analytics.trackState(TAG_BASE+TAG_AND+tag, data);
	}

	public static void trackStateNormal(Context context, String tag) {
		Map<String, Object> data = new HashMap<String, Object>();
		trackState(context, data, tag);
	}
	
	public static void trackStateFromMujiTap(Context context, String tagName) {
		// ex. fromMUJI:ブランド
		trackStateNormal(context, TAG_FROM_MUJI+TAG_AND+tagName);
    }
	
	/**
	 * A null item number sends just the item name with no product data. Otherwise, itemName X with
	 * itemNumber 123 sends "MP:X:123" with products ";123" and the event prodView.
	 */
	public static void trackStateSearchItemCategory(Context context, String itemName, String itemNumber) {
		if (itemNumber == null) {
			trackStateNormal(context, itemName);
		} else {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("&&products", TAG_SEPARATOR+itemNumber);	// products
			data.put("&&events", "prodView");	// event
			trackState(context, data, itemName+TAG_AND+itemNumber);
		}
    }
	
	/**
	 * Same shape as the category view, but this flags event27, and the stock variant below flags
	 * event16.
	 */
	public static void trackStateSearchItemFavory(Context context, String itemName, String itemNumber) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&products", TAG_SEPARATOR+itemNumber);	// products
		data.put("&&events", "event27");	// event
		trackState(context, data, itemName+TAG_AND+itemNumber);
	}
	
	public static void trackStateSearchItemStock(Context context, String itemName, String itemNumber) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&products", TAG_SEPARATOR+itemNumber);	// products
		data.put("&&events", "event16");	// event
		trackState(context, data, itemName+TAG_AND+itemNumber);
	}
	
	/**
	 * Sends the value in v1 with event1 under the fixed item-result state. The shop variant below
	 * differs only in the state name.
	 */
	public static void trackStateSearchItemResult(Context context, String value) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&v1", value);
		data.put("&&events", "event1");	// event
		trackState(context, data, TAG_SEARCH_ITEM_RESULT);
	}
	
	public static void trackStateSearchShopResult(Context context, String value) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&v1", value);
		data.put("&&events", "event1");	// event
		trackState(context, data, TAG_SEARCH_SHOP_RESULT);
	}
	
	public static void trackStateSearchShopDetail(Context context, String shopId) {
		trackStateNormal(context, TAG_SHOP_DETAIL+TAG_AND+shopId);
    }
	
	public static void trackStateSearchShopNews(Context context, String shopId) {
		trackStateNormal(context, TAG_SEARCH_SHOP_NEWS+TAG_AND+shopId);
    }
	
	/**
	 * The shop id goes into v86 and into the state name: id 10 gives "MP:検索:店舗:10" with event41.
	 * Check-in uses event42.
	 */
	public static void trackStateSearchShopFavory(Context context, String shopId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&v86", shopId);
		data.put("&&events", "event41");	// event
		trackState(context, data, TAG_SEARCH_SHOP+TAG_AND+shopId);
	}
	
	public static void trackStateCheckInResult(Context context, String shopId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("&&v86", shopId);
		data.put("&&events", "event42");	// event
		trackState(context, data, TAG_CHECK_IN+TAG_AND+shopId);
	}
	
	/**
	 * Joins both values with colons, for example "MP:message:a:b".
	 */
	public static void trackStateMessageDetail(Context context, String value1, String value2) {
		trackStateNormal(context, TAG_MESSAGE+TAG_AND+value1+TAG_AND+value2);
    }
	
}
