/*
 * Supplies the process-wide SceneManager: the first getInstance_ call builds one instance on the
 * application context, and every later call returns it, so all callers share the same registered
 * root fragments.
 */
package kor.com.mujipassport.android.app.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SceneManager_
    extends SceneManager
{

    private Context context_;
    private Object rootFragment_;

    private SceneManager_(Context context) {
        context_ = context;
    }

    private SceneManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SceneManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is detached during construction and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SceneManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static SceneManager_ instance_;

    private void init_() {
    }

}
