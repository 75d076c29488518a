/*
 * Lists favorite stores with their distance from a reference location. setData resolves each
 * FavoriteStore to a Shop and wraps it with its distance in a DisplayShop. setLocation swaps the
 * reference point, and updateData recomputes every distance and redraws. The starting location
 * comes from MapUtil.getLocationByRule in initAdapter, which reads mContext, so mContext must be
 * set first.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.FavoriteStore;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.view.FavoriteStoreView;
import kor.com.mujipassport.android.app.view.FavoriteStoreView_;

public class FavoriteStoreAdapter extends BaseAdapter {

    Context mContext;

    private List<DisplayShop> mStoreList;

    private MyLocation mLocation;

    public void setLocation(MyLocation location) {
        mLocation = location;
        updateData();
    }

    void initAdapter() {
        mStoreList = new ArrayList<DisplayShop>();
        mLocation = MapUtil.getLocationByRule(mContext,null);
    }

    public void setData(List<FavoriteStore> stores) {

        for (FavoriteStore store : stores) {
            // The lookup key combines the store's country id and shop code. A store with no
            // matching Shop is skipped, so the row count can be smaller than the input size.
            Shop shop = Shop.getShopById(store.getCountryId() + store.getShopCd());
            if (shop != null)
                mStoreList.add(new DisplayShop(getDistance(shop), shop));
        }
    }

    /**
     * Distances are recalculated in place from the current mLocation; row order stays as inserted.
     */
    public void updateData() {
        for (DisplayShop shop : mStoreList) {
            shop.setDistance(getDistance(shop.shop));
        }
        notifyDataSetChanged();
    }

    public void setEmpty() {
        mStoreList.clear();
    }

    protected float getDistance(Shop shop) {
        // Location.distanceBetween writes the distance in meters to index 0 and the initial and
        // final bearings to indexes 1 and 2; only the distance is used.
        float[] dist = new float[3];
        Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(), shop.getLatitude(), shop.getLongitude(), dist);

        return dist[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FavoriteStoreView storeByLocationView;
        if (convertView == null) {
            storeByLocationView = FavoriteStoreView_.build(mContext);
        } else {
            storeByLocationView = (FavoriteStoreView) convertView;
        }
        storeByLocationView.bind(getItem(position));
        return storeByLocationView;
    }

    @Override
    public int getCount() {
        return mStoreList.size();
    }

    @Override
    public DisplayShop getItem(int position) {
        return mStoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
