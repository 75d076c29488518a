/*
 * Builds a PointHistoryExpiredAdapter through getInstance_, keeping the Context and running init_,
 * which copies it into mContext and then calls init to create the empty list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class PointHistoryExpiredAdapter_ extends PointHistoryExpiredAdapter {
  private Context context_;
  private Object rootFragment_;

  private PointHistoryExpiredAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private PointHistoryExpiredAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static PointHistoryExpiredAdapter_ getInstance_(Context context) {
    return new PointHistoryExpiredAdapter_(context);
  }

  public static PointHistoryExpiredAdapter_ getInstance_(Context context, Object rootFragment) {
    return new PointHistoryExpiredAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    init();
  }

  /**
   * Replacing the Context reruns init_ as well, so the point list starts empty again and earlier
   * batches are dropped.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
