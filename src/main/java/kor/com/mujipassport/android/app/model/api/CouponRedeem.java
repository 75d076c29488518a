/*
 * Serializable coupon record that extends the shared response fields with a name, code, image URL,
 * dates, conditions, discount rate, point values, thresholds and remarks, each with a getter and
 * setter named after its field.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class CouponRedeem extends MujiApiResponse implements Serializable {
    private String coupon_name;
    private String dist_end_date;
    private String coupon_cd;
    private String gift_image_url;
    private String effective_days;
    private String use_condition;
    /**
     * The discount rate is a string, so any arithmetic on it needs parsing by the caller.
     */
    private String discount_rate;
    /**
     * redeem_point is a primitive and reads 0 when unset, whereas point is an Integer and reads
     * null; unboxing point without a null check throws NullPointerException.
     */
    private int redeem_point;
    private Integer point;
    /**
     * Both thresholds are strings with camelCase names, unlike the snake_case fields above.
     */
    private String thresholdMin;
    private String thresholdMax;
     /**
      * remarks has no access modifier, so other classes in this package can read and write it
      * directly, bypassing the accessors.
      */
     String remarks;

    public String getCoupon_cd() {
        return coupon_cd;
    }

    public void setCoupon_cd(String coupon_cd) {
        this.coupon_cd = coupon_cd;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getGift_image_url() {
        return gift_image_url;
    }

    public void setGift_image_url(String gift_image_url) {
        this.gift_image_url = gift_image_url;
    }

    public String getEffective_days() {
        return effective_days;
    }

    public void setEffective_days(String effective_days) {
        this.effective_days = effective_days;
    }

    public String getUse_condition() {
        return use_condition;
    }

    public void setUse_condition(String use_condition) {
        this.use_condition = use_condition;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getRedeem_point() {
        return redeem_point;
    }

    public void setRedeem_point(int redeem_point) {
        this.redeem_point = redeem_point;
    }

    public String getDist_end_date() {
        return dist_end_date;
    }

    public void setDist_end_date(String dist_end_date) {
        this.dist_end_date = dist_end_date;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getThresholdMax() {
        return thresholdMax;
    }

    public void setThresholdMax(String thresholdMax) {
        this.thresholdMax = thresholdMax;
    }

    public String getThresholdMin() {
        return thresholdMin;
    }

    public void setThresholdMin(String thresholdMin) {
        this.thresholdMin = thresholdMin;
    }
}
