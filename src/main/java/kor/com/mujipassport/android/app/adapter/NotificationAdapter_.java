/*
 * Creates a NotificationAdapter through getInstance_, which stores the Context and runs init_ to
 * copy it into mContext and create the empty news list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class NotificationAdapter_ extends NotificationAdapter {
  private Context context_;
  private Object rootFragment_;

  private NotificationAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private NotificationAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static NotificationAdapter_ getInstance_(Context context) {
    return new NotificationAdapter_(context);
  }

  public static NotificationAdapter_ getInstance_(Context context, Object rootFragment) {
    return new NotificationAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Rerunning init_ with the new Context also replaces the list with an empty one, so refreshList
   * must be called again to show data.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
