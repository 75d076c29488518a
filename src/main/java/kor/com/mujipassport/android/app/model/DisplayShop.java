/*
 * Pairs a shop with a float distance for display, and strips the distances back off when only the
 * shops are needed.
 */
package kor.com.mujipassport.android.app.model;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Shop;

public class DisplayShop {
    public float distance;
    public Shop shop;

    public DisplayShop(float distance, Shop shop) {
        this.distance = distance;
        this.shop = shop;
    }

    /**
     * Returns a new list of the shops in the same order; null or empty input gives an empty list,
     * never null.
     */
    public static List<Shop> convertToShopList(List<DisplayShop> displayShopList) {
        List<Shop> shopList = new ArrayList<>();
        if (displayShopList == null || displayShopList.size() == 0) return shopList;
        for (DisplayShop ds : displayShopList) {
            shopList.add(ds.getShop());
        }
        return shopList;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }
}
