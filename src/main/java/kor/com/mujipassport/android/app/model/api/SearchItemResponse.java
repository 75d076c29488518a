/*
 * Reply to an item search: the matched Item list and the name of the searched category, either
 * null when omitted.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class SearchItemResponse extends MujiApiResponse implements Serializable {

    private String categoryName;
    private List<Item> items;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Item> getItems() {
        return items;
    }
}
