/*
 * Shows shop search results as StoreResultView rows grouped under section rows. refreshList builds
 * a new list in which a header Shop holding only a display name comes before each group. isEnabled
 * treats a null shop code as a header and makes that row unclickable.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Country;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.view.StoreResultView;
import kor.com.mujipassport.android.app.view.StoreResultView_;

public class SearchStoreResultAdapter extends BaseAdapter {
    List<Shop> mShopList;

    Context mContext;

    void initAdapter() {
        mShopList = new ArrayList<Shop>();
    }

    public void refreshList(List<Shop> list) {
        // The caller's list is not kept; the adapter holds the new list built by
        // createListWithSection.
        mShopList = createListWithSection(list);
        notifyDataSetChanged();
    }

    // Inserts a section shop (city for domestic shops, country otherwise) before each new group
    private List<Shop> createListWithSection(List<Shop> result) {
        List<Shop> list = new ArrayList<Shop>();
        // Both trackers start empty, so the first named shop always opens a section. City and
        // country are tracked separately, so KR Seoul, then US, then KR Seoul yields only one
        // Seoul header.
        String preCountryId = "";
        String preCityName = "";
        for (Shop shop : result) {
            if("KR".equals(shop.getCountryId())) {
                // Domestic shops without a city name and other shops without a country id are left
                // out of the list.
                if(TextUtils.isEmpty(shop.getCityName())) {
                    continue;
                }
                // A header is added whenever the value changes between consecutive shops, so
                // groups stay together only if the input is already ordered by them; Seoul, Busan,
                // Seoul gives three city headers.
                if(!preCityName.equals(shop.getCityName()) && shop.getCityName() != null) {
                    preCityName = shop.getCityName();
                    Shop masterShop = new Shop();
                    masterShop.setCityName(preCityName);
                    list.add(masterShop);
                }
            } else {
                if(TextUtils.isEmpty(shop.getCountryId())) {
                    continue;
                }
                    
                if (!preCountryId.equals(shop.getCountryId())) {
                    preCountryId = shop.getCountryId();
                    Shop masterShop = new Shop();
                    // The header shows the country name from Country.getCountry, or the raw
                    // country id when no Country is found.
                    Country c = Country.getCountry(preCountryId);
                    if(c != null) {
                        masterShop.setCityName(c.getCountryName());
                    }else{
                        masterShop.setCityName(preCountryId);
                    }
                    list.add(masterShop);
                }
            }
            list.add(shop);
        }
        return list;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        StoreResultView itemView;
        if (null == convertView) {
            itemView = StoreResultView_.build(mContext);
        } else {
            itemView = (StoreResultView) convertView;
        }

        itemView.bind(getItem(i));
        return itemView;
    }

    @Override
    public int getCount() {
        return mShopList.size();
    }

    @Override
    public Shop getItem(int i) {
        return mShopList.get(i);
    }

    /**
     * 指定アイテムへのクリックを制御。セクション部をクリック不可にする。
     */
    @Override
    public boolean isEnabled(int position) {

        Shop shop = getItem(position);
        if (null == shop.getShopCd()) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
