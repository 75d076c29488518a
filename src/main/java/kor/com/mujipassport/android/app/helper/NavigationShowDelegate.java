/*
 * Single callback signalling that navigation has been shown.
 */
package kor.com.mujipassport.android.app.helper;

public interface NavigationShowDelegate {

	public void navigationShowed();
}
