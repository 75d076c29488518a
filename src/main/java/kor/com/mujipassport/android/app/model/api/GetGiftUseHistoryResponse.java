/*
 * Pairs a gift-use count with a list of GiftUse entries. Nothing keeps count equal to the list
 * size, and both read null until set.
 */
package kor.com.mujipassport.android.app.model.api;

import java.util.List;

public class GetGiftUseHistoryResponse extends MujiApiResponse {

    private Integer count;
    private List<GiftUse> giftUses;

    public Integer getCount() {
        return count;
    }
    public void setCount(Integer count) {
        this.count = count;
    }
    public List<GiftUse> getGiftUses() {
        return giftUses;
    }
    public void setGiftUses(List<GiftUse> giftUses) {
        this.giftUses = giftUses;
    }
}
