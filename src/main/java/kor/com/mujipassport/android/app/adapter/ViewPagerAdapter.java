/*
 * Pages a fixed list of already-built views. Each page is the view at that position: it is added
 * to the pager when instantiated, removed when destroyed, and matched by identity because it
 * serves as its own key.
 */
package kor.com.mujipassport.android.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> data = null;

    public ViewPagerAdapter(List<View> data){
        this.data = data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = data.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
