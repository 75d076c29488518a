/*
 * ActiveAndroid model for the Areas table, storing only an area name.
 */
package kor.com.mujipassport.android.app.model.api;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "Areas", id = "_id")
public class Area extends Model implements Serializable {
    /**
     * The name is unique, and a conflicting insert replaces the existing row, so saving a
     * duplicate name leaves a single row.
     */
    @Column(name = "areaName", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String areaName;

    /**
     * Rows come back in ascending row id order.
     */
    public static List<Area> getAll(){
        return new Select().from(Area.class).orderBy("_ID ASC").execute();
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
