/*
 * Fetches account info through the API helper and keeps the latest response in memory and on disk
 * under the "GETACOUNT" key. It reports success or failure to an optional callback.
 * getAccountInfo, refreshAccountInfoResponse and getAccountInfoResponseParallel all lead into
 * accessAccountApiWithCallBack, where the isLoading flag lets only one fetch run at a time. When a
 * fetch fails, the cached field is reloaded from the disk copy. init must run first to clear the
 * flag.
 */
package kor.com.mujipassport.android.app.manager;

import android.app.Activity;
import android.content.Context;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.listener.AccountInfoCallback;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.springframework.http.ResponseEntity;

public class MujiAccountInfoManager {

    MujiApiHelper mApiHelper;

    private GetAccountInfoResponse mGetAccountInfoResponse;
    /**
     * Marked volatile so that the reset at the end of a fetch, which happens outside the lock, is
     * seen by other threads.
     */
    private volatile boolean isLoading;

    public void init() {
        this.isLoading = false;
    }

    /**
     * Uses the context itself as the callback when it implements AccountInfoCallback; otherwise
     * the fetch runs with no one to notify.
     */
    void getAccountInfo(Context context) {
        if (context instanceof AccountInfoCallback) {
            accessAccountApiWithCallBack(context, (AccountInfoCallback) context);
        } else {
            accessAccountApiWithCallBack(context, null);
        }
    }

    public void accessAccountApiWithCallBack(Context context,
            AccountInfoCallback callback) {
        // The check and the set happen under one lock, so two threads can't both start a fetch. A
        // call that finds a fetch already running is dropped, and its callback is never called.
        synchronized (this) {
            if (this.isLoading) {
                return;
            }
            this.isLoading = true;
        }
        ResponseEntity<GetAccountInfoResponse> responses = mApiHelper
                .getAccountInfo();
        // A non-zero result code, or no body at all, loads the last saved copy and reports an
        // error.
        if (responses != null && responses.hasBody()) {
            if (responses.getBody().getResultCode(context) == 0) {
                mGetAccountInfoResponse = responses.getBody();
                DataSaveUtil.objWriter(context, mGetAccountInfoResponse,
                        "GETACOUNT");
                if (callback != null) {
                    apiFinishCallback(true, callback);
                }
            } else {
                mGetAccountInfoResponse = (GetAccountInfoResponse) DataSaveUtil
                        .objRead(context, "GETACOUNT");
                if (callback != null) {
                    apiFinishCallback(false, callback);
                }
            }
        } else {
            mGetAccountInfoResponse = (GetAccountInfoResponse) DataSaveUtil
                    .objRead(context, "GETACOUNT");
            if (callback != null) {
                apiFinishCallback(false, callback);
            }
        }
        // Cleared only after the callback has run, so a callback that starts another fetch finds
        // loading still set and is ignored.
        this.isLoading = false;
    }

    void apiFinishCallback(boolean success, AccountInfoCallback callback) {
        if (success) {
            callback.getAccountInfoSuccess();
        } else {
            callback.getAccountInfoError();
        }
    }

    public void initAccountInfoResponse(Activity activity) {
        mGetAccountInfoResponse = (GetAccountInfoResponse) DataSaveUtil
                .objRead(activity, "GETACOUNT");
    }

    public void updateAccountInfoResponse(Activity activity,
            GetAccountInfoResponse response) {
        if (response == null) {
            LogUtil.w("GetAccountInfoResponse null");
        } else {
            // Kept in memory whether or not the disk copy could be written.
            DataSaveUtil.objWriter(activity, response, "GETACOUNT");
            mGetAccountInfoResponse = response;
        }
    }

    public void refreshAccountInfoResponse(Activity activity) {
        getAccountInfo(activity);
    }

    public GetAccountInfoResponse getAccountInfoResponse() {
        return mGetAccountInfoResponse;
    }
    
    /**
     * Starts a fetch and returns what is cached at this moment. When the fetch runs in the
     * background, as the generated subclass makes it, the returned value is the one from before
     * this fetch.
     */
    public GetAccountInfoResponse getAccountInfoResponseParallel(Context context) {
        getAccountInfo(context);
        return mGetAccountInfoResponse;
    }

}
