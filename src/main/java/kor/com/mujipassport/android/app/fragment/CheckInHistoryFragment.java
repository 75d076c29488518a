/*
 * Shows a grid of check-in history entries. Each time the views are bound, afterViews resets two
 * position counters, shows the first page saved on the device, then asks the API for the page at
 * the current API position. Both the cached and the fresh response go through getListResult, which
 * refreshes the adapter, moves that source's counter on by the hit count and writes the count into
 * the sort label. A fresh first page with result code 0 replaces the saved copy under the same
 * key. The host activity must implement ActionBarRequest.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CheckingHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetCheckInHistoryResponse;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.util.DataSaveUtil;

import org.springframework.http.ResponseEntity;

public class CheckInHistoryFragment extends Fragment {
	
	private ActionBarRequest mActionBarRequest;
	TextView mSortText;
	GridView mStampHistoryList;
	CheckingHistoryAdapter mCheckinHistoryAdapter;
	
	View mEmptyView;
	
	MujiApiHelper mApiHelper;
	
	/**
	 * The cache and API sources keep separate counters, and the label shows counter minus one.
	 * Starting at 1, a response with hitCount 20 moves its counter to 21 and the label shows 20.
	 */
	private int mCurrentItemPositionCache = 1;
	private int mCurrentItemPositionApi = 1;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActionBarRequest.
		mActionBarRequest = (ActionBarRequest) activity;
	}
	
	void afterViews() {
		mStampHistoryList.setAdapter(mCheckinHistoryAdapter);
		mStampHistoryList.setEmptyView(mEmptyView);
		
		setHasOptionsMenu(true);
		
		// Reset on every view binding, so a rebuilt view starts counting from the first page
		// again.
		mCurrentItemPositionCache = 1;
		mCurrentItemPositionApi = 1;
		// The cache is read first so stored entries fill the grid before the network result
		// arrives.
		readCache();
		getListData();
		
		setActionBarTitle();
	}
	
	private void setActionBarTitle() {
		mActionBarRequest.setActionBarTitle(getString(R.string.stamp));
	}
	
	
	void readCache() {
		GetCheckInHistoryResponse cache = (GetCheckInHistoryResponse) DataSaveUtil.objRead(getActivity(), "GETCHECKINHISTORY");
		if (cache != null && cache.getCheckIn() != null) {
			getListResult(cache, true);
		}
	}
	
	
	void getListData() {
		progress(true);

		ResponseEntity<GetCheckInHistoryResponse> entity = mApiHelper.getCheckInHistory(mCurrentItemPositionApi, null);
		// With no response or no body, only the progress indicator is dismissed; the list and
		// label keep their current state.
		if (entity == null || !entity.hasBody()) {
			progress(false);
			return;
		}
		
		GetCheckInHistoryResponse result = entity.getBody();
		
		// Only the first page with result code 0 is saved, so a cached read always holds the
		// newest page.
		if (mCurrentItemPositionApi == 1 && result.getResultCode() == 0) {
			DataSaveUtil.objWriter(getActivity(), result, "GETCHECKINHISTORY");
		}
		getListResult(result, false);
	}
	
	void getListResult(GetCheckInHistoryResponse response, boolean isCache) {
		// Nothing is updated once the view is gone, but the progress indicator is dismissed.
		if (getView() == null) {
			progress(false);
			return;
		}
		
		// A response that is null or has a non-zero code leaves the list and counters as they are,
		// but the label below is still rewritten.
		if (response != null && response.getResultCode(getActivity()) == 0) {
			mCheckinHistoryAdapter.refreshList(response.getCheckIn());
			
			if (isCache) {
				mCurrentItemPositionCache += response.getHitCount();
			} else {
				mCurrentItemPositionApi += response.getHitCount();
			}
		}
		
		if (getView() != null) {
			// The label shows the count from whichever source produced this result. For example,
			// an API counter of 31 gives "30".
			mSortText.setText("" + (((isCache) ? mCurrentItemPositionCache : mCurrentItemPositionApi) - 1) + "："  + getString(R.string.checkin_order_latest));
		}
		
		progress(false);
	}
	
	/****************************************************
	LifeCycle
	****************************************************/
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Returns the drawer to unlocked when this fragment is destroyed, so a lock set elsewhere
		// does not outlive it.
		DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		
		super.onDestroy();
	}
	
	
	//----------------------------------------------------
	//コンポーネント
	//----------------------------------------------------
	
	//進捗表示
	protected void progress(boolean isOn) {
		// Only a show request is skipped once the view is gone; dismiss always runs so an
		// indicator is not left on screen.
		if (isOn && getView() == null) return;  
		if (isOn) {
			ProgressManager.show(getActivity());
		} else {
			ProgressManager.dismiss();
		}
	}

}
