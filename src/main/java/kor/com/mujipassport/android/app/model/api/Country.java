/*
 * ActiveAndroid model for the Countries table, mapping a unique country id to a name, with lookups
 * for all rows or for one id.
 */
package kor.com.mujipassport.android.app.model.api;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

import kor.com.mujipassport.android.app.util.LogUtil;

@Table(name = "Countries", id = "_id")
public class Country extends Model implements Serializable {
    /**
     * A conflicting insert with the same id replaces the old row, so each id has at most one row.
     */
    @Column(name = "countryId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String countryId;
    @Column(name = "countryName")
    private String countryName;

    public static List<Country> getAll(){
        return new Select().from(Country.class).execute();
    }

    /**
     * Logs the id and returns null for a null id; otherwise returns the matching row, or null when
     * there is none.
     */
    public static Country getCountry(String countryId){
        LogUtil.d("countryId:" + countryId);
        if (countryId == null)return null;
        return new Select()
                .from(Country.class)
                .where("countryId = ?", countryId)
                .executeSingle();
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
