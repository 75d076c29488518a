/*
 * Keeps one lazily created VolleyAspect_ bound to the application context. getInstance_ builds it
 * on the first call and swaps the current OnViewChangedNotifier out for null during construction
 * and init_, then restores the previous one. init_ hands the stored context to the inherited
 * mContext before calling the inherited init().
 */
package kor.com.mujipassport.android.app.ui.aspect;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VolleyAspect_
    extends VolleyAspect {

    private Context context_;
    private Object rootFragment_;

    private VolleyAspect_(Context context) {
        context_ = context;
    }

    private VolleyAspect_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static VolleyAspect_ instance_;

    public static VolleyAspect_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold on to an activity.
            instance_ = new VolleyAspect_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        init();
    }

}
