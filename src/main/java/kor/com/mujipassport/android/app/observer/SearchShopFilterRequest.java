/*
 * Receives a shop filter result: checked category ids, checked shop line-up ids, or a
 * cancellation.
 */
package kor.com.mujipassport.android.app.observer;

import java.util.ArrayList;

public interface SearchShopFilterRequest {
    public void shopCategory(ArrayList<Integer> checkCategoryList);

    public void shopLineUp(ArrayList<Integer> checkShopLineUpIdList);

    public void cancel();
}
