/*
 * Callback that tells the caller whether the startup status check succeeded or failed.
 */
package kor.com.mujipassport.android.app.listener;

public interface StatusOfStartUpCallback {

    public void statusOfStartUpSuccess();

    public void statusOfStartUpError();

}
