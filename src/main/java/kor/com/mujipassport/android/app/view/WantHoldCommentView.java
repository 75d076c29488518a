/*
 * Product row with want, hold and comment buttons. bind shows the item's image and name and sets
 * each on/off layout pair from its flag. Want and hold taps send an add or delete request through
 * MujiApiHelper; on result code 0 they flip the stored flag and swap the layouts. Comment taps
 * open a modal screen instead. The view, string, helper and aspect fields are never assigned here
 * and must be set before init and bind; WantHoldCommentView_ does this and runs requests on a
 * background thread and results on the UI thread.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.fragment.CommentListFragment_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.springframework.http.ResponseEntity;

public class WantHoldCommentView extends LinearLayout {

    /**
     * This and the layout fields below must point at inflated children before bind or any click
     * handler runs.
     */
    NetworkImageView mImageviewItem;

    TextView mTextviewItem;

    LinearLayout mLayoutWantOn;

    LinearLayout mLayoutWantOff;

    LinearLayout mLayoutHoldOn;

    LinearLayout mLayoutHoldOff;

    LinearLayout mLayoutCommentOn;

    LinearLayout mLayoutCommentOff;

    /**
     * Modal title used when the item has no comment yet.
     */
    String mComment;

    /**
     * Modal title for the comment list opened when the item already has a comment.
     */
    String mSearchDetailCommentList;

    MujiApiHelper mHelper;

    VolleyAspect mVolleyAspect;
    /**
     * Taken from mVolleyAspect in init; bind passes it to the image view to load the product
     * image.
     */
    private ImageLoader mImageLoader;

    MujiAccountInfoManager mMujiAccountInfoManager;

    /**
     * Item last passed to bind; the click handlers read and update its flags, so bind must have
     * run before any tap.
     */
    private WantHoldCommentJanItem mWantHoldCommentJanItem;

    /**
     * Set on each tap to ignore repeat taps while a request is running. Cleared once the display
     * shows the result, or once the helper returns without one. If the flag matches neither known value, or the
     * request throws, the guard stays set and later taps are ignored.
     */
    private boolean isWantDisCard;
    /**
     * Same tap guard as isWantDisCard, for the hold button and its requests.
     */
    private boolean isHoldDisCard;

    public WantHoldCommentView(Context context) {
        super(context);
    }

    /**
     * Needs mVolleyAspect set first. Clearing both guards lets the next taps through.
     */
    public void init() {
        mImageLoader = mVolleyAspect.getImageLoader();
        isWantDisCard = false;
        isHoldDisCard = false;
    }

    /**
     * Stores the item so later taps act on it; CommonUtil.visibilityLayout gets each flag together
     * with its on and off layouts.
     */
    public void bind(WantHoldCommentJanItem wantHoldCommentJanItem) {
        mWantHoldCommentJanItem = wantHoldCommentJanItem;
        mImageviewItem.setImageUrl(wantHoldCommentJanItem.getProductImgUrl(), mImageLoader);
        mTextviewItem.setText(mWantHoldCommentJanItem.getItemName());
        CommonUtil.visibilityLayout(mWantHoldCommentJanItem.getWantFlag(), mLayoutWantOn, mLayoutWantOff);
        CommonUtil.visibilityLayout(mWantHoldCommentJanItem.getHoldFlag(), mLayoutHoldOn, mLayoutHoldOff);
        CommonUtil.visibilityLayout(mWantHoldCommentJanItem.getCommentFlag(), mLayoutCommentOn, mLayoutCommentOff);
    }

    void onClickWant() {
        if (isWantDisCard) {
            return;
        }
        isWantDisCard = true;
        final Integer wantFlag = mWantHoldCommentJanItem.getWantFlag();
        // The comparison is called on the constant, so a null wantFlag reaches neither branch
        // instead of throwing.
        if (WantHoldCommentJanItem.WANT_FLAG_NOT_WANT.equals(wantFlag)) {
            runAddWantApi();
        } else if (WantHoldCommentJanItem.WANT_FLAG_WANT.equals(wantFlag)) {
            runDeleteWantApi();
        }
    }

    void onClickHold() {
        if (isHoldDisCard) {
            return;
        }
        isHoldDisCard = true;
        final Integer holdFlag = mWantHoldCommentJanItem.getHoldFlag();
        if (WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD.equals(holdFlag)) {
            runAddHoldApi();
        } else if (WantHoldCommentJanItem.HOLD_FLAG_HOLD.equals(holdFlag)) {
            runDeleteHoldApi();
        }
    }

    /**
     * Opens the add-comment screen for an uncommented item and the comment list for a commented
     * one; in both cases the JAN, item name and image URL travel with the intent, and no request
     * is sent.
     */
    void onClickComment() {
        final Integer commentFlag = mWantHoldCommentJanItem.getCommentFlag();
        if (commentFlag.intValue() == WantHoldCommentJanItem.COMMENT_FLAG_NOT_COMMENT.intValue()) {
            ModalActivity_.intent(getContext())
                    .fragmentClass(AddCommentFragment_.class)
                    .modalTitle(mComment)
                    .netstoreLink(mWantHoldCommentJanItem.getNetstoreLink())
                    .standardName(mWantHoldCommentJanItem.getStandardName())
                    .jan(mWantHoldCommentJanItem.getJan())
                    .titleName(mWantHoldCommentJanItem.getItemName())
                    .productImgUrl(mWantHoldCommentJanItem.getProductImgUrl())
                    .start();
        } else if (commentFlag.intValue() == WantHoldCommentJanItem.COMMENT_FLAG_COMMENT.intValue()) {
            ModalActivity_.intent(getContext())
                    .fragmentClass(CommentListFragment_.class)
                    .modalTitle(mSearchDetailCommentList)
                    .jan(mWantHoldCommentJanItem.getJan())
                    .commentLinkFlag(true)
                    .titleName(mWantHoldCommentJanItem.getItemName())
                    .productImgUrl(mWantHoldCommentJanItem.getProductImgUrl())
                    .autherFlag(1)
                    .start();
        }
    }

    /**
     * Calls the helper and inspects its return value directly. Only result code 0 counts as
     * success and hands over to resultAddWantApi, which clears the guard itself. Any other code, a
     * null response or one without a body clears the guard here and leaves the flag and layouts
     * unchanged.
     */
    void runAddWantApi() {
        ResponseEntity<AddWantProductResponse> vo = mHelper.addWantProduct(mWantHoldCommentJanItem.getJan());
        if (vo != null && vo.hasBody()) {
            if (vo.getBody().getResultCode(getContext()) == 0) {
                resultAddWantApi();
                return;
            }
            isWantDisCard = false;
        } else {
            isWantDisCard = false;
        }
    }

    /**
     * Updates the model flag before the layouts so the next tap sends the delete request; the
     * guard is cleared last.
     */
    void resultAddWantApi() {
        mWantHoldCommentJanItem.setWantFlag(WantHoldCommentJanItem.WANT_FLAG_WANT);
        mLayoutWantOn.setVisibility(View.VISIBLE);
        mLayoutWantOff.setVisibility(View.GONE);
        isWantDisCard = false;
    }

    /**
     * Same outcome rules as runAddWantApi, using the delete request.
     */
    void runDeleteWantApi() {
        ResponseEntity<DeleteWantProductResponse> vo = mHelper.deleteWantProduct(mWantHoldCommentJanItem.getJan());
        if (vo != null && vo.hasBody()) {
            if (vo.getBody().getResultCode(getContext()) == 0) {
                resultDeleteWantApi();
                return;
            }
            isWantDisCard = false;
        } else {
            isWantDisCard = false;
        }
    }

    /**
     * Mirror of resultAddWantApi: marks the item as not wanted and shows the off layout.
     */
    void resultDeleteWantApi() {
        mWantHoldCommentJanItem.setWantFlag(WantHoldCommentJanItem.WANT_FLAG_NOT_WANT);
        mLayoutWantOn.setVisibility(View.GONE);
        mLayoutWantOff.setVisibility(View.VISIBLE);
        isWantDisCard = false;
    }

    /**
     * Same outcome rules as runAddWantApi, applied to the hold guard.
     */
    void runAddHoldApi() {
        ResponseEntity<AddHoldProductResponse> vo = mHelper.addHoldProduct(mWantHoldCommentJanItem.getJan());
        if (vo != null && vo.hasBody()) {
            if (vo.getBody().getResultCode(getContext()) == 0) {
                resultAddHoldApi();
                return;
            }
            isHoldDisCard = false;
        } else {
            isHoldDisCard = false;
        }
    }

    /**
     * Marks the item as held and shows the hold-on layout, then releases the hold guard.
     */
    void resultAddHoldApi() {
        mWantHoldCommentJanItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_HOLD);
        mLayoutHoldOn.setVisibility(View.VISIBLE);
        mLayoutHoldOff.setVisibility(View.GONE);
        isHoldDisCard = false;
    }

    /**
     * Same outcome rules as runAddHoldApi, using the delete request.
     */
    void runDeleteHoldApi() {
        ResponseEntity<DeleteHoldProductResponse> vo = mHelper.deleteHoldProduct(mWantHoldCommentJanItem.getJan());
        if (vo != null && vo.hasBody()) {
            if (vo.getBody().getResultCode(getContext()) == 0) {
                resultDeleteHoldApi();
                return;
            }
            isHoldDisCard = false;
        } else {
            isHoldDisCard = false;
        }
    }

    /**
     * Marks the item as not held, shows the hold-off layout and releases the hold guard.
     */
    void resultDeleteHoldApi() {
        mWantHoldCommentJanItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD);
        mLayoutHoldOn.setVisibility(View.GONE);
        mLayoutHoldOff.setVisibility(View.VISIBLE);
        isHoldDisCard = false;
    }

    /**
     * Casts the context to FragmentActivity, so the view must live in one for the dialog to show.
     */
    void errorTip(String tip) {
        DialogUtil.showDialog((FragmentActivity) getContext(), tip);
    }
}
