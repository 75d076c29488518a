/*
 * Shows one point gift and lets the user exchange it. afterViews gives the pager a placeholder
 * adapter and a page-change listener, shows the loading view, starts runGetGiftDetailApi and swaps
 * the modal title; onDestroyView later puts the title back. runGetGiftDetailApi fetches the gift
 * by pointGiftId and passes a body with result code 0 to resultGetPointGiftDetailApi, or opens a
 * retry dialog whose positive button calls it again through onDialogClick.
 * resultGetPointGiftDetailApi fills the text views, enables the exchange button according to the
 * point balance and stores the gift so updateItemInfo can build the image pager and indicator.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.GiftDetailAdapter;
import kor.com.mujipassport.android.app.adapter.ItemDetailAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.Gift;
import kor.com.mujipassport.android.app.model.api.Image;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.IndicatorView;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class GiftDetailFragment extends Fragment
				implements AlertDialogFragment.OnAlertDialogClickListener {
	/**
	 * Image loader taken from mVolleyAspect and handed to both the placeholder and the final pager
	 * adapters.
	 */
	ImageLoader loader;
	VolleyAspect mVolleyAspect;

	/**
	 * Gift id used for the detail request, the item-number text and the exchange page path.
	 */
	int pointGiftId;
	ViewPager mViewPager;
	TextView mTitleText;
	TextView mSpecification;
	TextView mProductPoint;
	TextView mJanCode;
	TextView mDetailText;
	View mLoading;
	IndicatorView mPageIndicator;
	/**
	 * Gift last shown; updateItemInfo reads its images, so it must be assigned before that call.
	 */
	private Gift mCurrentItem;
	TextView mCurrentPoint;
	TextView mNotEnoughPoint;

	TextView mGiftExpireDate;
	
	Button mExchangeBtn;

	MujiPreference_ mujiPrefs;

	MujiApiHelper mHelper;
	/**
	 * Modal title text saved by setTitleBar and written back by restoreTitleBar.
	 */
	private String mOriginText;

	/**
	 * Page index recorded when a drag starts or the pager goes idle. Settling compares against it,
	 * so a drag from page 2 that settles on 3 calls nextAction(3), while one that snaps back to 2
	 * leaves the indicator alone.
	 */
	private int old = 0;

	void afterViews() {

		FragmentActivity activity = getActivity();

		loader = mVolleyAspect.getImageLoader();

		// Placeholder so the pager has an adapter before the gift arrives; updateItemInfo replaces
		// it.
		ItemDetailAdapter adapter = new ItemDetailAdapter(activity,
				loader);

		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					if(old!=mViewPager.getCurrentItem())
						mPageIndicator.nextAction(mViewPager.getCurrentItem());
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					old = mViewPager.getCurrentItem();
					
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					old = mViewPager.getCurrentItem();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				
			}
		});

		// Stays visible until resultGetPointGiftDetailApi hides it.
		mLoading.setVisibility(View.VISIBLE);

		runGetGiftDetailApi();
		
		setTitleBar();
	}

	private void setTitleBar() {
		// The title view belongs to the activity, not to this fragment's layout.
		final TextView title = (TextView) getActivity().findViewById(R.id.modal_title);
		mOriginText = title.getText().toString();
		title.setText(R.string.side_menu_section_gift_detail);
	}

	private void restoreTitleBar() {
		final TextView title = (TextView) getActivity().findViewById(R.id.modal_title);
		title.setText(mOriginText);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		restoreTitleBar();
		
		// Cancels the task tagged getGiftDetailApi so a late response cannot touch the torn-down
		// view.
		BackgroundExecutor.cancelAll("getGiftDetailApi", true);
	}

	void runGetGiftDetailApi() {
		// Blocking network call made with the id taken from the fragment arguments.
		ResponseEntity<Gift> item = mHelper.getGiftDetail(pointGiftId);

		if (item != null && item.hasBody()) {
			// Only result code 0 reaches the display path.
			if (item.getBody().getResultCode(getActivity()) == 0) {
				resultGetPointGiftDetailApi(item.getBody());
			}
		} else {
			DialogUtil.showNetworkErrorRetryDialog(this);
		}

	}

	void resultGetPointGiftDetailApi(Gift item) {
		
		// The response can arrive after the view or activity is gone, when the view fields are no
		// longer usable.
		if(getView() == null) {
			return;
		}
		if(getActivity() == null) {
			return;
		}
		
		mLoading.setVisibility(View.GONE);

		mTitleText.setText(item.getItem_name());
		mProductPoint.setText(getString(R.string.gift_detail_need_point_hint)+CommonUtil.intFormat(item.getRedeem_point().intValue()));

		mDetailText.setText(item.getDetail());
		mCurrentPoint.setText(""+CommonUtil.intFormat(item.getPoint().intValue()));
		mJanCode.setText(getString(R.string.gift_detail_item_num_hint) + pointGiftId);

		// A null or empty spec name hides the specification line instead of showing a blank.
		if(item.getStd_name()!=null&&!item.getStd_name().equals(""))
			mSpecification.setText(item.getStd_name());
		else
			mSpecification.setVisibility(View.GONE);
		
		// The end date is reformatted from yyyyMMdd to yyyy/MM/dd before being appended to the
		// label.
		mGiftExpireDate.setText(getString(R.string.gift_detail_end_date_hint)+ CommonUtil.StringPattern(item.getEnd_date(), "yyyyMMdd", "yyyy/MM/dd"));

		loader = mVolleyAspect.getImageLoader();

		mCurrentItem = item;
		
		// With 500 points held and 800 needed, the shortfall notice appears and the button is
		// disabled. With 800 held, the button stays enabled and turns red.
		if(item.getPoint().intValue()<item.getRedeem_point().intValue()) {
			mNotEnoughPoint.setVisibility(View.VISIBLE);
			mExchangeBtn.setEnabled(false);
		} else {
			mExchangeBtn.setTextColor(getResources().getColor(R.color.textcolor_red));
		}

		updateItemInfo();

	}

	void ClickedExButton(){
		// The path is built from the stored barcode number and the gift id.
		String url = "https://api.gift-service.example/web/gift/"+mujiPrefs.barcodeNo().get()+"/"+pointGiftId;
		
		GiftWebViewFragment fragment = GiftWebViewFragment_
				.builder().url(url).build();

		
		FragmentTransaction trans = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// Slide pairs for entering and for popping back.
		trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
				R.anim.slide_in_right, R.anim.slide_out_right);
		trans.replace(R.id.gift_coupon_container, fragment);
		// Back stack entry so Back returns to this detail screen.
		trans.addToBackStack(null);
		trans.commit();
	}
	
	private void updateItemInfo() {
		GiftDetailAdapter adapter = new GiftDetailAdapter(
				getActivity(), loader);
		
		List<Image> list = mCurrentItem.getImgs();

		// A null image list leaves the adapter with whatever images it starts with.
		if(list!=null) {
			adapter.setImages(list);
		}
		
		mViewPager.setAdapter(adapter);
		// One indicator dot per adapter image, using the on and off drawables.
		mPageIndicator.setIndicatorView(
				adapter.getmImages().size(),
				IndicatorView.VIEW_KIND_IMAGEVIEW,
				R.drawable.page_indicator_on,
				R.drawable.page_indicator_off,
				adapter.getmImages().size());
	}

	void errorTip(String message) {
		// Skips the dialog when the view is already destroyed.
		if(getView() == null) {
			return;
		}
		DialogUtil.showDialog(this, message);
	}

	@Override
	public void onDialogClick(int which, String tag) {

		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Only the network-error dialog's positive button retries the request.
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				runGetGiftDetailApi();
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
		default:
			break;
		}

	}

}
