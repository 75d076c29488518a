/*
 * Feeds a ViewPager one page per Image, and each page is a NetworkImageView that loads its URL
 * through the shared Volley ImageLoader. The pager calls getCount first, then calls
 * instantiateItem and destroyItem as pages come and go. instantiateItem returns the view it added,
 * so the view is its own page key and isViewFromObject compares by identity.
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

/**
 * Description: Display the gift detail images.
 */
public class GiftDetailAdapter extends PagerAdapter {

    private Context mContext;
    private List<Image> mImages;
    private ImageLoader mImageLoader;
    
    public GiftDetailAdapter(Context context, ImageLoader imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;
        mImages = new ArrayList<Image>();
    }


    /**
     * Keeps the caller's list reference as is and does not notify the pager. Pass an empty list
     * rather than null, since getCount and instantiateItem read it directly.
     */
    public void setImages(List<Image> images) {
        mImages = images;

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
        return (view == object);
    }
}
