/*
 * Shows one favourite product as a list row: name, image, the want, hold and comment states, and
 * the shop distance. init() fetches the image loader and clears the busy flags; bind() fills the
 * views from a FavoriteItem and keeps it for the click handlers. The want and hold handlers each
 * call the API helper to add or remove the product and flip the on/off views on success. Each
 * handler has its own busy flag, which stops repeat taps until its request finishes. The reviews
 * handler opens a modal activity showing either the comment list or an add-comment screen.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.fragment.CommentListFragment_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.FavoriteItem;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;

import org.springframework.http.ResponseEntity;

public class FavoriteProductView extends RelativeLayout {

    /**
     * View references that bind and the click handlers dereference; they must be assigned before
     * either runs.
     */
    NetworkImageView mProductImg;
    TextView mProductName;
    TextView mProductDistance;
    TextView mProductShop;
    ViewGroup mWantOff;
    ViewGroup mWantOn;
    ViewGroup mHoldOff;
    ViewGroup mHoldOn;
    ViewGroup mCommentOff;
    ViewGroup mCommentOn;
    /**
     * The item from the last bind; the click handlers read its JAN code, name and links from it.
     */
    private FavoriteItem mFavoriteItem;
    String mComment;
    String mCommentList;

    MujiAccountInfoManager mMujiAccountInfoManager;

    String mProductStockShopNear;
    String mProductStockShopAttentionDelivery;
    String mProductStockShopNotFind;

    /**
     * Output buffer reused by each bind: Location.distanceBetween writes the distance in metres to
     * index 0 and the bearings to indexes 1 and 2.
     */
    private float[] results = new float[3];

    public MujiApiHelper mHelper;

    private Context mContext;
    /**
     * True while a want request is running; it is cleared on every return path of runDelWantApi
     * and runAddWantApi.
     */
    private boolean isWantDisCard;
    private boolean isHoldDisCard;

    private ImageLoader mImageLoader;
    VolleyAspect mVolleyAspect;

    public FavoriteProductView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * mVolleyAspect must already be set when this runs, or it throws. If this is not called,
     * mImageLoader stays null and bind shows no image.
     */
    public void init() {
        mImageLoader = mVolleyAspect.getImageLoader();
        this.isWantDisCard = false;
        this.isHoldDisCard = false;
    }

    public void bind(FavoriteItem item) {

        this.mFavoriteItem = item;

        mProductName.setText(mFavoriteItem.getItemName());

        if (mImageLoader != null) {
            mProductImg.setImageUrl(mFavoriteItem.getItemImgUrl(), mImageLoader);
        }

        // The flag is compared by equals against the constant, so a null flag shows the off state.
        if (WantHoldCommentJanItem.WANT_FLAG_WANT.equals(mFavoriteItem.getWantFlag())) {
            mWantOn.setVisibility(View.VISIBLE);
            mWantOff.setVisibility(View.GONE);
        } else {
            mWantOn.setVisibility(View.GONE);
            mWantOff.setVisibility(View.VISIBLE);
        }

        if (WantHoldCommentJanItem.HOLD_FLAG_HOLD.equals(mFavoriteItem.getHoldFlag())) {
            mHoldOn.setVisibility(View.VISIBLE);
            mHoldOff.setVisibility(View.GONE);
        } else {
            mHoldOn.setVisibility(View.GONE);
            mHoldOff.setVisibility(View.VISIBLE);
        }

        // A null or zero comment flag shows the off state; any other value shows on.
        if (mFavoriteItem.getCommentFlag() != null && mFavoriteItem.getCommentFlag() != 0) {
            mCommentOn.setVisibility(View.VISIBLE);
            mCommentOff.setVisibility(View.GONE);
        } else {
            mCommentOn.setVisibility(View.GONE);
            mCommentOff.setVisibility(View.VISIBLE);
        }

        // With no shop for the code, or a shop further than MAX_DISTANCE_METER away, the row falls
        // through to the not-found text.
        Shop shop = Shop.getShopByCd(mFavoriteItem.getShopCd());
        if (shop != null) {
            MyLocation myLocation = MapUtil.getLocationByRule(this.getContext(), null);
            Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), shop.getLatitude(), shop.getLongitude(), results);
            // For example, 3200 m shows the near-shop text with the formatted distance, while 4500
            // m falls through to the not-found text.
            if (results[0] <= MAX_DISTANCE_METER) {
                float distanceMeters = results[0];
                mProductShop.setText(mProductStockShopNear + shop.getShopName());
                mProductDistance.setText(CommonUtil.distanceFormat(distanceMeters));
                // Returning here skips the not-found text below.
                return;
            }
        }

        // Also clears any distance left in the view from an earlier bind.
        mProductShop.setText("" + mProductStockShopNotFind);
        mProductDistance.setText("");
    }

    /**
     * Distance limit in metres, inclusive, for showing a shop as near.
     */
    private static final int MAX_DISTANCE_METER = 4000;

    void itemWantButtonClick() {
        // Ignore taps while a request is still running
        if (isWantDisCard) {
            return;
        }
        // Set before the request so that further taps return early until a result path clears it.
        isWantDisCard = true;
        String jan = mFavoriteItem.getJan();
        // The current on/off visibility picks the call: on removes the want, off adds it.
        if (mWantOn.getVisibility() == View.VISIBLE) {
            runDelWantApi(jan);
        } else {
            runAddWantApi(jan);
        }
    }

    void runDelWantApi(String jan) {
        ResponseEntity<DeleteWantProductResponse> response = mHelper.deleteWantProduct(jan);
        // A missing response or empty body changes nothing and only frees the button.
        if (response == null || !response.hasBody()) {
            isWantDisCard = false;
            return;
        }
        // Only result code 0 counts as success and flips the display; any other code just frees
        // the button.
        if (response.getBody().getResultCode(mContext) == 0) {
            resultWant();
            return;
        }
        isWantDisCard = false;
    }

    void runAddWantApi(String jan) {
        ResponseEntity<AddWantProductResponse> response = mHelper.addWantProduct(jan);
        if (response == null || !response.hasBody()) {
            isWantDisCard = false;
            return;
        }
        if (response.getBody().getResultCode(mContext) == 0) {
            resultWant();
            return;
        }
        isWantDisCard = false;
    }

    /**
     * Flips whichever state is showing, rather than looking at which API ran; it relies on the
     * visibility being unchanged since the tap.
     */
    void resultWant() {
        if (mWantOn.getVisibility() == View.VISIBLE) {
            mWantOn.setVisibility(View.GONE);
            mWantOff.setVisibility(View.VISIBLE);
        } else {
            mWantOn.setVisibility(View.VISIBLE);
            mWantOff.setVisibility(View.GONE);
        }
        isWantDisCard = false;
    }

    /**
     * Works like itemWantButtonClick, with its own flag, so a hold request does not block a want
     * tap.
     */
    void itemHoldButtonClick() {
        if (isHoldDisCard) {
            return;
        }
        isHoldDisCard = true;
        String jan = mFavoriteItem.getJan();
        if (mHoldOn.getVisibility() == View.VISIBLE) {
            runDelHoldApi(jan);
        } else {
            runAddHoldApi(jan);
        }
    }

    /**
     * Same rules as the want calls: a missing body or nonzero code leaves the display as it was
     * and clears isHoldDisCard.
     */
    void runDelHoldApi(String jan) {
        ResponseEntity<DeleteHoldProductResponse> response = mHelper.deleteHoldProduct(jan);
        if (response == null || !response.hasBody()) {
            isHoldDisCard = false;
            return;
        }
        if (response.getBody().getResultCode(mContext) == 0) {
            resultHold();
            return;
        }
        isHoldDisCard = false;
    }

    void runAddHoldApi(String jan) {
        ResponseEntity<AddHoldProductResponse> response = mHelper.addHoldProduct(jan);
        if (response == null || !response.hasBody()) {
            isHoldDisCard = false;
            return;
        }
        if (response.getBody().getResultCode(mContext) == 0) {
            resultHold();
            return;
        }
        isHoldDisCard = false;
    }

    void resultHold() {
        if (mHoldOn.getVisibility() == View.VISIBLE) {
            mHoldOn.setVisibility(View.GONE);
            mHoldOff.setVisibility(View.VISIBLE);
        } else {
            mHoldOn.setVisibility(View.VISIBLE);
            mHoldOff.setVisibility(View.GONE);
        }
        isHoldDisCard = false;
    }

    /**
     * autherFlag is always 1 here, and the other values come from the item stored by bind.
     */
    void itemReviewsButtonClick() {
        ModalActivity_.IntentBuilder_ builder = ModalActivity_.intent(getContext());
        builder.jan(mFavoriteItem.getJan())
                .titleName(mFavoriteItem.getItemName())
                .productImgUrl(mFavoriteItem.getItemImgUrl())
                .netstoreLink(mFavoriteItem.getNetstoreLink())
                .standardName(mFavoriteItem.getStandardName())
                .autherFlag(1);

        // An item with a nonzero comment flag opens the comment list; otherwise it opens the
        // add-comment screen, each with its own title string.
        if (mFavoriteItem.getCommentFlag() != null && mFavoriteItem.getCommentFlag() != 0) {
            builder.fragmentClass(CommentListFragment_.class).modalTitle(mCommentList);
        } else {
            builder.fragmentClass(AddCommentFragment_.class).modalTitle(mComment);
        }
        builder.start();
    }
}
