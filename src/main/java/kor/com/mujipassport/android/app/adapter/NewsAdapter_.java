/*
 * Factory subclass that passes in the Context. init_ stores it in mContext before initAdapter
 * creates the list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class NewsAdapter_ extends NewsAdapter {

  private Context context_;
  private Object rootFragment_;

  private NewsAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private NewsAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static NewsAdapter_ getInstance_(Context context) {
    return new NewsAdapter_(context);
  }

  public static NewsAdapter_ getInstance_(Context context, Object rootFragment) {
    return new NewsAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Rebinding also reruns initAdapter, leaving the news list empty.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
