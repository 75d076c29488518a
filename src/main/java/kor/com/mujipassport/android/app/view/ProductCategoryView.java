/*
 * RelativeLayout row that shows one product category's name; mCategoryName is assigned by
 * ProductCategoryView_ after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.Category;

public class ProductCategoryView
    extends RelativeLayout {
    TextView mCategoryName;
    public ProductCategoryView(Context context) {
        super(context);
    }
    /**
     * Shows category.getName() as given, and needs mCategoryName set first through
     * ProductCategoryView_.
     */
    public void bind(Category category) {
        mCategoryName.setText(category.getName());
    }
}
