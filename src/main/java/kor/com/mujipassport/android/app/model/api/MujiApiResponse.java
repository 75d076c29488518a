package kor.com.mujipassport.android.app.model.api;

import android.content.Context;

import java.io.Serializable;

import kor.com.mujipassport.android.app.manager.MujiApiErrorActionManager_;

/**
 * Base of every API reply: resultCode 0 means success. Gson fills the fields by name, so a reply
 * without resultCode reads as 0.
 */
public class MujiApiResponse implements Serializable {

    protected int resultCode;
    protected String errorMessage;
    /**
     * Text for the error dialog. When empty, the dialog shows the generic error text.
     */
    private String displayErrorMessage;

    /**
     * Returns the result code and, when it is not 0, shows the error dialog on the activity behind
     * the given context.
     */
    public int getResultCode(Context context) {
        return MujiApiErrorActionManager_.getInstance_(context).isApiSuccess(context, this);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDisplayErrorMessage() {
        return displayErrorMessage;
    }
}
