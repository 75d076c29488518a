/*
 * Values of one product in search results and recommendations, all read-only, so the app reads
 * them but never changes them.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * A product of the search results and recommendations.
 */
public class Item implements Serializable {

    private String sjan;
    private String itemName;
    private String itemImgUrl;
    /**
     * Kept as text, so the value is shown as the reply gives it and no arithmetic is done on it
     * here.
     */
    private String price;
    private String shopCd;
    private String standardName;
    /**
     * Boxed Integer, so it is null when the reply omits it.
     */
    private Integer deliveryFlag;

    public String getSjan() {
        return sjan;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getShopCd() {
        return shopCd;
    }

    public String getStandardName() {
        return standardName;
    }

    public Integer getDeliveryFlag() {
        return deliveryFlag;
    }
}
