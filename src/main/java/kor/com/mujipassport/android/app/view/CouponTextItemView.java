/*
 * Shows a text-style coupon: name, a rate computed from the discount, validity dates, an optional
 * detail text, and a barcode image. bind() fills every view from a Coupon and keeps it for
 * createLink(), which opens the coupon's detail URL. The view and string fields are filled by
 * CouponTextItemView_ before bind can run.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.util.BarcodeUtil;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class CouponTextItemView
    extends LinearLayout
{

    /**
     * These views are assigned in CouponTextItemView_.onViewChanged after inflation; bind
     * dereferences them and fails if they are still null.
     */
    ImageView mBarcodeImageView;
    TextView mBarcodeText;
    TextView mCouponName;
    TextView mCouponRate;
    TextView mCouponDate;
    TextView mCouponDetail;
    View mLinkArea;
    /**
     * String resources loaded in CouponTextItemView_.init_ and joined with coupon values in bind.
     */
    String mPercentagePrice;
    String mUseTicket;
    String mPlentyShopping;
    private Coupon mGift;

    public CouponTextItemView(Context context) {
        super(context);
    }

    /**
     * The coupon must not be null, and its discount rate must be set, since bind unboxes it.
     */
    public void bind(Coupon gift) {
        mGift = gift;
        mCouponName.setText(mGift.getName());
        // A rate of 30 gives (100 - 30) / 10 = 7.0, so the text reads "7.0" followed by
        // mPercentagePrice.
        double parcentageDiscounted = (100.0 - mGift.getDiscountRate().doubleValue()) / 10.0;
        mCouponRate.setText(parcentageDiscounted + mPercentagePrice);
        // Both dates are rewritten from yyyyMMdd to yyyy/MM/dd and joined with a full-width tilde.
        mCouponDate.setText(CommonUtil.StringPattern(mGift.getStartDate(), "yyyyMMdd", "yyyy/MM/dd") + "～" + CommonUtil.StringPattern(mGift.getEndDate(), "yyyyMMdd", "yyyy/MM/dd"));
        String detailString = "";
        // A null or zero minimum adds no threshold line; a minimum of 3000 gives mPlentyShopping +
        // "3000" + mUseTicket.
        if (mGift.getThresholdMin() != null && mGift.getThresholdMin() != 0) {
            detailString = (mPlentyShopping + mGift.getThresholdMin() + mUseTicket);
        }
        // Remarks follow a newline, so with no threshold the detail text starts with a blank line.
        if (mGift.getRemarks() != null && !mGift.getRemarks().equals("")) {
            detailString += ("\n" + mGift.getRemarks());
        }
        // When both parts are empty the detail view keeps whatever text it had before.
        if (!detailString.equals("")) {
            mCouponDetail.setText(detailString);
        }
        String couponValue = mGift.getBarcode();
        if ((couponValue != null) && !"".equals(couponValue)) {
            mBarcodeText.setText(couponValue);
            float density = getResources().getDisplayMetrics().density;
            // Density 1.5 or less gets the large barcode; density 2.0 gets ex_large.
            if (density <= 1.5f) {
                mBarcodeImageView.setImageBitmap(BarcodeUtil.encodeBar(couponValue, BarcodeUtil.BarcodeSize.large));
            } else {
                mBarcodeImageView.setImageBitmap(BarcodeUtil.encodeBar(couponValue, BarcodeUtil.BarcodeSize.ex_large));
            }
        }

    }

    /**
     * Does nothing if bind has not stored a coupon with a non-empty detail URL; otherwise it asks
     * the system to open that URL.
     */
    void createLink() {
        if (mGift.getDetailUrl() != null && !mGift.getDetailUrl().equals("")) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(mGift.getDetailUrl()));
            getContext().startActivity(i);
        }
    }

}
