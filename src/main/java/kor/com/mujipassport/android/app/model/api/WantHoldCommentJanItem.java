/*
 * Holds one item's names, netstore link and image URL, three user flags, a comment count and a
 * comment, as a Serializable bean with getters and setters only. The six flag constants are
 * Integer aliases of just two values, 0 and 1, so the want, hold and comment flags are all read
 * the same way.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class WantHoldCommentJanItem implements Serializable{

    public static final Integer WANT_FLAG_NOT_WANT = 0;
    public static final Integer WANT_FLAG_WANT = 1;
    /**
     * The HOLD and COMMENT constants chain back to the WANT ones, so changing the WANT values
     * changes all six.
     */
    public static final Integer HOLD_FLAG_NOT_HOLD = WANT_FLAG_NOT_WANT;
    public static final Integer HOLD_FLAG_HOLD = WANT_FLAG_WANT;
    public static final Integer COMMENT_FLAG_NOT_COMMENT = HOLD_FLAG_NOT_HOLD;
    public static final Integer COMMENT_FLAG_COMMENT = HOLD_FLAG_HOLD;

    private String jan;
    private String itemName;
    private String standardName;
    private String netstoreLink;
    private String productImgUrl;
    /**
     * The flags are boxed Integers and are null until set. Compare them as
     * WANT_FLAG_WANT.equals(wantFlag), which returns false on null, rather than calling equals on
     * the field.
     */
    private Integer wantFlag;
    private Integer holdFlag;
    private Integer commentFlag;
    /**
     * commentCount is stored apart from commentFlag, and nothing here keeps the two consistent.
     */
    private Integer commentCount;
    /**
     * commentId and comment are plain strings that stay null until set.
     */
    private String commentId;
    private String comment;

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

    public String getProductImgUrl() {

        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {

        this.productImgUrl = productImgUrl;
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

    public Integer getCommentCount() {

        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {

        this.commentCount = commentCount;
    }

    public String getCommentId() {

        return commentId;
    }

    public void setCommentId(String commentId) {

        this.commentId = commentId;
    }

    public String getComment() {

        return comment;
    }

    public void setComment(String comment) {

        this.comment = comment;
    }

}
