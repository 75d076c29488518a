/*
 * Subclass that fills the inherited activity field from a Context. init_ copies the context into
 * activity only when it is an Activity; otherwise it logs a warning and leaves activity unset, and
 * the animation methods would then fail on it. rebind swaps in a new context and repeats the same
 * check.
 */
package kor.com.mujipassport.android.app.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FavoriteAnimationHelper_
    extends FavoriteAnimationHelper
{

    private Context context_;
    private Object rootFragment_;

    private FavoriteAnimationHelper_(Context context) {
        context_ = context;
        init_();
    }

    private FavoriteAnimationHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FavoriteAnimationHelper_ getInstance_(Context context) {
        // Each call builds a new helper, so busy state in imageView is not shared between
        // instances.
        return new FavoriteAnimationHelper_(context);
    }

    public static FavoriteAnimationHelper_ getInstance_(Context context, Object rootFragment) {
        return new FavoriteAnimationHelper_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("FavoriteAnimationHelper", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
