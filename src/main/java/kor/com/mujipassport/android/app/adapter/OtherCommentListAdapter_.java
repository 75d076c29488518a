/*
 * Builds an OtherCommentListAdapter through getInstance_, saving the Context and running init_,
 * which sets mContext and creates the empty comment list.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

public final class OtherCommentListAdapter_ extends OtherCommentListAdapter {
  private Context context_;
  private Object rootFragment_;

  private OtherCommentListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private OtherCommentListAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static OtherCommentListAdapter_ getInstance_(Context context) {
    return new OtherCommentListAdapter_(context);
  }

  public static OtherCommentListAdapter_ getInstance_(Context context, Object rootFragment) {
    return new OtherCommentListAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Swapping the Context reruns init_, so the comment list is replaced by an empty one and earlier
   * batches must be appended again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
