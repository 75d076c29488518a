/*
 * Factory subclass that gives the grid adapter its Context. init_ sets mContext, then initAdapter
 * creates the list and records MainActivity's current list mode.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class NewsStaggeredGridViewAdapter_ extends NewsStaggeredGridViewAdapter {

  private Context context_;
  private Object rootFragment_;

  private NewsStaggeredGridViewAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private NewsStaggeredGridViewAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static NewsStaggeredGridViewAdapter_ getInstance_(Context context) {
    return new NewsStaggeredGridViewAdapter_(context);
  }

  public static NewsStaggeredGridViewAdapter_ getInstance_(Context context, Object rootFragment) {
    return new NewsStaggeredGridViewAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Rebinding reruns initAdapter, which empties the news list and records the list mode again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
