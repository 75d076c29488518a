/*
 * Reply holding only the top-level categories; each Category carries its own subcategories.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetCategoryTreeResponse extends MujiApiResponse implements Serializable {

    private List<Category> tree;

    public List<Category> getTree() {
        return tree;
    }
}
