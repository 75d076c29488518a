/*
 * Callback for the account info fetch, with one method for success and one for failure.
 */
package kor.com.mujipassport.android.app.listener;

public interface AccountInfoCallback {

    public void getAccountInfoSuccess();

    public void getAccountInfoError();

}
