/*
 * One type serves two calls. The point balance and total count come with whichever list is filled,
 * and being boxed, each is null when the reply omits it.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getCouponListToRedeem (items) and getCouponRedeemHistory (history).
 */
public class GetCouponRedeemList extends MujiApiResponse implements Serializable {

    private Integer point;
    private Integer totalCount;
    private List<CouponRedeem> items;
    private List<CouponRedeemHistory> history;

    public Integer getPoint() {
        return point;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<CouponRedeem> getItems() {
        return items;
    }

    public List<CouponRedeemHistory> getHistory() {
        return history;
    }
}
