/*
 * Checks API result codes. On failure it shows an error dialog with the server's display message,
 * or with a fallback system message when there is none. isApiSuccess logs the failure and posts
 * the dialog to the UI thread when the code is not zero. setErrorDialog walks down the context's
 * wrapper chain to find a FragmentActivity to show the dialog on. Exceptions reported by the REST
 * client are only printed. The generated subclass sets mSysErrTip and mContext.
 */
package kor.com.mujipassport.android.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

public class MujiApiErrorActionManager implements RestErrorHandler {

    /**
     * Fallback dialog text, used when the response has no display message.
     */
    String mSysErrTip;
    Context mContext;

    /**
     * 処理成功時の判断、失敗の際画面に表示する処理
     *
     * @param context
     * @param response
     * @return 結果コード (0 : API呼び出しが成功 / それ以外 : API呼び出しは失敗)
     */
    public int isApiSuccess(Context context, MujiApiResponse response) {
        // The context is passed on so setErrorDialog can look for an activity to show the dialog on.
        if (response.getResultCode() != 0) {
            didErrorHandle(context, response);
        }
        return response.getResultCode();
    }

    private void didErrorHandle(final Context context, MujiApiResponse response) {
        LogUtil.e("ResultCode: " + response.getResultCode() + " ErrorMessage" + response.getErrorMessage());
        // Repeats the check made in isApiSuccess, so calling this with a success code shows
        // nothing.
        if (response.getResultCode() != 0) {
            // Example: a null or empty display message selects mSysErrTip.
            final String actionTip = !TextUtils.isEmpty(response.getDisplayErrorMessage())
                    ? response.getDisplayErrorMessage() : mSysErrTip;
            // Posted to the UI thread, as setErrorDialog(String) is, since callers run in the background.
            UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                    setErrorDialog(context, actionTip);
                }
            }, 0);
        }
    }

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        e.printStackTrace();
    }

    void setErrorDialog(String actionTip) {
        setErrorDialog(mContext, actionTip);
    }

    private void setErrorDialog(Context target, String actionTip) {
        // null check and no serviceContext
        Context context = target;
        FragmentActivity activity = null;
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity, or until it reaches a
        // context that is not a wrapper. Example: a ContextThemeWrapper around a FragmentActivity
        // gives the activity after one step.
        while (activity == null && context != null) {
            if (context instanceof FragmentActivity) {
                activity = (FragmentActivity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        // If no FragmentActivity is found, a plain Activity target still gets the dialog. Other
        // contexts, such as the application context, are only logged, and a null target does
        // nothing.
        if (activity != null) {
            DialogUtil.showDialog(activity, actionTip);
        } else if (target != null) {
            if (target instanceof Activity) {
                DialogUtil.showDialog(target, actionTip);
            } else {
                LogUtil.d("mContext is not Activity :" + target.toString());
            }
        }
    }

}
