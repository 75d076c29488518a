/*
 * Creates an OldMileHistoryAdapter via getInstance_, which keeps the Context and runs init_ to set
 * the base context field and create the empty mile list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class OldMileHistoryAdapter_ extends OldMileHistoryAdapter {
  private Context context_;
  private Object rootFragment_;

  private OldMileHistoryAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private OldMileHistoryAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static OldMileHistoryAdapter_ getInstance_(Context context) {
    return new OldMileHistoryAdapter_(context);
  }

  public static OldMileHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
    return new OldMileHistoryAdapter_(context, rootFragment);
  }

  private void init_() {
    context = context_;
    initAdapter();
  }

  /**
   * Running init_ again with a new Context also discards the current miles, so the data must be
   * appended again afterwards.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
