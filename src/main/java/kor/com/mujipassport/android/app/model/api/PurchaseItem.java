/*
 * Values of one purchased product. favorite and holdFlag are the only fields with setters; every
 * other field is read-only.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * A product of the purchase history. PurchaseHistoryView sets favorite and holdFlag when the user
 * toggles them.
 */
public class PurchaseItem implements Serializable {

    private String jan;
    private String itemName;
    private String itemImgUrl;
    private String standardName;
    private String netstoreLink;
    /**
     * Raw "yyyyMMddHHmmss" string.
     */
    private String purchaseDate;
    private String shopName;
    /**
     * favorite, holdFlag and commentFlag are boxed Integers and are null when the reply omits
     * them, so unbox them only after a null check.
     */
    private Integer favorite;
    private Integer holdFlag;
    private Integer commentFlag;

    public String getJan() {
        return jan;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getNetstoreLink() {
        return netstoreLink;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getFavorite() {
        return favorite;
    }

    /**
     * Changes this object only; nothing here sends the new value to the server, and the same holds
     * for setHoldFlag.
     */
    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }

    public Integer getHoldFlag() {
        return holdFlag;
    }

    public void setHoldFlag(Integer holdFlag) {
        this.holdFlag = holdFlag;
    }

    public Integer getCommentFlag() {
        return commentFlag;
    }
}
