/*
 * Serializable record of one check-in: shop code and name, stamp id and index, check-in time and
 * country id.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class CheckIn implements Serializable {
    private String shopCd;
    private String shopName;
    private String stampId;
    /**
     * The stamp index and check-in time are held as strings, so nothing here parses or validates
     * them.
     */
    private String stampIndex;
    private String checkInDateTime;
    /**
     * The country id is a string, like Country's countryId column, so it can be passed to
     * Country.getCountry.
     */
    private String countryId;

    public String getShopCd() {
        return shopCd;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public String getStampIndex() {
        return stampIndex;
    }

    public void setStampIndex(String stampIndex) {
        this.stampIndex = stampIndex;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
