/*
 * Holds a private list of ShopStock entries for a stock reply.
 */
package kor.com.mujipassport.android.app.model.api;

import java.util.List;

public class GetStockInfoResponse extends MujiApiResponse {

	private List<ShopStock> shops;
	
}
