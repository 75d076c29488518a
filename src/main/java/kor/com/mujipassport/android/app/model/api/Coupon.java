/*
 * Values of one coupon from the coupon list reply, exposed through getters only, so nothing in the
 * app changes them after reading.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * A coupon of the coupon list. Dates are raw "yyyyMMdd" strings.
 */
public class Coupon implements Serializable {

    private String barcode;
    private String name;
    private String imageUrl;
    private String detailUrl;
    private String startDate;
    private String endDate;
    private String remarks;
    /**
     * Image width and height as given in the reply; boxed, so each is null when the reply omits
     * it.
     */
    private Float couponImageWidth;
    private Float couponImageHeight;
    /**
     * Boxed like thresholdMin below, so unboxing either without a null check throws
     * NullPointerException when it is absent.
     */
    private Double discountRate;
    private Integer thresholdMin;

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public Float getCouponImageWidth() {
        return couponImageWidth;
    }

    public Float getCouponImageHeight() {
        return couponImageHeight;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public Integer getThresholdMin() {
        return thresholdMin;
    }
}
