/*
 * Holds a list of NotificationNews entries in a package-private field, returned as stored and null
 * until set.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetNotificationListResponse extends MujiApiResponse implements Serializable {

    List<NotificationNews> notice;

    public List<NotificationNews> getNotice() {
        return notice;
    }

    public void setNotice(List<NotificationNews> notice) {
        this.notice = notice;
    }
}
