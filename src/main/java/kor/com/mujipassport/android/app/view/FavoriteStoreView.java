/*
 * Row view for a favourite shop that copies a DisplayShop's name, address and formatted distance
 * into three text views, which must be assigned before bind is called.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class FavoriteStoreView extends RelativeLayout {
	
	TextView mStoreDistance;
	
	TextView mStoreAddress;
	
	TextView mStoreName;

	public FavoriteStoreView(Context context) {
		super(context);
	}
	
	public void bind(DisplayShop shop){
		// A null DisplayShop leaves the row as it is. A null name or address keeps the text the
		// view already held, which matters if the view is reused.
		if(shop == null) return;
		Shop s = shop.getShop();
		if(s.getShopName() != null){
			mStoreName.setText(s.getShopName());
		}
		if(s.getAddress() != null){
			mStoreAddress.setText(s.getAddress());
		}
		mStoreDistance.setText(CommonUtil.distanceFormat(shop.getDistance()));
	}
}
