/*
 * Read-only count: with no setter, it reads 0 unless the field is written directly.
 */
package kor.com.mujipassport.android.app.model.api;

public class GetFavoriteStoreCount extends MujiApiResponse {

	int count;

	public int getCount() {
		return count;
	}
	
}
