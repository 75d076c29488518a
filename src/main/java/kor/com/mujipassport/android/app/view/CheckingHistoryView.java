/*
 * One row of the check-in history. The constructor works out the stamp sizes once, and bind fills
 * the stamp image, shop name, check-in date and time from a CheckIn record. The view fields are
 * assigned by the CheckingHistoryView_ subclass, so bind needs a view made through its build
 * method.
 */
package kor.com.mujipassport.android.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.CheckIn;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DisplayUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

@SuppressLint("ViewConstructor")
public class CheckingHistoryView extends LinearLayout {

	CheckIn mCheckInItems;
	private static final int COLUMN_NUM = 3;
	
	ImageView stampImageView;
	TextView placeTextView;
	TextView dateTextView;
	TextView timeTextView;

	private int mRectangleSize = 0;
	private int mImageSize = 0;

	public CheckingHistoryView(Context context) {
		super(context);
		// mImageSize is the pixel height of the acc_stamp01_s drawable, decoded once per view and
		// used for both sides of the stamp.
		int mDispW = DisplayUtil.getDispW(getContext());
		mImageSize = BitmapFactory.decodeResource(getResources(),
                R.drawable.acc_stamp01_s).getHeight();
		// Each rectangle is one third of the display width, minus twice the small padding. For
		// example, 1080 px with 8 px padding gives 360 - 16 = 344.
		mRectangleSize = (int) (mDispW / COLUMN_NUM - (getResources()
				.getDimension(R.dimen.padding_small) * 2));
	}

	public void bind(CheckIn checkIns) {

		mCheckInItems = checkIns;
		int index = 0;

		try {
			// A stamp index that does not parse is logged and falls back to 0.
			index = Integer.valueOf(mCheckInItems.getStampIndex());
		} catch (NumberFormatException e) {
			LogUtil.e("Integer.valueOf(checkIn.getStampIndex()): NumberFormatException");
		}

		// The rectangle is passed as width mRectangleSize by stamp height, and the stamp itself as
		// a square of mImageSize.
		CommonUtil.setupWithIndex(index, stampImageView,
				mCheckInItems.getCountryId(), new Point(mRectangleSize,
						mImageSize), new Point(mImageSize, mImageSize));
		placeTextView.setText(mCheckInItems.getShopName());
        // The same yyyyMMddHHmmss timestamp is split into a date shown without leading zeros on
        // month and day, and a 24-hour time.
        dateTextView.setText(CommonUtil.convertDateFormat(
                mCheckInItems.getCheckInDateTime(),
                "yyyyMMddHHmmss", "yyyy.M.d"));
		timeTextView.setText(CommonUtil.convertDateFormat(
				mCheckInItems.getCheckInDateTime(),
				"yyyyMMddHHmmss", "HH:mm"));

	}
}
