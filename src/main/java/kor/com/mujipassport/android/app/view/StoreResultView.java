/*
 * Shows one store-search result row, either as a city heading or as a store entry.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.Shop;

public class StoreResultView extends LinearLayout {

	TextView mCityName;

	TextView mStoreName;

	TextView mStoreAddress;
	
	ImageView mArrow;
	
	public StoreResultView(Context context) {
		super(context);
	}

	public void bind(Shop shop){

		// A null shop code marks a city heading, so only the city name shows. Otherwise the name,
		// address and arrow show and the city is hidden. Both branches set every visibility, so a
		// reused row can switch kinds.
		if(shop.getShopCd() == null){
			mCityName.setVisibility(View.VISIBLE);
			mCityName.setText(shop.getCityName());
			mStoreName.setVisibility(View.GONE);
			mStoreAddress.setVisibility(View.GONE);
			mArrow.setVisibility(View.GONE);
		}else{
		    mCityName.setVisibility(View.GONE);
			mStoreName.setVisibility(View.VISIBLE);
			mStoreAddress.setVisibility(View.VISIBLE);
			mStoreName.setText(shop.getShopName());
			mStoreAddress.setText(shop.getAddress());
			mArrow.setVisibility(View.VISIBLE);
		}
	}
}
