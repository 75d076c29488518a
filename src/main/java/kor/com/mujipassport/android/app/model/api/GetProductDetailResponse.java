/*
 * Detail reply for one product: its sjan, name and description, the delivery flag and a list of
 * JanItem entries.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetProductDetailResponse extends MujiApiResponse implements Serializable {

    /**
     * Values of deliveryFlag: sold by delivery only, or found in shops.
     */
    public static final Integer DELIVERY_ITEM = 1;
    public static final Integer NOT_DELIVERY_ITEM = 0;

    /**
     * Compare with DELIVERY_ITEM using equals rather than ==, since both sides are Integer
     * objects; a null flag needs a check first.
     */
    private Integer deliveryFlag;
    private String sjan;
    private String itemName;
    private String detail;
    private List<JanItem> items;

    public Integer getDeliveryFlag() {
        return deliveryFlag;
    }

    public String getSjan() {
        return sjan;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDetail() {
        return detail;
    }

    public List<JanItem> getItems() {
        return items;
    }
}
