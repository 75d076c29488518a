/*
 * Pages through a coupon's images in a ViewPager. Each page is a NetworkImageView created on
 * demand for the image at that position, added to the container, and removed again when the pager
 * discards it.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Image;

public class CouponDetailAdapter extends PagerAdapter {

    private List<Image> mImages;
    private Context mContext;
    private ImageLoader mImageLoader;

    public CouponDetailAdapter(Context context, ImageLoader imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;

        mImages = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself; getmImages returns that same object.
     */
    public void setImages(List<Image> mImages) {
        this.mImages = mImages;
    }

    public List<Image> getmImages() {
        return mImages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Image image = mImages.get(position);

        NetworkImageView imageView = new NetworkImageView(mContext);
        imageView.setImageUrl(image.getItemImgUrl(), mImageLoader);
        container.addView(imageView);

        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
