package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the product category tree.
 */
public class Category implements Serializable {

    private String id;
    private String name;
    /**
     * Subcategories; null or empty for a leaf.
     */
    private List<Category> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Category> getChild() {
        return child;
    }
}
