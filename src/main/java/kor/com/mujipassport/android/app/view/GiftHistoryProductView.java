/*
 * Row for one gift redemption record: bind writes labelled status, item name, redeemed points,
 * shop, date, request number and PIN into seven text views, using mState for status labels.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.GiftHistory;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class GiftHistoryProductView extends RelativeLayout {
	TextView mProductName;
	
	TextView mProductPoint;
	
	TextView mProductExpireDate;
	
	TextView mProductCode;
	
	TextView mStore;

	TextView mIsCancel;
	
	TextView mPin;
	
	/**
	 * Status labels indexed by gift status minus one, set before bind can run.
	 */
	String[] mState;
	
	public GiftHistoryProductView(Context context) {
		super(context);
	}
	
	public void bind(GiftHistory gift) {
		// Status is 1-based: status 1 reads mState[0] and status 3 reads mState[2]; a status below
		// 1 or past the array length throws ArrayIndexOutOfBoundsException.
		mIsCancel.setText("状态：" + mState[gift.getStatus()-1]);
		mProductName.setText(gift.getItem_name());
		// The redeem point is read as an int and formatted by CommonUtil.intFormat before the
		// fixed label text is added around it.
		mProductPoint.setText("兑换积分：" + CommonUtil.intFormat(gift.getRedeem_point().intValue()) + "分");
		mStore.setText("兑换店铺：" + gift.getShop_name());
		mProductExpireDate.setText("兑换日期：" + CommonUtil.StringPattern(gift.getRedeem_date(), "yyyyMMdd","yyyy/MM/dd"));
		mProductCode.setText("兑换申请号码：" + gift.getPoint_gift_history_id()); 
		mPin.setText("PIN：" + gift.getPin());
	}
}
