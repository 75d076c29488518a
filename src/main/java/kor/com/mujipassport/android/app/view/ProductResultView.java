/*
 * RelativeLayout card for a product search result that shows the product image and name, plus a
 * shop line and distance chosen by the item's delivery flag. Views, resource strings and
 * mVolleyAspect are assigned by ProductResultView_, and init must run after mVolleyAspect is set.
 * bind picks the delivery text, a nearby shop with its distance, or the not-found text.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.location.Location;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.model.api.GetProductDetailResponse;
import kor.com.mujipassport.android.app.model.api.Item;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class ProductResultView
    extends RelativeLayout
{

    NetworkImageView mProductImg;
    TextView mProductName;
    TextView mStandardName;
    TextView mProductShop;
    TextView mProductDistance;
    /**
     * Depends on mVolleyAspect already being assigned; ProductResultView_.init_ sets it just
     * before calling this.
     */
    public void init() {
        mImageLoader = mVolleyAspect.getImageLoader();
    }

    String mProductStockShopAttentionDelivery;
    String mProductStockShopNear;
    String mProductStockShopNotFind;

    VolleyAspect mVolleyAspect;

    private ImageLoader mImageLoader;
    /**
     * Output buffer for Location.distanceBetween: index 0 gets the distance in metres, and indexes
     * 1 and 2 get the bearings, so it needs three slots. It is reused across bind calls.
     */
    private float[] results = new float[3];


    public ProductResultView(Context context) {
        super(context);
    }

    public void bind (Item item) {
        // With no image loader the image view keeps whatever it showed before.
        if (mImageLoader != null) {
            mProductImg.setImageUrl(item.getItemImgUrl(), mImageLoader);
        }
        mProductName.setText(item.getItemName());
        // A flag that matches neither constant leaves the shop and distance views unchanged, which
        // matters when a view is reused for another item.
        if (item.getDeliveryFlag().equals(GetProductDetailResponse.DELIVERY_ITEM)) {
            mProductShop.setText(mProductStockShopAttentionDelivery);
            mProductDistance.setText("");
        } else if (item.getDeliveryFlag().equals((GetProductDetailResponse.NOT_DELIVERY_ITEM))) {
            // 店舗距離処理
            Shop shop = Shop.getShopByCd(item.getShopCd());
            if (shop != null) {
                // Distance is measured from the location that MapUtil.getLocationByRule returns to
                // the shop's stored coordinates.
                MyLocation myLocation = MapUtil.getLocationByRule(getContext(), null);
                Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), shop.getLatitude(), shop.getLongitude(), results);
                // A shop counts as near up to 4000 metres inclusive: 3500 shows the near text plus
                // the shop name and the formatted distance, while 4500 falls to the not-found text
                // with a blank distance.
                if (results[0] <= 4000.0F) {
                    float itemDistance = results[0];
                    mProductShop.setText(mProductStockShopNear + shop.getShopName());
                    mProductDistance.setText(CommonUtil.distanceFormat(itemDistance));
                } else {
                    mProductShop.setText(mProductStockShopNotFind);
                    mProductDistance.setText("");
                }
            } else {
                // An unknown shop code gets the same not-found text as a shop that is too far
                // away.
                mProductShop.setText(mProductStockShopNotFind);
                mProductDistance.setText("");
            }
        }
    }
}
