/*
 * Tab screen that shows the member's barcode, mile stage pie chart, point total, rotating ticker
 * messages and a coupon button. On resume or when the tab becomes visible it fetches the coupon
 * list, reloads account info and redraws the barcode. Account data drives updateChart, which
 * colours and sizes an OpenGL pie chart and starts a polling runnable that copies the chart's
 * animated value into the mile text. A Timer and the main Handler alternate two TextViews to cycle
 * ticker messages every ten seconds. The host activity must implement ScreenBrightnessRequest and
 * FragmentLifeDelegate.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponListResponse;
import kor.com.mujipassport.android.app.observer.ScreenBrightnessRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.FirstPassportDialogFragment_;
import kor.com.mujipassport.android.app.util.BarcodeUtil;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.DisplayUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.view.PieChartView;

import org.springframework.http.ResponseEntity;

public class PassportFragment extends BaseTabFragmant implements AlertDialogFragment.OnAlertDialogClickListener {

	/**
	 * Handler method to facilitate a delayed runnable execution
	 */
	private Handler mHandler = new Handler();

	// 表示中のバーコード番号
	private String mBarCode;

	// 画面輝度の制御
	private ScreenBrightnessRequest mScreenBrightnessRequest;
	/**
	 * Told when this fragment is destroyed; obtained from the host activity in onAttach.
	 */
	private FragmentLifeDelegate mFragmentLifeDelegate;

	/**
	 * Becomes true only after afterViews, so setUserVisibleHint does not touch views or the chart
	 * before they exist.
	 */
	private boolean mAfterView = false;

	View mButtonCoupon;
	ImageView mBarcodeImageView;
	TextView mBarcodeText;

	View mCartInfoArea;

	TextView mStageTextView;
	TextView mMujiMileTextView;
	TextView mRemainingMileMsgText;
	TextView mujiMileLoseMsgText;
	TextView mPointTV;
	View mLoadingBarcode;
	String[] mPassportMenu;

	GLSurfaceView mPieChartSurfaceView;
	private PieChartView mPieChartView;
	private AlertDialog mMenuDialog;

	private Timer mTickerTimer;
	/**
	 * Index of the message in the waiting ticker view; stays -1 until settingMsgTicker starts the
	 * rotation.
	 */
	private int mTickerNum = -1;
	private Runnable mUpdateGraphTextRunnable = new Runnable() {
		@Override
		public void run() {

			// The chart animates its displayed value toward the target. This runnable mirrors that
			// value into the mile text while it has not passed the account's total.
			float distpayValue = mPieChartView.getDistpayValue();
			float target = mPieChartView.getNowValue();

			if (target >= 0f) {
				if (mCurrentAccount != null && mCurrentAccount.getTotalMile() >= distpayValue) {
					mMujiMileTextView.setText("" + CommonUtil.intFormat(distpayValue));
				}
				// The cart info area fades in over one second the first time a non-negative target
				// is seen. It is hidden again whenever the target is negative.
				if (mCartInfoArea.getVisibility() == View.GONE) {
					mCartInfoArea.setVisibility(View.VISIBLE);

					AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(1000);
					mCartInfoArea.startAnimation(anim);
				}
			} else {
				mCartInfoArea.setVisibility(View.GONE);
			}
			mPieChartSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			// Polls every 50 ms until the displayed value reaches the total mile, or reaches 0
			// when there is no account. Example: with a total of 1500 it keeps reposting until the
			// chart reports 1500 or more.
			if (mHandler != null && !((distpayValue >= (mCurrentAccount != null ? mCurrentAccount.getTotalMile() : 0f)))) {
				mHandler.postDelayed(this, 50);
			}
		}
	};

	MujiAccountInfoManager mMujiAccountInfoManager;
	MujiApiHelper mApiHelper;
	MujiStatusOfStartUpManager statusOfStartUpManager;
	MujiPreference_ mujiPreference;
	private GetAccountInfoResponse mCurrentAccount;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 画面輝度の制御
		mScreenBrightnessRequest = (ScreenBrightnessRequest) context;
		mFragmentLifeDelegate = (FragmentLifeDelegate) context;
	}

	public void onResume() {
		super.onResume();
		// 画面輝度の制御
		mScreenBrightnessRequest.setScreenBrightnessNone();
		// The GL surface has to follow the fragment's pause and resume so its render thread stops
		// while the fragment is not shown.
		mPieChartSurfaceView.onResume();
		mPieChartSurfaceView.setVisibility(View.VISIBLE);
		getListData();
		readCache();
		updateBarcode();
	};

	public void onPause() {
		super.onPause();
		mPieChartSurfaceView.onPause();
		mPieChartSurfaceView.setVisibility(View.INVISIBLE);
		// Cancelling the ticker timer stops message rotation while paused; showAccountData* starts
		// a fresh timer again.
		if (mTickerTimer != null) {
			mTickerTimer.cancel();
		}
	};

	@Override
	public void onDestroy() {
		// The delegate is told before the base destroy runs.
		mFragmentLifeDelegate.fragmentDestory(this);
		super.onDestroy();
	}

	void afterViews() {
		setPieChart();
		showGuide();
		mAfterView = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (getActivity() != null) {
				SideCatalystUtil.trackStateNormal(getActivity(), "passport");
			}
			// The brightness and ticker state are left alone; only the chart and account data are
			// refreshed. The cart area is hidden so the fade-in runs again. The barcode is redrawn
			// only when the stored number differs from the one shown.
			if (mAfterView == true) {
				readCache();
				mPieChartSurfaceView.onResume();
				mPieChartSurfaceView.setVisibility(View.VISIBLE);
				mCartInfoArea.setVisibility(View.GONE);
				mPieChartView.resetView();// 一度かけたColorを戻す
				if (mBarCode == null || (!mBarCode.equals(mujiPreference.barcodeNo().get()))) {
					updateBarcode();
				}
			}
		} else {
			if (mAfterView == true) {
				mPieChartSurfaceView.onPause();
				mPieChartSurfaceView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 子Fragmentに通知を行う

		if (requestCode == 0x1000) {
			// Results for request code 0x1000 go to every child fragment instead of being handled
			// here.
			List<Fragment> list = getChildFragmentManager().getFragments();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The passport menu dialog is dismissed on rotation only when rotation is enabled in
		// preferences.
		if (mujiPreference.isEnableRotate().get()) {
			if (mMenuDialog != null) {
				mMenuDialog.dismiss();
				mMenuDialog = null;
			}
		}

		View over_layout = getActivity().findViewById(R.id.over_view);
		// The GL surface is set on top of the window's Z order and would cover other views. It is
		// hidden while the activity's over_view is tagged "ID_FRAGMENT".
		if (over_layout.getTag().equals("ID_FRAGMENT")) {
			mPieChartSurfaceView.setVisibility(View.GONE);
		} else {
			mPieChartSurfaceView.setVisibility(View.VISIBLE);
		}
	}

	private void setPieChart() {
		mPieChartView = new PieChartView();
		// これで半径を90dpに設定しています
		float radius = 90;
		// dp values are converted to pixels for the current density; at density 2.0, 90 dp becomes
		// 180 px.
		float radiusPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
				getResources().getDisplayMetrics());
		mPieChartView.setMiniHoleRadius((int) radiusPixels);

		// ゲージの最大の隙間
		float maxMargin = 90;
		float maxMarginPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxMargin,
				getResources().getDisplayMetrics());
		mPieChartView.setMaxHoleMargin((int) maxMarginPixels);

		mPieChartSurfaceView.setZOrderOnTop(true);
		// A translucent RGBA8888 surface with an 8-bit alpha EGL config and no depth or stencil
		// lets the chart blend over the layout. GLSurfaceView requires the config to be chosen
		// before setRenderer.
		mPieChartSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		mPieChartSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);

		mPieChartSurfaceView.setRenderer(mPieChartView);
	}

	void readCache() {

		// Account info is loaded into mCurrentAccount before it is rendered; showAccountDataThread
		// returns early if the load yielded null.
		getAccountInfo();
		showAccountDataThread();
	}

	void showCoupon(int couponNumber) {
		if (getView() == null)
			return;

		// The coupon button shows only for a positive coupon count; zero or a negative count hides
		// it.
		if (couponNumber > 0) {
			mButtonCoupon.setVisibility(View.VISIBLE);
		} else {
			mButtonCoupon.setVisibility(View.GONE);
		}
	}

	void showAccountDataThread() {
		if (getView() == null)
			return;

		// Nothing is drawn without an account, the point view or a total point value. In that case
		// the loading indicator also stays visible.
		if (mCurrentAccount == null || mPointTV == null || mCurrentAccount.getTotalPoint() == null) {
			return;
		}
		mPointTV.setText(CommonUtil.intFormat((mCurrentAccount.getTotalPoint().intValue())));
		if (mCurrentAccount.getTickerMessage().size() > 0) {
			mujiMileLoseMsgText.setText(mCurrentAccount.getTickerMessage().get(0));
			if (mCurrentAccount.getTickerMessage().size() > 1) {
				mRemainingMileMsgText.setText(mCurrentAccount.getTickerMessage().get(1));
			} else {
				mRemainingMileMsgText.setText(mCurrentAccount.getTickerMessage().get(0));
			}

			// Any running ticker is cancelled before a new one starts, so two timers never swap
			// the views at once.
			if (mTickerTimer != null) {
				mTickerTimer.cancel();
			}
			settingMsgTicker();
		}
		updateChart(mPieChartView);
		mLoadingBarcode.setVisibility(View.INVISIBLE);
	}

	private void settingMsgTicker() {
		// Message 0 is shown first while the waiting view, holding message 1 or message 0 again if
		// there is only one, stays hidden until the first swap.
		mRemainingMileMsgText.setVisibility(View.GONE);
		mTickerNum = 1;

		mTickerTimer = new Timer();
		mTickerTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// TimerTask runs on a background thread, so the animation work is posted to the
				// main Handler. It first fires immediately and then every 10000 ms.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may already be detached when the timer fires; loading
						// animations needs an activity.
						if (getActivity() == null) {
							return;
						}
						Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.ticker_out);
						mujiMileLoseMsgText.startAnimation(anim);

						mRemainingMileMsgText.setVisibility(View.VISIBLE);
						anim = AnimationUtils.loadAnimation(getActivity(), R.anim.ticker_in);
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {

								if (mCurrentAccount == null || mCurrentAccount.getTickerMessage().size() == 0)
									return;

								// 表示中と待機中のTextViewを入れ替え、次のメッセージを準備する
								TextView temp = mujiMileLoseMsgText;
								mujiMileLoseMsgText = mRemainingMileMsgText;
								mRemainingMileMsgText = temp;

								mRemainingMileMsgText.setVisibility(View.GONE);
								// mTickerNum starts at 1, as the waiting view holds message 1, so
								// the first index is 2; with 3 messages it goes 2, 0, 1, 2.
								mTickerNum = (mTickerNum + 1) % mCurrentAccount.getTickerMessage().size();
								mRemainingMileMsgText.setText(mCurrentAccount.getTickerMessage().get(mTickerNum));
							}
						});
						mRemainingMileMsgText.startAnimation(anim);
					}
				});
			}
		}, 0, 10000);
	}

	void updateChart(final PieChartView pieChartView) {

		mStageTextView.setText(mCurrentAccount.getStageName());
		// Example: with a total of 300000 and 200000 miles to the next stage, endMile is 500000
		// and pieTarget is 200000. At 1999999 or fewer, the totals above 999999, 499999 and 199999
		// set pieTarget to 1000000, 500000 and 200000; below that it is 0.
		if (mCurrentAccount.getTotalMile() > 1999999) {
			// polar
			pieChartView.setPieBackColor(0.6745098f, 0.7019608f, 0.7882353f, 1f);
			pieChartView.setPieColor(0.6745098f, 0.7019608f, 0.7882353f, 1f);
			// Above 1999999 the chart is given the total as both end and current value, with a
			// fixed 2000000 target.
			mPieChartView.setValue(mCurrentAccount.getTotalMile().intValue(), mCurrentAccount.getTotalMile().intValue(),
					2000000);
		} else {
			int pieTarget;
			if (mCurrentAccount.getTotalMile() > 999999) {
				// gold
				pieChartView.setPieBackColor(1, 0.7647059f, 0.34509805f, 1);
				pieChartView.setPieColor(0.89411765f, 0.8980392f, 0.85490197f, 1);
				pieTarget = 1000000;
			} else if (mCurrentAccount.getTotalMile() > 499999) {
				// silver
				pieChartView.setPieBackColor(.8f, .8f, .8f, 1);
				pieChartView.setPieColor(1, 0.7647059f, 0.34509805f, 1);
				pieTarget = 500000;
			} else if (mCurrentAccount.getTotalMile() > 199999)
			// copper
			{
				pieChartView.setPieBackColor(0.9529412f, 0.61960787f, 0.48235294f, 1);
				pieChartView.setPieColor(.8f, .8f, .8f, 1);
				pieTarget = 200000;
			} else
			// standard 200,000
			{
				pieChartView.setPieBackColor(0.54901963f, 0.0f, 0.0f, 1);
				pieChartView.setPieColor(0.9529412f, 0.61960787f, 0.48235294f, 1);
				pieTarget = 0;
			}
			int endMile = mCurrentAccount.getNextStageMile().intValue() + mCurrentAccount.getTotalMile().intValue();
			mPieChartView.setValue(endMile, mCurrentAccount.getTotalMile().intValue(), pieTarget);
		}
		// The text-sync runnable starts one second after the chart values are set.
		mHandler.postDelayed(mUpdateGraphTextRunnable, 1000);
	}

	void getAccountInfo() {
		// Only loads the account into the field; callers render it separately.
		mCurrentAccount = mMujiAccountInfoManager.getAccountInfoResponseParallel(getActivity());

		return;
	}

	/**
	 * Same rendering as showAccountDataThread, but without the null checks on the point view or
	 * total point.
	 */
	void showAccountData() {

		if (getView() == null)
			return;

		if (mCurrentAccount == null)
			return;

		mPointTV.setText(CommonUtil.intFormat((mCurrentAccount.getTotalPoint().intValue())));
		if (mCurrentAccount.getTickerMessage().size() > 0) {
			mujiMileLoseMsgText.setText(mCurrentAccount.getTickerMessage().get(0));
			if (mCurrentAccount.getTickerMessage().size() > 1) {
				mRemainingMileMsgText.setText(mCurrentAccount.getTickerMessage().get(1));
			} else {
				mRemainingMileMsgText.setText(mCurrentAccount.getTickerMessage().get(0));
			}

			if (mTickerTimer != null) {
				mTickerTimer.cancel();
			}
			settingMsgTicker();
		}

		updateChart(mPieChartView);
		mLoadingBarcode.setVisibility(View.INVISIBLE);
	}

	void updateBarcode() {
		mBarCode = mujiPreference.barcodeNo().get();
		// The bitmap is drawn only for a non-empty number. Its width is the display width minus
		// the coupon_margin dimension. The text below is set even when the number is empty or
		// null.
		if (mBarCode != null && !"".equals(mBarCode)) {
			Bitmap barcodeBitmap = BarcodeUtil.encodeBar(
					mBarCode,
					DisplayUtil.getDispW(getActivity())
							- (int) getResources().getDimension(R.dimen.coupon_margin));
			mBarcodeImageView.setImageBitmap(barcodeBitmap);
		}
		mBarcodeText.setText(CommonUtil.formatBarcodeStr(mBarCode, getString(R.string.country_code_3letter)));
	}

	void showGuide() {
		// The first-use guide dialog is shown once; the preference is cleared at once so it does
		// not appear again.
		if (mujiPreference.isFirstPassport().get()) {
			FirstPassportDialogFragment_.builder().build().show(getFragmentManager(), "FirstPassportDialogFragment");
			mujiPreference.isFirstPassport().put(false);
		}
	}


	void BarCodeClicked() {
		// 輝度をMAXにする
		mScreenBrightnessRequest.setScreenBrightnessFull();
		revertScreenBrightness();
	}

	// 画面輝度をNONEに戻す
	void revertScreenBrightness() {
		// Brightness is restored only while the fragment still has a view.
		if (getView() == null)
			return;
		mScreenBrightnessRequest.setScreenBrightnessNone();
	}

	void CouponButtonClicked() {
		ModalActivity_.intent(getActivity()).fragmentClass(CouponListFragment_.class)
				.modalTitle(getString(R.string.side_menu_coupon)).start();
	}

	void MujiTapAreaClicked() {
		// Menu positions map to choices: 0 opens mile history, 1 opens point history and 2 opens a
		// stage description web page. Other positions do nothing.
		mMenuDialog = DialogUtil.showListDialog(getActivity(), null, mPassportMenu, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ModalActivity_.intent(getActivity()).fragmentClass(MileHistoryFragment_.class)
							.modalTitle(getString(R.string.mile_history_recorder)).start();
					break;
				case 1:
					ModalActivity_.intent(getActivity()).fragmentClass(PointHistoryFragment_.class)
							.modalTitle(getString(R.string.point_history_list_title)).start();
					break;
				case 2:
					ModalActivity_.intent(getActivity())
							.fragmentClass(InfoWebViewFragment_.class)
							.url("https://www.store.example/kr/m/mpletc/stage_description.html")
							.modalTitle(getString(R.string.mile_history_help)).start();
					break;
				default:
					break;
				}
				// Clearing the field after any choice stops onConfigurationChanged from dismissing
				// a dialog that is already closed.
				if (mMenuDialog != null) {
					mMenuDialog.dismiss();
					mMenuDialog = null;
				}

			}
		}, true);
	}

	void pointAreaClick() {
		MujiTapAreaClicked();
	}

	@Override
	public void onDialogClick(int witch, String tag) {
		switch (witch) {
		case DialogInterface.BUTTON_POSITIVE:
			// Only the positive button on the network-error dialog reloads the account data.
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				readCache();
			}
			break;
		default:
			break;
		}
	}

	protected void progress(final boolean isShow) {
		// The shared progress indicator is shown or dismissed only while this fragment has a view.
		if (getView() == null) {
			return;
		}

		if (isShow) {
			ProgressManager.show(getActivity());
		} else {
			ProgressManager.dismiss();
		}
	}

	void getListData() {

		ResponseEntity<GetCouponListResponse> responseEntity = mApiHelper.getCouponList();

		if (responseEntity != null && responseEntity.hasBody()) {
			GetCouponListResponse response = responseEntity.getBody();
			// Only a result code of 0 is used. The response is saved under "GETCOUPONLIST" and its
			// item count sets the coupon button visibility. A null or empty response changes
			// nothing.
			if (response.getResultCode() == 0) {
				DataSaveUtil.objWriter(getActivity(), response, "GETCOUPONLIST");
				showCoupon(response.getItems().size());
			}
		}
	}
}
