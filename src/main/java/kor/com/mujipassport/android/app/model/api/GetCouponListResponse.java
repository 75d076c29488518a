/*
 * Reply holding the list of coupons; items is null if the reply leaves it out.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetCouponListResponse extends MujiApiResponse implements Serializable {

    private List<Coupon> items;

    public List<Coupon> getItems() {
        return items;
    }
}
