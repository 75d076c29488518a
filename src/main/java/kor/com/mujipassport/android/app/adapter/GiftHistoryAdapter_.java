/*
 * Factory subclass that supplies the Context and builds the backing list. Each constructor stores
 * the context, then init_ copies it into mContext and only afterwards calls initAdapter.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class GiftHistoryAdapter_ extends GiftHistoryAdapter {

  private Context context_;
  private Object rootFragment_;

  private GiftHistoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private GiftHistoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static GiftHistoryAdapter_ getInstance_(Context context) {
    return new GiftHistoryAdapter_(context);
  }

  public static GiftHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new GiftHistoryAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Points the adapter at a new Context. Because init_ reruns initAdapter, any rows already held
   * are dropped.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
