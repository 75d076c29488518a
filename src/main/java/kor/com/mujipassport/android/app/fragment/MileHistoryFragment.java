/*
 * Shows the member's mile total and history list in either a current-year mode or a previous-year
 * mode, chosen by isCurrentYear. afterViews sets up the host ModalActivity's buttons and the
 * matching adapter, derives mCurrentYear from the account info, shows any cached response first
 * and then requests fresh data. The request methods call the API, cache a successful response and
 * pass it to the result methods, which fill the list and the summary views. progress wraps each
 * request. Switching modes replaces this fragment with a new instance that carries the opposite
 * flag.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import java.util.List;

import kor.com.mujipassport.android.app.ModalActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.MileHistoryAdapter;
import kor.com.mujipassport.android.app.adapter.OldMileHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetMileHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetOldMileResponse;
import kor.com.mujipassport.android.app.model.api.Mile;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class MileHistoryFragment extends ListFragment implements View.OnClickListener {
    private static final String TAG = MileHistoryFragment.class.getSimpleName();
    /**
     * Defaults to the current-year mode; the fragment argument can turn it off, and each mode is
     * shown by its own instance.
     */
    boolean isCurrentYear = true;

    TextView mileTotalView;
    TextView mileTitle;
    TextView mileAcceptRangeView;
    TextView mileStageTipView;
    TextView mileInvalidTipView;
    TextView yearMsgBtnView;

    ListView listView;
    View listEmptyView;
    View mListTitle;

    /**
     * Format string that takes two integers; it is filled with the same year twice to show the
     * range covered.
     */
    String mHistoryRecorderRange;

    MileHistoryAdapter adapter;

    OldMileHistoryAdapter oldMileAdapter;

    MujiApiHelper apiHelper;

    MujiAccountInfoManager mMujiAccountInfoManager;

    /**
     * Set in afterViews to one less than the year prefix of the mile expiry date. The current-year
     * request covers this year and the previous-year request uses the year before it.
     */
    private int mCurrentYear;

    private static final int PAGE_SIZE = 5;
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the layout to MileHistoryFragment_, which inflates it whenever no
        // view comes back.
        return null;
    }

    void afterViews() {
        // The host must be a ModalActivity, or this cast throws.
        ModalActivity activity = (ModalActivity) getActivity();
        // The previous-year mode shows a back button, clears the help menu and hides the year
        // toggle; the current-year mode shows a close button and a help menu that onClick handles.
        if (!isCurrentYear) {
            activity.setBackBtn();
            activity.setRightMenuViewText("");
            activity.setRightMenuViewListener(null);
            yearMsgBtnView.setVisibility(View.GONE);

            listView.setAdapter(oldMileAdapter);

            mileTitle.setText(getString(R.string.mile_history_before_year));
        } else {
            activity.setCloseBtn();
            activity.setRightMenuViewText(activity.getString(R.string.mile_history_help));
            activity.setRightMenuViewListener(this);

            listView.setAdapter(adapter);

            mileTitle.setText(getString(R.string.mile_history_current_year));
        }

        GetAccountInfoResponse accountInfoResponse = mMujiAccountInfoManager.getAccountInfoResponse();
        // Progress is dismissed before the account check, so the early return leaves no dialog
        // showing.
        progress(false);
        if (accountInfoResponse == null) {
            return;
        }

        // Reads the first four characters of the expiry date as a year and subtracts one, so a
        // prefix N gives N - 1. A shorter or non-numeric prefix throws here.
        mCurrentYear = Integer.parseInt(accountInfoResponse.getMileExpireDate().substring(0, 4)) - 1;

        if (isCurrentYear) {
            // A cached response, if present, fills the screen at once; the network request below
            // then replaces it with fresh data.
            GetMileHistoryResponse glmResponse = (GetMileHistoryResponse) DataSaveUtil.objRead(getActivity(), "GETMILEHISTORY");
            if (glmResponse != null) {
                requestMileHistoryResult(glmResponse);
            }
            // The summary is filled from account info first, so it shows even when no history is
            // cached or the request fails.
            requestCurrentYearMileResult(accountInfoResponse.getTotalMile(), accountInfoResponse.getNextStageName(), accountInfoResponse.getNextStageMile());
            requestMileHistory();
        } else {
            GetOldMileResponse gomResponse = (GetOldMileResponse) DataSaveUtil.objRead(getActivity(), "GETOLDMILE");
            if (gomResponse != null) {
                requestOldMileResult(gomResponse);
            }

            requestOldMile();
        }
    }

    void requestMileHistory() {
        // The string resources take the year as an argument to build the start and end of the
        // requested range.
        String fromDate = getString(R.string.mile_history_start_time, mCurrentYear);
        String toDate = getString(R.string.mile_history_end_time, mCurrentYear);
        progress(true);
        ResponseEntity<GetMileHistoryResponse> apiResponse = apiHelper.getMileHistory(fromDate, toDate, null, null);
        // A missing response or body only logs and dismisses progress, so the cached or
        // account-based values stay on screen.
        if (apiResponse != null && apiResponse.hasBody()) {
            GetMileHistoryResponse response = apiResponse.getBody();
            // Only a response with a zero result code is saved and becomes the next cached value.
            if (response.getResultCode() == 0)
                DataSaveUtil.objWriter(getActivity(), response, "GETMILEHISTORY");
            requestMileHistoryResult(response);
        } else {
            LogUtil.d("getMileHistory：没有返回数据");
            progress(false);
        }
    }

    protected void requestMileHistoryResult(GetMileHistoryResponse response) {
        // The result can arrive after the view is destroyed; in that case only progress is
        // dismissed.
        if (getView() == null) {
            progress(false);
            return;
        }
        int resultCode = response.getResultCode(getActivity());
        if (resultCode == 0) {
            List<Mile> historys = response.getMiles();
            // The adapter replaces its earlier rows with these.
            adapter.appendData(historys);
            // The list title is hidden when the response has no rows.
            if (response.getMiles().size() <= 0) {
                mListTitle.setVisibility(View.GONE);
            } else {
                mListTitle.setVisibility(View.VISIBLE);
            }
            // The response's totals overwrite the ones taken from account info in afterViews.
            requestCurrentYearMileResult(response.getTotalMile(), response.getNextStageName(), response.getNextStageMile());
        } else {
            LogUtil.e("ResultCode:" + response.getResultCode() + "  errorMessage:" + response.getErrorMessage());
        }
        progress(false);
    }

    void requestOldMile() {
        progress(true);
        // Asks for the year before mCurrentYear as both start and end, which matches the range
        // shown in requestOldMileResult.
        ResponseEntity<GetOldMileResponse> apiResponse = apiHelper.getOldMileDetail(mCurrentYear - 1, mCurrentYear - 1, null, null);
        if (apiResponse != null && apiResponse.hasBody()) {
            GetOldMileResponse response = apiResponse.getBody();
            if (response.getResultCode() == 0)
                DataSaveUtil.objWriter(getActivity(), response, "GETOLDMILE");
            requestOldMileResult(response);
        } else {
            LogUtil.d("getMileHistory：没有返回数据");
            progress(false);
        }
    }

    void requestOldMileResult(GetOldMileResponse response) {
        if (getView() == null) {
            progress(false);
            return;
        }
        // Also stops when the fragment is no longer added, since the code below needs the activity
        // and its resources.
        if (!isAdded()) return;
        int resultCode = response.getResultCode(getActivity());
        if (resultCode == 0) {
            // The previous-year total comes from getSum, not from a total-mile field.
            mileTotalView.setText(CommonUtil.intFormat(response.getSum().intValue()));
            mileAcceptRangeView.setText(String.format(mHistoryRecorderRange, mCurrentYear - 1, mCurrentYear - 1));

            List<Mile> oldMiles = response.getMiles();
            oldMileAdapter.appendOldData(oldMiles);
            if (response.getMiles().size() <= 0) {
                mListTitle.setVisibility(View.GONE);
            } else {
                mListTitle.setVisibility(View.VISIBLE);
            }

        } else {
            LogUtil.e("ResultCode:" + response.getResultCode() + "  errorMessage:" + response.getErrorMessage());
        }
        progress(false);
    }

    protected void requestCurrentYearMileResult(Float totalMile, String nextStageName, Float nextStageMile) {
        // totalMile must not be null, because it is unboxed here.
        mileTotalView.setText(CommonUtil.intFormat(totalMile.intValue()));
        mileAcceptRangeView.setText(String.format(mHistoryRecorderRange, mCurrentYear, mCurrentYear));
        // The next-stage hint becomes visible only when both the name and the mile value are
        // known; nothing here hides it again.
        if (nextStageName != null && nextStageMile != null) {
            mileStageTipView.setVisibility(View.VISIBLE);
            mileStageTipView.setText(String.format(getString(R.string.mile_history_next_stage_hint), nextStageName, CommonUtil.intFormat(nextStageMile.intValue())));
        }

        // The expiry tip appears only for a positive total; a zero total leaves its visibility
        // unchanged.
        if (totalMile > 0) {
            String format = getString(R.string.mile_invalid_tip, mCurrentYear, mCurrentYear);
            mileInvalidTipView.setText(format);
            mileInvalidTipView.setVisibility(View.VISIBLE);
        }
    }

    void toggleHistoryOfYear() {
        // Builds a fresh instance with the flipped flag instead of changing this one, so each mode
        // runs its own afterViews.
        MileHistoryFragment fragment = MileHistoryFragment_.builder().isCurrentYear(!isCurrentYear).build();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The enter, exit, pop-enter and pop-exit animations are mirrored by direction, so going
        // back plays the reverse slide.
        if (!isCurrentYear) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        }
        // Adding to the back stack lets the back button return to the previous mode's fragment.
        ft.addToBackStack(null);
        ft.replace(R.id.content, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels background tasks with the id used by the previous-year request, interrupting one
        // that is running.
        BackgroundExecutor.cancelAll("requestOldMile", true);
    }

    @Override
    public void onClick(View view) {
        // Opens the stage help page in a modal web view. This listener is set on the right menu
        // only in the current-year mode.
        ModalActivity_.intent(MileHistoryFragment.this.getActivity())
                .fragmentClass(InfoWebViewFragment_.class)
                .url("https://www.shop.example/kr/m/mpletc/stage_description.html")
                .modalTitle(getString(R.string.mile_history_help)).start();
    }

    protected void progress(boolean show) {
        // Shows the progress dialog only while the view exists; it is dismissed either way.
        if(show && getView() == null){
            return;
        }

        if (show) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }
}
