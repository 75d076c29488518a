/*
 * Creates a PointHistoryAdapter via getInstance_, which stores the Context and calls init_; that
 * sets mContext and then calls init to create both empty point lists.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class PointHistoryAdapter_ extends PointHistoryAdapter {
  private Context context_;
  private Object rootFragment_;

  private PointHistoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private PointHistoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static PointHistoryAdapter_ getInstance_(Context context) {
    return new PointHistoryAdapter_(context);
  }

  public static PointHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new PointHistoryAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    init();
  }

  /**
   * Running init_ again with the new Context also resets both lists to empty, so appendItems must
   * be called again to show points.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
