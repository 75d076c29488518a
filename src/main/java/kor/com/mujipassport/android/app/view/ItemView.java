/*
 * Shows one product with its image and a favourite button. bind formats the price, fills the info
 * and detail texts and starts the image load. The favourite add and delete calls go through the
 * API helper. On a zero result code, the matching result method plays the animation and sets the
 * button's selected state. A subclass supplies the helpers and views, moves the API calls onto a
 * background thread and moves the result methods onto the UI thread.
 */
package kor.com.mujipassport.android.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.Item;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.ResponseEntity;

public class ItemView extends LinearLayout 
                      implements RestErrorHandler, AlertDialogFragment.OnAlertDialogClickListener {

    MujiApiHelper mHelper;
    FavoriteAnimationHelper mFavoriteUtil;
    TextView mInfoText;
    ImageButton mFavButton;    
    NetworkImageView mImageView;
    TextView mDetailText;

    /**
     * bind sets this field, and both favourite calls read its Sjan code from it, so bind must run
     * before either call.
     */
    private Item mItem;
    
    public ItemView(Context context) {
        super(context);
    }

    public void bind(final Item item, final ImageLoader mImageLoader) {
        // This view is registered again as the helper's REST error handler on every bind.
        mHelper.setRestErrorHandler(this);
        mItem = item;
        // getPrice is a string parsed as a double, so a null price or a non-numeric one throws
        // here before any text is set.
        String price = CommonUtil.doubleFormat(Double.parseDouble(item.getPrice()));
        // The name and the formatted price fill the item_info_text format arguments, and the
        // result is parsed as HTML, so markup in that resource styles the text.
        String text = getResources().getString(R.string.item_info_text, item.getItemName(), price);
        Spanned result = Html.fromHtml(text);
        mInfoText.setText(result);
        mDetailText.setText(item.getStandardName());
        // With no image loader the texts are still set, but no image request is made.
        if (mImageLoader == null) {
            return;
        }
        mImageView.setImageUrl(mItem.getItemImgUrl(), mImageLoader);
    }

    // Runs in the background in the generated subclass
    void runAddFavoriteApi() {
        ResponseEntity<MujiApiResponse> res = mHelper.addFavoriteProduct(mItem.getSjan());
        // Success means a non-null response with a body whose result code is 0; any other outcome
        // leaves the button state unchanged.
        if (res != null && res.hasBody() && res.getBody().getResultCode(getContext()) == 0) {
            resultAddFavoriteApi();
        }
    }
    
    void resultAddFavoriteApi() {
        mFavoriteUtil.executeAddFavoriteAnimation();
        mFavButton.setSelected(true);        
    }
    
    void runDelFavoriteApi() {
        ResponseEntity<MujiApiResponse> res = mHelper.deleteFavoriteProduct(mItem.getSjan());
        if (res != null && res.hasBody() && res.getBody().getResultCode(getContext()) == 0) {
            resultDelFavoriteApi();
        }
    }

    void resultDelFavoriteApi() {
        mFavoriteUtil.executeDelFavoriteAnimation();
        mFavButton.setSelected(false);
    }
    
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
    }

    void errorTip(String errorTip) {
    }

    @Override
    public void onDialogClick(int which, String tag) {
        // Only the positive button of the network-error dialog calls clickedFavButton again; other
        // buttons and tags are ignored.
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                clickedFavButton();
            }
            break;
        }
    }

    void clickedFavButton(){
    }
}
