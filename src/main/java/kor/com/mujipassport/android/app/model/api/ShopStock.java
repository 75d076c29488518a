/*
 * Pairs a shop code with a stock level. Its static helpers turn a list of these into parallel
 * lists of Shop objects and stock values, looking each shop up through Shop.getShopByCd.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ShopStock implements Serializable {

    private String  shopCd;
    private Integer stock;

    /**
     * These are stock levels 0, 1 and 2, but setStock does not check values against them.
     */
    public static final int STOCK_NON  = 0;
    public static final int STOCK_LITTE  = 1;
    public static final int STOCK_HAVE  = 2;

    public static List<Shop> convertToShopList(List<ShopStock> shopStocks) {

        // Null input returns null here, while convertToStockList returns an empty list for null
        // input.
        if (shopStocks == null) {
            return null;
        }

        // The output keeps the input order, so index i here matches index i of convertToStockList
        // for the same input.
        List<Shop> shopList = new ArrayList<Shop>();

        for (ShopStock shopStock : shopStocks) {
            shopList.add(Shop.getShopByCd(shopStock.getShopCd()));
        }

        return shopList;
    }

    public static List<Integer> convertToStockList(List<ShopStock> shopStocks) {

        List<Integer> stockList = new ArrayList<Integer>();

        if (shopStocks == null) {
            return stockList;
        }

        for (ShopStock shopStock : shopStocks) {
            stockList.add(shopStock.getStock());
        }

        return stockList;
    }

    public String getShopCd() {

        return shopCd;
    }

    public void setShopCd(String shopCd) {

        this.shopCd = shopCd;
    }

    public Integer getStock() {

        return stock;
    }

    /**
     * This unboxes stock, so it throws NullPointerException if stock was never set.
     */
    public int getStockInt() {

        return this.stock;
    }

    public void setStock(Integer stock) {

        this.stock = stock;
    }

    public Shop getShop() {

        return Shop.getShopByCd(shopCd);
    }

    @Override
    public String toString() {
        // For example, shopCd "A1" with stock 2 gives {"shopCd":"A1", "stock":2}, and a null stock
        // prints as the bare word null.
        return "{\"shopCd\":\"" + shopCd + "\", \"stock\":" + stock + "}";

    }
}
