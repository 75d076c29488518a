/*
 * One notice with a title, detail text, time and a uri string; the time stays text, so parsing it
 * and handling a bad value fall to whoever reads it.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class NotificationNews implements Serializable {

    private String title;
    private String detail;
    /**
     * Raw "yyyyMMddHHmmss" string.
     */
    private String noticeDateTime;
    private String uri;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getNoticeDateTime() {
        return noticeDateTime;
    }

    public String getUri() {
        return uri;
    }
}
