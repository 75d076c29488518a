/*
 * Lists the supported map providers; only Google Maps is defined.
 */
package kor.com.mujipassport.android.app.helper.map;

public enum MapType {
	GOOGLE_MAP
}
