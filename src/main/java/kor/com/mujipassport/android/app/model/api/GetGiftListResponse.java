/*
 * One type serves both gift calls. point and totalCount come with whichever list is filled, and as
 * boxed values they are null when the reply omits them.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getGiftList (items) and getGiftApplicationHistory (history).
 */
public class GetGiftListResponse extends MujiApiResponse implements Serializable {

    private Integer point;
    private Integer totalCount;
    private List<Gift> items;
    private List<GiftHistory> history;

    public Integer getPoint() {
        return point;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Gift> getItems() {
        return items;
    }

    public List<GiftHistory> getHistory() {
        return history;
    }
}
