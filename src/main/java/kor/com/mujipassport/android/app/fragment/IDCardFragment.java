/*
 * Shows the member ID card: the cached user picture, nickname, birth month and day, and a barcode
 * with its formatted number. afterViews first fills the text fields with hyphen placeholders, then
 * passes the manager's account response to setAccountData. setAccountData runs on the UI thread
 * and replaces the placeholders only when the result code is zero. Tapping the barcode asks the
 * host activity, through ScreenBrightnessRequest, for full brightness and schedules a revert six
 * seconds later. Rotating to any orientation other than landscape also resets the brightness.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.observer.ScreenBrightnessRequest;
import kor.com.mujipassport.android.app.util.BarcodeUtil;
import kor.com.mujipassport.android.app.util.BitmapUtils;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

public class IDCardFragment extends Fragment {

	@ViewById(R.id.passport_user_img)
	ImageView mUserImgView;
	@ViewById(R.id.passport_barcode_img)
	ImageView mBarcodeImgView;
	@ViewById(R.id.passport_barcode_id_text)
	TextView mBarcodeIdTextView;
	@ViewById(R.id.id_card_name_textview)
	TextView mIdCardNameTextView;
	@ViewById(R.id.id_card_birth_textview)
	TextView mIdCardBirthTextView;

	@Pref
	MujiPreference_ mujiPreference;

    @Bean
    MujiAccountInfoManager mMujiAccountInfoManager;

    @Bean
    MujiApiHelper mApiHelper;

	/**
	 * Set in onAttach by casting the host context, so an activity that does not implement
	 * ScreenBrightnessRequest causes a ClassCastException on attach.
	 */
	private ScreenBrightnessRequest mScreenBrightnessRequest;

	@Override
	public void onAttach(Context context){
		super.onAttach(context);

		mScreenBrightnessRequest = (ScreenBrightnessRequest)context;
	}

	@AfterViews
	void afterViews() {
        // 사용자이미지 가져오기
        Bitmap userImgBitMap = BitmapUtils.retrieveBitmap(getActivity().getCacheDir() + "/UserImg");
        // The image comes from the file "UserImg" in the cache directory; when retrieveBitmap
        // gives null, the view keeps whatever image the layout sets.
        if (userImgBitMap != null) mUserImgView.setImageBitmap(userImgBitMap);

		// Placeholders go in first, so a null response, a nonzero result code or an empty field
		// leaves a hyphen on screen.
		mIdCardNameTextView.setText(getString(R.string.no_data_hyphen));
		mIdCardBirthTextView.setText(getString(R.string.no_data_hyphen));
		// The response is fetched here on the calling thread; only the display step is posted to
		// the UI thread.
		setAccountData(mMujiAccountInfoManager.getAccountInfoResponseParallel(getActivity()));
	}

	/**
	 * 이름, 생일, 바코드 번호와 바코드 이미지를 표시한다.
	 */
	@UiThread
    void setAccountData(final GetAccountInfoResponse response) {
		// The display call is posted, so the view may already be destroyed when it runs; the bound
		// views are null then.
		if (getView() == null)
			return;

		if (response != null) {
			if (response.getResultCode(getActivity()) == 0) {
				if (!TextUtils.isEmpty(response.getNickName())) {
					mIdCardNameTextView.setText(response.getNickName());
				}
				if (!TextUtils.isEmpty(response.getBirthday())) {
					// Fixed positions are read: characters 4–5 give the month and 6–7 the day, so
					// "19900315" shows "03", the month string, "15" and the day string. A birthday
					// shorter than eight characters throws StringIndexOutOfBoundsException.
					String birth = response.getBirthday().substring(6, 8);
					String birthMonth = response.getBirthday().substring(4, 6);
					mIdCardBirthTextView.setText(birthMonth + getString(R.string.month) + birth + getString(R.string.day));
				}

				// The barcode number comes from preferences, not from the response, but it is
				// shown only inside the zero-result branch.
				String barcode = mujiPreference.barcodeNo().get();
				if (!TextUtils.isEmpty(barcode)) {
					mBarcodeIdTextView.setText(CommonUtil.formatBarcodeStr(barcode, getString(R.string.country_code_3letter)));
                    // Densities up to 1.5 (for example 1.0 or 1.5) get the large barcode, and 2.0
                    // and above get ex_large.
                    if (getResources().getDisplayMetrics().density <= 1.5) {
                        mBarcodeImgView.setImageBitmap(BarcodeUtil.encodeBar(barcode, BarcodeUtil.BarcodeSize.large));
                    } else {
                        mBarcodeImgView.setImageBitmap(BarcodeUtil.encodeBar(barcode, BarcodeUtil.BarcodeSize.ex_large));
                    }
				}
			}
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rotation 제어 screen 밝기.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			mScreenBrightnessRequest.setScreenBrightnessNone();
		}
	}

	@Click(R.id.passport_barcode_img)
	void barcodeClick() {
		// Every tap raises brightness at once and schedules its own delayed revert, so the first
		// revert lowers brightness six seconds after the first of several quick taps.
		mScreenBrightnessRequest.setScreenBrightnessFull();
		revertScreenBrightness();
	}

	@UiThread(delay = 6000)
    void revertScreenBrightness() {
		// view가 없을경우 실행하지 않는다.
		if (getView() == null)
			return;
		mScreenBrightnessRequest.setScreenBrightnessNone();
	}
}
