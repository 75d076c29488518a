/*
 * Builds a PurchaseHistoryAdapter through getInstance_, storing the Context and calling init_,
 * which sets mContext and creates the empty purchase list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class PurchaseHistoryAdapter_ extends PurchaseHistoryAdapter {
  private Context context_;
  private Object rootFragment_;

  private PurchaseHistoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private PurchaseHistoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static PurchaseHistoryAdapter_ getInstance_(Context context) {
    return new PurchaseHistoryAdapter_(context);
  }

  public static PurchaseHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new PurchaseHistoryAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Swapping the Context reruns init_, so the purchase list is replaced with an empty one and must
   * be refilled with refreshList.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
