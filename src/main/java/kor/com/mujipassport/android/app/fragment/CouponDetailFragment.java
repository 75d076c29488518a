/*
 * Shows one redeemable coupon. afterViews installs a placeholder pager adapter and page-indicator
 * tracking, swaps the modal title, and starts runGetCouponDetailApi. That request hands a good
 * response to resultGetCouponDetailApi, which fills the text fields and replaces the pager adapter
 * with the coupon image. A network failure opens a retry dialog whose positive button comes back
 * through onDialogClick and reruns the request. ClickedExButton swaps in a web view fragment for
 * the exchange, and onDestroyView restores the saved title and cancels the task tagged
 * getCouponDetailApi.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponDetailAdapter;
import kor.com.mujipassport.android.app.adapter.ItemDetailAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.Image;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.IndicatorView;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public 	class CouponDetailFragment extends Fragment
        implements AlertDialogFragment.OnAlertDialogClickListener {

    ViewPager mViewPager;

    TextView mTitleText;

    TextView mSpecification;

    TextView mProductPoint;

    TextView mJanCode;

    TextView mDetailText;

    View mLoading;

    IndicatorView mPageIndicator;

    TextView mCurrentPoint;

    TextView mNotEnoughPoint;

    TextView mCouponExpireDate;

    Button mExchangeBtn;

    String couponCd;

    MujiApiHelper mHelper;

    MujiPreference_ mujiPrefs;

    ImageLoader loader;

    VolleyAspect mVolleyAspect;

    private String mOriginText;

    private CouponRedeem mCurrentItem;

    /**
     * Page index recorded when a drag starts or the pager goes idle, then compared while settling
     * to tell whether the swipe really changed pages.
     */
    private int old=0;

    boolean mIsPointEnough = true;


    void afterViews() {
        final FragmentActivity activity = getActivity();
        loader = mVolleyAspect.getImageLoader();
        ItemDetailAdapter adapter = new ItemDetailAdapter(activity,loader);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                //페이지 이동 중일때 인디케이터 이동
                if(state == ViewPager.SCROLL_STATE_SETTLING){
                    // Example: old is 0 from the drag; if the pager settles on page 1 the
                    // indicator advances to 1, and if it snaps back to 0 nothing moves.
                    if(old != mViewPager.getCurrentItem())
                        mPageIndicator.nextAction(mViewPager.getCurrentItem());
                }else if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    old = mViewPager.getCurrentItem();
                }else if(state==ViewPager.SCROLL_STATE_IDLE){
                    old = mViewPager.getCurrentItem();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        mLoading.setVisibility(View.VISIBLE);
        runGetCouponDetailApi();
        setTitleBar();
    }

    private void setTitleBar() {
        TextView modalTitle = (TextView) (getActivity().findViewById(R.id.modal_title));
        // The current title is saved before it is replaced, so restoreTitleBar depends on this
        // having run first.
        mOriginText = modalTitle.getText().toString();
        modalTitle.setText(R.string.action_coupon_detail);
    }

    private void restoreTitleBar() {
        TextView modalTitle = (TextView) (getActivity().findViewById(R.id.modal_title));
        modalTitle.setText(mOriginText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restoreTitleBar();
        // Cancels the request task by the same id the subclass schedules it under, interrupting it
        // if it is already running.
        BackgroundExecutor.cancelAll("getCouponDetailApi", true);
    }

    void runGetCouponDetailApi() {
        progress(true);
        // Blocking network call. The spinner shown just above is dismissed on each branch below,
        // and on success resultGetCouponDetailApi dismisses it.
        ResponseEntity<CouponRedeem> res = mHelper.getCouponDetailToRedeem(couponCd);
        // A null response, or one without a body, is treated as a network failure and offered for
        // retry.
        if(res == null || !(res.hasBody())) {
            DialogUtil.showNetworkErrorRetryDialog(CouponDetailFragment.this);
            progress(false);
        }
        else if(res.getBody().getResultCode(getActivity()) == 0) {
            resultGetCouponDetailApi(res.getBody());
        }
        else {
            // A non-zero result code only hides the spinner here.
            progress(false);
        }
    }

    void errorTip(String errorMessage) {
        if (getView() != null) DialogUtil.showDialog(this, errorMessage);
    }

    void resultGetCouponDetailApi(CouponRedeem res) {

        // Nothing is shown if the view is already destroyed. Without a host activity only the
        // spinner is dismissed, because getString and getResources need one.
        if (getView() != null) {
            if (getActivity() == null) {
                progress(false);
                return;
            }
            mLoading.setVisibility(View.GONE);
            mCurrentItem = res;
            mTitleText.setText(res.getCoupon_name());
            mSpecification.setText(getString(R.string.coupon_detail_time_hint_header)+res.getEffective_days()+getString(R.string.coupon_detail_time_hint_footer));
            // Example: 300 points against a redeem cost of 500 shows the not-enough label and
            // disables the exchange button; 500 or more leaves it enabled and turns its text red.
            if(res.getPoint()<res.getRedeem_point()){
                mNotEnoughPoint.setVisibility(View.VISIBLE);
                mExchangeBtn.setEnabled(false);
            }else{
                mExchangeBtn.setTextColor(getResources().getColor(R.color.textcolor_red));
            }
            mDetailText.setText(res.getUse_condition());
            mJanCode.setText(getString(R.string.gift_detail_item_num_hint) + couponCd);
            mProductPoint.setText(getString(R.string.gift_detail_need_point_hint)+CommonUtil.intFormat(res.getRedeem_point()));
            // The end date arrives as yyyyMMdd and is reformatted to yyyy/MM/dd for display.
            mCouponExpireDate.setText(getString(R.string.gift_detail_end_date_hint)+CommonUtil.StringPattern(res.getDist_end_date(), "yyyyMMdd", "yyyy/MM/dd"));
            mCurrentPoint.setText(CommonUtil.intFormat(res.getPoint()));

            loader = mVolleyAspect.getImageLoader();

            updateItemInfo();
            progress(false);
        }
    }

    void  ClickedExButton(){
        // Returns without navigating when mIsPointEnough is false.
        if(!mIsPointEnough)
            return;
        // The exchange page address is built from the stored barcode number and this coupon's
        // code.
        String url = "https://api.service.example/web/coupon/"+mujiPrefs.barcodeNo().get()+"/"+couponCd;
        CouponWebViewFragment fr = CouponWebViewFragment_.builder().url(url).build();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);

        transaction.replace(R.id.gift_coupon_container,fr);

        // Adding the replacement to the back stack lets Back return to this detail screen; the
        // four animations cover both directions.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void updateItemInfo() {
        // The pager gets a list holding only the coupon's gift image, and both indicator counts
        // are read back from the adapter's image list.
        CouponDetailAdapter adapter = new CouponDetailAdapter(getActivity(), loader);
        List<Image> list = new ArrayList<Image>();
        Image image = new Image();
        image.setItemImgUrl(mCurrentItem.getGift_image_url());
        list.add(image);
        if (mCurrentItem != null) {
            adapter.setImages(list);
        }
        mViewPager.setAdapter(adapter);
        mPageIndicator.setIndicatorView(adapter.getmImages().size(),
                IndicatorView.VIEW_KIND_IMAGEVIEW,
                R.drawable.page_indicator_on,
                R.drawable.page_indicator_off,
                adapter.getmImages().size());
    }

    @Override
    public void onDialogClick(int which, String tag) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the network-error dialog's positive button retries; other tags and buttons
                // are ignored.
                if(DialogUtil.NET_ERROR_TAG.equals(tag)) {
                    runGetCouponDetailApi();
                }
                break;
            default:
                break;
        }
    }

    protected void progress(boolean show) {
        // Show and dismiss act only while a view exists.
        if (getView() != null) {
            if (show) ProgressManager.show(getActivity());
            else ProgressManager.dismiss();
        }
    }

}
