/*
 * Binds one nearby-store row: shop name, address and formatted distance, all taken from a
 * DisplayShop.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class StoreNearestView extends LinearLayout {

	TextView mStoreName;

	TextView mStoreAddress;

	TextView mStoreDistance;

	public StoreNearestView(Context context) {
		super(context);
	}

	public void bind(DisplayShop item){

		// A null item leaves the row unchanged, and a null name or address keeps the previous
		// text, which shows up when a reused row is bound again.
		if(item == null){
			return;
		}

		Shop shop = item.getShop();

		if(shop.getShopName() != null){
			mStoreName.setText(shop.getShopName());
		}
		if(shop.getAddress() != null){
			mStoreAddress.setText(shop.getAddress());
		}
		mStoreDistance.setText(CommonUtil.distanceFormat(item.getDistance()));
	}
}
