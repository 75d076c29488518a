/*
 * Lets other code read and replace an action bar title.
 */
package kor.com.mujipassport.android.app.observer;

public interface ActionBarRequest {
    public String getActionBarTitle();
    
    public void setActionBarTitle(String title);
}
