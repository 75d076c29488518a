/*
 * Shows gift products, binding each Gift to a GiftProductView row together with the Volley
 * ImageLoader that initAdapter obtains from mVolleyAspect. setData appends gifts and setEmpty
 * clears them. Neither redraws, so a notifyDataSetChanged call is needed for the list to update.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.view.GiftProductView;
import kor.com.mujipassport.android.app.view.GiftProductView_;

public class GiftAdapter extends BaseAdapter {

    Context mContext;

    List<Gift> mProductList;
    private ImageLoader mImageLoader;

    VolleyAspect mVolleyAspect;

    /**
     * Expects mVolleyAspect to be assigned already; otherwise getImageLoader is called on null.
     */
    void initAdapter() {
        mProductList = new ArrayList<Gift>();
        mImageLoader = mVolleyAspect.getImageLoader();
    }

    /**
     * Adds after the existing gifts, so a second page of results extends the list; for example, 20
     * gifts and then 20 more gives 40 rows.
     */
    public void setData(List<Gift> products) {
        mProductList.addAll(products);
    }

    public void setEmpty() {
        mProductList.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftProductView giftProductView;
        if (convertView == null) {
            giftProductView = GiftProductView_.build(mContext);
        } else {
            giftProductView = (GiftProductView) convertView;
        }

        giftProductView.bind(getItem(position), mImageLoader);

        return giftProductView;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Gift getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
