/*
 * Reply with the user's favourite products; totalCount and hitCount come beside items, each boxed
 * and so null when absent.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetFavoriteProductListResponse extends MujiApiResponse implements Serializable {

    private Integer totalCount;
    private Integer hitCount;
    private List<FavoriteItem> items;

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public List<FavoriteItem> getItems() {
        return items;
    }
}
