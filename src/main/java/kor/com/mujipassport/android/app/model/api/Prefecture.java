/*
 * Holds only the area name of one prefecture entry.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class Prefecture implements Serializable {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
