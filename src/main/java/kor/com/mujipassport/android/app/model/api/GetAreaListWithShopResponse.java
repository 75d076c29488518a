/*
 * Groups three location lists for a reply listing areas with shops: Prefecture entries, Area
 * entries and Country entries.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetAreaListWithShopResponse extends MujiApiResponse implements Serializable {

    /**
     * Fields are package-private with no initial value, so each getter returns null until its
     * setter runs.
     */
    List<Prefecture> area1;
    List<Area> area2;
    List<Country> countryList;

    public List<Prefecture> getArea1() {
        return area1;
    }

    public void setArea1(List<Prefecture> area1) {
        this.area1 = area1;
    }

    public List<Area> getArea2() {
        return area2;
    }

    public void setArea2(List<Area> area2) {
        this.area2 = area2;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }
}
