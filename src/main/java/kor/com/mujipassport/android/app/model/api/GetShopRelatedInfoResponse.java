/*
 * Reply for one shop: whether it is a favourite, and the news tied to it.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetShopRelatedInfoResponse extends MujiApiResponse implements Serializable {

    /**
     * 1 when the shop is a favourite.
     */
    private Integer favorite;
    private List<News> news;

    /**
     * Boxed, so null when the reply omits it; check for null before unboxing.
     */
    public Integer getFavorite() {
        return favorite;
    }

    public List<News> getNews() {
        return news;
    }
}
