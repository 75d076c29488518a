/*
 * Creates a ProductCategoryAdapter via getInstance_, which saves the Context and runs init_ to set
 * mContext and create an empty category list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class ProductCategoryAdapter_ extends ProductCategoryAdapter {
  private Context context_;
  private Object rootFragment_;

  private ProductCategoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private ProductCategoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static ProductCategoryAdapter_ getInstance_(Context context) {
    return new ProductCategoryAdapter_(context);
  }

  public static ProductCategoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new ProductCategoryAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Rerunning init_ with the new Context also swaps in a new empty list, so setData must be called
   * again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
