/*
 * Callback invoked once permission to place phone calls has been granted.
 */
package kor.com.mujipassport.android.app.observer;

public interface RequestPermissionsResult {
    abstract public void callPhoneGranted();
}
