package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.Shop;

/**
 * One row of the check-in shop list. A shop already checked in today is shown in grey.
 */
public class CheckinStoreView extends LinearLayout {

	TextView mStoreName;

	public CheckinStoreView(Context context) {
		super(context);
	}

	public void bind(Shop shop, boolean isVisited) {
		mStoreName.setText(shop.getShopName());
		mStoreName.setTextColor(getResources().getColor(isVisited ? R.color.textcolor_gray : R.color.textcolor_base));
	}
}
