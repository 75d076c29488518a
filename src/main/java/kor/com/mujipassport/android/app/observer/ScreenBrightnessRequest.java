/*
 * Lets other code switch screen brightness between its full and none settings.
 */
package kor.com.mujipassport.android.app.observer;

public interface ScreenBrightnessRequest {
	public void setScreenBrightnessFull();
	
	public void setScreenBrightnessNone();
}
