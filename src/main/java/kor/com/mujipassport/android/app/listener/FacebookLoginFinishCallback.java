/*
 * Receives the result of a Facebook login; a failure carries an int action type.
 */
package kor.com.mujipassport.android.app.listener;

public interface FacebookLoginFinishCallback {

    public void loginSuccess();
    public void loginFaild(int actionType);

}
