/*
 * Adds one check result string to the shared response fields; it has no setter.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class CheckVersionResponse extends MujiApiResponse implements Serializable {
    private String checkResult;

    public String getCheckResult() {
        return checkResult;
    }
}
