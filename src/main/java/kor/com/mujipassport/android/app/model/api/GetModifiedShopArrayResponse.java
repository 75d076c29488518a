/*
 * Reply listing changed shops; a Shop whose deleted value is 1 is one to remove, and the rest are
 * to save.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetModifiedShopArrayResponse extends MujiApiResponse implements Serializable {

    private List<Shop> shops;

    public List<Shop> getShops() {
        return shops;
    }
}
