/*
 * Subclass that fills mujiPrefs and mHelper from a Context and moves getAccountInfo off the
 * calling thread. The override queues the superclass method on the AndroidAnnotations
 * BackgroundExecutor, so onJsAlert and onDialogClick return at once while the network request runs
 * elsewhere. Any Throwable from that work goes to the default uncaught exception handler.
 */
package kor.com.mujipassport.android.app.helper;

import android.content.Context;

import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;

public final class MyWebChromeClient_
    extends MyWebChromeClient
{

    private Context context_;
    private Object rootFragment_;

    private MyWebChromeClient_(Context context) {
        context_ = context;
        init_();
    }

    private MyWebChromeClient_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MyWebChromeClient_ getInstance_(Context context) {
        return new MyWebChromeClient_(context);
    }

    public static MyWebChromeClient_ getInstance_(Context context, Object rootFragment) {
        return new MyWebChromeClient_(context, rootFragment);
    }

    private void init_() {
        mujiPrefs = new MujiPreference_(context_);
        // The API helper is built with the same context and root fragment, and rebind rebuilds it
        // together with the preferences.
        mHelper = MujiApiHelper_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void getAccountInfo() {
        // A delay of 0L queues the task to run as soon as the executor can take it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccountInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyWebChromeClient_.super.getAccountInfo();
                } catch (Throwable e) {
                    // Forwarding to the default handler reports the failure as an uncaught
                    // exception on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
