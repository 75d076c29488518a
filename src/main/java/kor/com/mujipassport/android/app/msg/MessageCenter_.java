/*
 * Lazily creates one process-wide MessageCenter and runs init, which builds the listener map,
 * before returning it. Later calls return that same instance and ignore the context passed. It
 * keeps the application context, and it sets the OnViewChangedNotifier to null during
 * construction, restoring the previous notifier afterwards.
 */
package kor.com.mujipassport.android.app.msg;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageCenter_
    extends MessageCenter
{

    private Context context_;
    private Object rootFragment_;
    private static MessageCenter_ instance_;

    private MessageCenter_(Context context) {
        context_ = context;
    }

    private MessageCenter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MessageCenter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MessageCenter_(context.getApplicationContext());
            // Registering, removing or sending needs the map that init creates.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        init();
    }

}
