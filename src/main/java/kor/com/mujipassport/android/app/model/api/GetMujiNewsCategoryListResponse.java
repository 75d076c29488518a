/*
 * Wraps a list of CategoryItem entries for a news category reply. The getter returns the stored
 * list itself, or null before the setter runs.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetMujiNewsCategoryListResponse extends MujiApiResponse implements Serializable {

    private List<CategoryItem> categoryIdList;

    public List<CategoryItem> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<CategoryItem> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
}
