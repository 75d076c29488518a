/*
 * Holds one item image URL as a string; Gift and JanItem keep lists of these.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class Image implements Serializable {
    private String itemImgUrl;

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }


}
