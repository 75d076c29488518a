/*
 * Serializable history entry holding a coupon barcode, coupon name, redeemed point count and
 * expiry date, plus the shared response fields.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class CouponRedeemHistory extends MujiApiResponse implements Serializable {
    private String coupon_barcode;
    private String coupon_name;

    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int redeem_point;
    /**
     * The expiry date is kept as an unparsed string.
     */
    private String expired_date;

    public String getCoupon_barcode() {
        return coupon_barcode;
    }

    public void setCoupon_barcode(String coupon_barcode) {
        this.coupon_barcode = coupon_barcode;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getRedeem_point() {
        return redeem_point;
    }

    public void setRedeem_point(int redeem_point) {
        this.redeem_point = redeem_point;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }
}
