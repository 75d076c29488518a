/*
 * Exposes a recommended Item list read-only: with no setter, it stays null unless written
 * directly.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetRecommendItemListResponse extends MujiApiResponse implements Serializable {
	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}
}
