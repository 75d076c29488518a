/*
 * Holds a shop code and a country id; the only constructor takes the shop code, and countryId
 * stays null until it is set.
 */
package kor.com.mujipassport.android.app.model.api;

public class FavoriteStore {
    private String shopCd;
    private String countryId;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public FavoriteStore(String shopCd) {
        this.shopCd = shopCd;
    }

    public String getShopCd() {
        return shopCd;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

}
