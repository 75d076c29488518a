/*
 * Serves item-detail images to a ViewPager, one NetworkImageView per Image, fetched through the
 * shared Volley ImageLoader. Each page uses FIT_CENTER, so the whole image stays visible inside
 * the page bounds. The view is also the page key: instantiateItem adds and returns it, destroyItem
 * removes it, and isViewFromObject matches by identity.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Image;

/**
 * Description: Display the item detail images.
 */
public class ItemDetailAdapter extends PagerAdapter {

    private Context mContext;
    private List<Image> mImages;
    private ImageLoader mImageLoader;

    public ItemDetailAdapter(Context context, ImageLoader imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;
        mImages = new ArrayList<>();
    }


    /**
     * Keeps the caller's list reference without notifying the pager. Pass an empty list, not null,
     * since getCount reads its size.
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
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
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
