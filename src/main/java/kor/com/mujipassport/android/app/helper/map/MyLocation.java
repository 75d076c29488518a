package kor.com.mujipassport.android.app.helper.map;

/**
 * A latitude and longitude pair that can be changed in place.
 */
public class MyLocation {

	double mLatitude;

	double mLongitude;

	public MyLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
}
