package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * A news category (a page of the news tab).
 */
public class CategoryItem implements Serializable {

    /**
     * Sent back as newsCategoryId by getNewsList.
     */
    private Integer categoryId;
    private String categoryName;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
