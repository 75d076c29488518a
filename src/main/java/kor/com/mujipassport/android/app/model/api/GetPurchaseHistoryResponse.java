/*
 * Reply with a list of purchased items and a hit count; each PurchaseItem can have its favourite
 * and hold flags changed in place.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetPurchaseHistoryResponse extends MujiApiResponse implements Serializable {

    private List<PurchaseItem> items;
    private Integer hitCount;

    public List<PurchaseItem> getItems() {
        return items;
    }

    public Integer getHitCount() {
        return hitCount;
    }
}
