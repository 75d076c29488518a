/*
 * Shows the user's coupons, scrolls to a requested coupon, renders the membership barcode and
 * raises screen brightness when a coupon is tapped. The collaborator and view fields are assigned
 * from outside the class before afterViews runs. afterViews binds the adapter, replays the
 * response saved under "GETCOUPONLIST" so the list appears at once, then requests a fresh list.
 * getListResult handles both cached and fresh responses. It compares by reference against
 * mCachedResponse to decide whether to rewrite the cache and reset the coupon count.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.model.api.GetCouponListResponse;
import kor.com.mujipassport.android.app.util.BarcodeUtil;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.springframework.http.ResponseEntity;

public class CouponListFragment extends Fragment {

	public static final String COUPON_CODE_NORMAL = "100";

	CouponAdapter mCouponAdapter;

    MujiApiHelper mApiHelper;

	MujiStatusOfStartUpManager statusOfStartUpManager;

    MujiPreference_ mujiPreference;

	/**
	 * Barcode of the coupon to scroll to; null or empty means no scrolling.
	 */
	String couponCode;

	View no_coupon_msg;

	ListView coupon_list;

	TextView barcode_tv;

	ImageView barcode_iv;

	View loading_barcode;

	/**
	 * Response read from local storage; getListResult compares against it by reference to tell a
	 * cached replay from a network result.
	 */
	private GetCouponListResponse mCachedResponse;

	void afterViews() {
	    SideCatalystUtil.trackStateNormal(getActivity(), "クーポン");
		coupon_list.setAdapter(mCouponAdapter);
		// The ListView switches to no_coupon_msg whenever the adapter holds no items.
		coupon_list.setEmptyView(no_coupon_msg);
		// The cache is read first so saved coupons are shown while the network request is still
		// pending.
		readCache();
		getListData();
	}

	void couponListItemTap(Coupon item) {
		toggleScreenMaxBrightness();
	}

	void readCache() {
		// Returns null when nothing was saved. The cast below relies on getListResult being the
		// only writer of this key, and it stores only GetCouponListResponse objects.
		Object obj = DataSaveUtil.objRead(this.getActivity(), "GETCOUPONLIST");

		if(obj != null){
			GetCouponListResponse targetObj = (GetCouponListResponse) obj;
			mCachedResponse = targetObj;
			getListResult(targetObj);
		}
	}

	void getListData() {
	    // A null response or one without a body is ignored, leaving whatever list (cached or
	    // empty) is already shown.
	    ResponseEntity<GetCouponListResponse> response = mApiHelper.getCouponList();

	    if (response != null && response.hasBody()) {
	        getListResult(response.getBody());
	    }
	}

	void getListResult(GetCouponListResponse response) {
	    // A response can arrive after the view is destroyed; returning here avoids touching
	    // released views.
	    if (this.getView() == null) {
	        return;
	    }

	    if (response.getResultCode(getActivity()) == 0) {
	        // Only a response that is not the cached object is written back, so replaying the
	        // cache never rewrites it.
	        if (response != mCachedResponse) {
	            DataSaveUtil.objWriter(this.getActivity(), response, "GETCOUPONLIST");
	        }

	        List<Coupon> couponList = response.getItems();
	        if (couponList.size() >= 0) {
	        	mCouponAdapter.refreshList(couponList);
	        }

	        if (couponCode != null && !couponCode.equals("")) {
	            int couponListSize = couponList.size();

	            // Selects the first coupon whose barcode equals couponCode. With couponCode "A"
	            // and barcodes ["B","A","A"], the list selects index 1; no match leaves the
	            // position unchanged.
	            for (int i = 0; i < couponListSize; i++) {
	                Coupon coupon = couponList.get(i);
	                if (coupon.getBarcode().equals(couponCode)) {
	                    coupon_list.setSelection(i);
	                    break;
	                }
	            }
	        }
	        // 通信成功 クーポンカウントリセット
	        if (response != mCachedResponse) {
	            // Runs only for network results, so replaying the cache does not reset the count.
	            statusOfStartUpManager.resetCouponCount();
	        }
	    } else {
            LogUtil.e("ResultCode:" + response.getResultCode() + "  errorMessage:" + response.getErrorMessage());
	        // A non-zero result code logs the code and message and shows the generic API error
	        // dialog.
	        DialogUtil.showDialog(this, getString(R.string.error_api));
	    }
	}

	/**
	 * バーコードを表示
	 */
	void showBarCode() {
		if (this.getView() == null){ return; }
		// Reads the barcode number from preferences; a null or empty value leaves the barcode
		// views untouched.
		String barNo = new MujiPreference_(getActivity()).barcodeNo().get();

		if(barNo != null && !"".equals(barNo)){

			barcode_tv.setText(barNo);
			float density = getActivity().getResources().getDisplayMetrics().density;
			// Screen density picks the bitmap size: 1.0 or 1.5 gives large, 2.0 or above gives
			// ex_large.
			if (density <= 1.5) {
				barcode_iv.setImageBitmap(BarcodeUtil.encodeBar(barNo, BarcodeUtil.BarcodeSize.large));
			} else {
				barcode_iv.setImageBitmap(BarcodeUtil.encodeBar(barNo, BarcodeUtil.BarcodeSize.ex_large));
			}
		}
	}

	/**
	 * 画面輝度をマックスに変更する
	 */
	protected void toggleScreenMaxBrightness() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Forces the window to full brightness regardless of the system setting.
		params.screenBrightness =  WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getActivity().getWindow().setAttributes(params);

		// Here the revert runs right away; the subclass overrides revertScreenBrightness to post
		// it to the UI thread after a delay.
		revertScreenBrightness();
	}

	/**
	 * 画面輝度を元に戻す
	 */
	void revertScreenBrightness() {

		// Guards a delayed revert that fires after the view has been destroyed.
		if (this.getView() == null){
			return;
		}

		try{
			//輝度をもとの値に変更
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.screenBrightness =  WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			getActivity().getWindow().setAttributes(params);
		}catch(NullPointerException e){
			// A NullPointerException, for example from getActivity() once detached, is logged
			// rather than propagated.
			LogUtil.e(e);
		}
	}

}
