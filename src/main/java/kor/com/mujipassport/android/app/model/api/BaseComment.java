/*
 * One comment on a product: its id, the author's nickname, the text and when it was written, all
 * read-only.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class BaseComment implements Serializable {

    private String commentId;
    private String nickName;
    private String comment;
    /**
     * Digits of yyyyMMddHHmmss.
     */
    private Long dateTime;

    public String getCommentId() {
        return commentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }

    /**
     * As a Long, the digits sort in time order; it is null when the reply omits it.
     */
    public Long getDateTime() {
        return dateTime;
    }
}
