/*
 * Factory subclass that fills in the Context. Here init_ writes it to the field named context, not
 * mContext, and then calls initAdapter to create the empty list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class MileHistoryAdapter_ extends MileHistoryAdapter {

  private Context context_;
  private Object rootFragment_;

  private MileHistoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private MileHistoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static MileHistoryAdapter_ getInstance_(Context context) {
    return new MileHistoryAdapter_(context);
  }

  public static MileHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new MileHistoryAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
    initAdapter();
  }

  /**
   * A new Context also means a new empty list, because init_ calls initAdapter again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
