package kor.com.mujipassport.android.app.model.api;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.util.CommonUtil;

/**
 * ActiveAndroid table Shops, filled from getModifiedShopArray. Shops of this country
 * (CommonUtil.THIS_COUNTRY_ID) are domestic, all others foreign.
 */
@Table(name = "Shops", id = "_id")
public class Shop extends Model implements Serializable {
    /**
     * countryId + shopCd, set before saving. Unique with REPLACE, so saving a shop again replaces
     * its row.
     */
    @Column(name = "shopId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String shopId;
    @Column(name = "shopCd")
    private String shopCd;
    @Column(name = "countryId")
    private String countryId;
    @Column(name = "shopName")
    private String shopName;
    @Column(name = "prefName")
    private String prefName;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "address")
    private String address;
    @Column(name = "tel1")
    private String tel1;
    @Column(name = "businessHours1")
    private String businessHours1;
    @Column(name = "businessHours2")
    private String businessHours2;
    @Column(name = "latitude")
    private Double latitude;
    @Column(name = "longitude")
    private Double longitude;
    /**
     * Comma-separated codes of shop_category_code and shop_lineup_code, e.g. "1,3", matched by the
     * search filter.
     */
    @Column(name = "shopCategory")
    private String shopCategory;
    @Column(name = "shopLineup")
    private String shopLineup;
    /**
     * 1 in a reply marks a shop to remove. Not stored.
     */
    private Integer deleted;

    public static List<Shop> getAll() {
        return new Select().from(Shop.class).execute();
    }

    /**
     * Returns null for a null code without querying, and also when no row matches.
     */
    public static Shop getShopByCd(String shopCd) {
        if (shopCd == null) return null;
        return new Select().from(Shop.class).where("shopCd = ?", shopCd).executeSingle();
    }

    public static Shop getShopById(String shopId) {
        return new Select().from(Shop.class).where("shopId = ?", shopId).executeSingle();
    }

    public static List<Shop> getShopListMyCountry() {
        return new Select().from(Shop.class).where("countryId = ?", CommonUtil.THIS_COUNTRY_ID).execute();
    }

    public static int getShopCountNotMyCountry() {
        return new Select().from(Shop.class).where("countryId != ?", CommonUtil.THIS_COUNTRY_ID).execute().size();
    }

    public static List<Shop> getShopListByKeywordDomestic(String likeKeyword, String keyword) {
        return getShopListFilter(likeKeyword, keyword, null, null, null, true);
    }

    public static List<Shop> getShopListByKeywordForeign(String likeKeyword, String keyword) {
        return getShopListFilter(likeKeyword, keyword, null, null, null, false);
    }

    public static List<Shop> getShopListByPrefecture(String prefName, boolean domestic) {
        return getShopListFilter(null, null, prefName, null, null, domestic);
    }

    /**
     * Domestic or foreign shops whose name or address is LIKE likeKeyword or whose prefecture or
     * city is the keyword; else, when prefName is given, the shops of that prefecture. A non-empty
     * code list keeps the shops having any of its codes. Domestic shops come ordered by city,
     * foreign ones by country.
     */
    public static List<Shop> getShopListFilter(String likeKeyword, String keyword, String prefName,
            List<String> categoryCodes, List<String> lineupCodes, boolean domestic) {
        StringBuilder where = new StringBuilder(domestic ? "countryId = ?" : "countryId != ?");
        List<Object> args = new ArrayList<Object>();
        args.add(CommonUtil.THIS_COUNTRY_ID);
        if (keyword != null) {
            where.append(" AND (shopName LIKE ? OR address LIKE ? OR prefName = ? OR cityName = ?)");
            args.add(likeKeyword);
            args.add(likeKeyword);
            args.add(keyword);
            args.add(keyword);
        } else if (prefName != null) {
            where.append(" AND prefName = ?");
            args.add(prefName);
        }
        appendCodes(where, args, "shopCategory", categoryCodes);
        appendCodes(where, args, "shopLineup", lineupCodes);
        return new Select().from(Shop.class)
                .where(where.toString(), args.toArray())
                .orderBy(domestic ? "cityName, shopCd" : "countryId, shopCd")
                .execute();
    }

    private static void appendCodes(StringBuilder where, List<Object> args, String column, List<String> codes) {
        if (codes == null || codes.isEmpty()) return;
        where.append(" AND (0");
        for (String code : codes) {
            where.append(" OR (',' || ").append(column).append(" || ',') LIKE ?");
            args.add("%," + code + ",%");
        }
        where.append(")");
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopCd() {
        return shopCd;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPrefName() {
        return prefName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getTel1() {
        return tel1;
    }

    public String getBusinessHours1() {
        return businessHours1;
    }

    public String getBusinessHours2() {
        return businessHours2;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
