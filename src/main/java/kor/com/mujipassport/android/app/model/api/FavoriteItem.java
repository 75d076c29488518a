/*
 * Plain holder for one favorite item: its jan value, name, image URL, size, color, shop code,
 * standardName, netstoreLink and four flags, each exposed through a getter and setter.
 */
package kor.com.mujipassport.android.app.model.api;

public class FavoriteItem {
    private String jan;
    private String itemName;
    private String itemImgUrl;
    private String size;
    private String color;
    /**
     * shopCd is a string code, like the shopCd of FavoriteStore and CheckIn.
     */
    private String shopCd;
    /**
     * delFlag is a string while the other three flags are Integers, so the two kinds need
     * different comparisons.
     */
    private String delFlag;
    /**
     * The Integer flags read null when unset; unboxing one to int without a null check throws
     * NullPointerException.
     */
    private Integer wantFlag;
    private Integer holdFlag;
    private Integer commentFlag;
    private String standardName;
    private String netstoreLink;

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getNetstoreLink() {
        return netstoreLink;
    }

    public void setNetstoreLink(String netstoreLink) {
        this.netstoreLink = netstoreLink;
    }

    public String getJan() {
        return jan;
    }

    public void setJan(String jan) {
        this.jan = jan;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShopCd() {
        return shopCd;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public Integer getWantFlag() {
        return wantFlag;
    }

    public void setWantFlag(Integer wantFlag) {
        this.wantFlag = wantFlag;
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

    public void setCommentFlag(Integer commentFlag) {
        this.commentFlag = commentFlag;
    }
}
