/*
 * Reply with the user's favourite shops; totalCount and hitCount come beside shops, each boxed and
 * so null when absent.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetFavoriteStoreListResponse extends MujiApiResponse implements Serializable {

    private Integer totalCount;
    private Integer hitCount;
    private List<FavoriteStore> shops;

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public List<FavoriteStore> getShops() {
        return shops;
    }
}
