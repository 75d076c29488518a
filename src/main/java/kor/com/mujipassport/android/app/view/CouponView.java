/*
 * Shows a redeemable coupon's name, image and end date, filled by bind() from a CouponRedeem.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class CouponView
    extends RelativeLayout
{

    NetworkImageView mProductImg;
    TextView mProductName;
    TextView mCouponPoint;
    TextView mCouponExpDate;

    public CouponView(Context context) {
        super(context);
    }

    /**
     * With a null ImageLoader the image view is left unchanged; the name and end date are still
     * set.
     */
    public void bind(CouponRedeem gift, ImageLoader imageLoader) {
        mProductName.setText(gift.getCoupon_name());
        if (imageLoader != null) {
            mProductImg.setImageUrl(gift.getGift_image_url(), imageLoader);
        }
        // The end date is turned from yyyyMMdd into yyyy/MM/dd after a fixed label.
        mCouponExpDate.setText("종료일：" + CommonUtil.StringPattern(gift.getDist_end_date(), "yyyyMMdd", "yyyy/MM/dd"));
    }

}
