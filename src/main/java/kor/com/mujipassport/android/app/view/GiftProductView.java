/*
 * Card for a redeemable gift that shows its name, image, redeem points and end date; bind expects
 * the four views to be assigned and loads the image only when an ImageLoader is given.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class GiftProductView extends RelativeLayout {
	NetworkImageView mProductImg;
	
	TextView mProductName;
	
	TextView mGiftPoint;

	
	TextView mGiftExpDate;


	public GiftProductView(Context context) {
		super(context);
	}
	
	public void bind(Gift gift, ImageLoader imageLoader) {
		mProductName.setText(gift.getItem_name());
		// With a null ImageLoader the image view keeps its current content; only the texts change.
		if(imageLoader != null)
			mProductImg.setImageUrl(gift.getItem_img_url(), imageLoader);
		// The point value is read as an int, formatted by CommonUtil.intFormat and framed with
		// fixed label text; the end date is reformatted from the yyyyMMdd pattern to yyyy/MM/dd.
		mGiftPoint.setText("兑换积分：" + CommonUtil.intFormat(gift.getRedeem_point().intValue()) + "分");
		mGiftExpDate.setText("截止日期：" + CommonUtil.StringPattern(gift.getEnd_date(), "yyyyMMdd","yyyy/MM/dd"));
	}
}
