/*
 * One row of the coupon redemption history. bind writes the coupon name, points, expiry and code
 * into four text views, each as a label, a full-width colon and a value. The views and label
 * strings are assigned by the CouponHistoryProductView_ subclass, so bind only works on an
 * instance made through its build method.
 */
package kor.com.mujipassport.android.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.CouponRedeemHistory;
import kor.com.mujipassport.android.app.util.CommonUtil;

@SuppressLint("ViewConstructor")
public class CouponHistoryProductView extends RelativeLayout {

    TextView mCouponName;

    TextView mCouponPoint;

    TextView mCouponExpireDate;

    TextView mCouponCode;

    String mMinute;

    String mExchange;

    String mBoundFor;

    String mCouponExpirDate;

    String mCouponNumber;

    public CouponHistoryProductView(Context context) {
        super(context);
    }

    public void bind(CouponRedeemHistory coupon) {

        mCouponName.setText(coupon.getCoupon_name());
        mCouponPoint.setText(mExchange + "\uff1a"
                + CommonUtil.intFormat(coupon.getRedeem_point()) + mMinute);
        // The expiry date in yyyyMMdd is reformatted to yyyy/MM/dd, and the bound-for string is
        // appended after it.
        mCouponExpireDate
                .setText(mCouponExpirDate
                        + "\uff1a"
                        + CommonUtil.StringPattern(
                                coupon.getExpired_date(),
                                "yyyyMMdd",
                                "yyyy/MM/dd") + mBoundFor);
        mCouponCode.setText(mCouponNumber + "\uff1a"
                + coupon.getCoupon_barcode());

    }
}
