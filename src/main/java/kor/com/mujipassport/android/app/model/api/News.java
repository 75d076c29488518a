/*
 * Carries one news entry as plain fields with getter and setter pairs and no logic of its own, so
 * every value reads back exactly as it was set. It is Serializable, so Java serialization can copy
 * the whole object with all sixteen fields; each field type, String or Integer, is itself
 * serializable. The flag fields are boxed Integer, so an unset flag reads as null rather than 0.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class News implements Serializable {

    /**
     * The identifier is kept as a String, and no format is checked here.
     */
    private String  newsId;
    private String  title;
    /**
     * The thumbnail and detail image URLs are stored as separate fields, and neither is validated.
     */
    private String  thumbnailImgUrl;
    private String  detailImgUrl;
    private String  newsText;
    /**
     * linkText and linkUrl are independent fields, and nothing here requires them to be set
     * together.
     */
    private String  linkText;
    private String  linkUrl;
    private String  shareUrl;
    private String  shopCd;
    /**
     * This is boxed, so check for null before unboxing it into an int, because unboxing null
     * throws NullPointerException.
     */
    private Integer latestFlag;
    /**
     * The date is held as raw text, and this class does no parsing or format check on it.
     */
    private String  issueDate;
    private String  sjan;
    /**
     * closed is a String rather than a boolean or an Integer flag, so it holds whatever text the
     * setter received.
     */
    private String  closed;
    /**
     * The browser and clip flags are boxed Integers like latestFlag, so unboxing one that was
     * never set throws NullPointerException.
     */
    private Integer outBrowserFlag;
    private Integer directBrowserFlag;
    private Integer clipFlag;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getNewsText() {
        return newsText;
    }

    public void setNewsText(String newsText) {
        this.newsText = newsText;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShopCd() {
        return shopCd;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

    public Integer getLatestFlag() {
        return latestFlag;
    }

    public void setLatestFlag(Integer latestFlag) {
        this.latestFlag = latestFlag;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getSjan() {
        return sjan;
    }

    public void setSjan(String sjan) {
        this.sjan = sjan;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public Integer getOutBrowserFlag() {
        return outBrowserFlag;
    }

    public void setOutBrowserFlag(Integer outBrowserFlag) {
        this.outBrowserFlag = outBrowserFlag;
    }

    public Integer getDirectBrowserFlag() {
        return directBrowserFlag;
    }

    public void setDirectBrowserFlag(Integer directBrowserFlag) {
        this.directBrowserFlag = directBrowserFlag;
    }

    public Integer getClipFlag() {
        return clipFlag;
    }

    public void setClipFlag(Integer clipFlag) {
        this.clipFlag = clipFlag;
    }
}
