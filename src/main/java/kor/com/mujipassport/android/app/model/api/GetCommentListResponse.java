/*
 * Reply for one product's comments: the user's own comments and everyone else's arrive in two
 * separate lists, together with two counts, the product's standard name and a net store link.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetCommentListResponse extends MujiApiResponse implements Serializable {

    /**
     * Both counts are boxed Integers and are null when the reply omits them.
     */
    private Integer totalCount;
    private Integer hitCount;
    private String standardName;
    private String netstoreLink;
    private List<BaseComment> mineCommentList;
    private List<BaseComment> otherCommentList;

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getNetstoreLink() {
        return netstoreLink;
    }

    public List<BaseComment> getMineCommentList() {
        return mineCommentList;
    }

    public List<BaseComment> getOtherCommentList() {
        return otherCommentList;
    }
}
