/*
 * Shows one store from a stock result: bind takes a ShopStock, reads its Shop, and copies the shop
 * name and address into text views that a subclass assigns after inflation.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;

public class ItemStockShopView extends LinearLayout {

    TextView mStoreName;
    TextView mStoreAddress;
    TextView mStoreDistance;

    public ItemStockShopView(Context context) {
        super(context);
        NumberFormat fmt = NumberFormat.getNumberInstance();
        fmt.setMaximumFractionDigits(1);
        fmt.setMinimumFractionDigits(1);
    }

    public void bind(ShopStock model) {
        // A null model returns early and leaves whatever texts were set before.
        if (model==null) return;
        Shop item = model.getShop();
        // A null name or address is skipped rather than cleared, so that view keeps its earlier
        // text.
        if (item.getShopName()!=null) {
            mStoreName.setText(item.getShopName());
        }
        if (item.getAddress()!=null) {
            mStoreAddress.setText(item.getAddress());
        }
    }

}
