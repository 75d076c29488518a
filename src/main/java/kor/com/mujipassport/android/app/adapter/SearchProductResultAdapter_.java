/*
 * Creates a SearchProductResultAdapter via getInstance_, which keeps the Context and runs init_;
 * that copies it into mContext and then creates the empty result list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class SearchProductResultAdapter_ extends SearchProductResultAdapter {
  private Context context_;
  private Object rootFragment_;

  private SearchProductResultAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private SearchProductResultAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static SearchProductResultAdapter_ getInstance_(Context context) {
    return new SearchProductResultAdapter_(context);
  }

  public static SearchProductResultAdapter_ getInstance_(Context context, Object rootFragment) {
    return new SearchProductResultAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Running init_ again with a new Context also resets the results to an empty list, so earlier
   * search data has to be set again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
