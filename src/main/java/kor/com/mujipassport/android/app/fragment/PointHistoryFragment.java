/*
 * Shows a list of point records under a header of totals, drawing first from a saved copy and then
 * from the server. afterView needs mHistoryListView, mHistoryAdapter and mApiHelper set
 * beforehand. It adds the header, sets the adapter, shows the response cached under
 * "GETPOINTHISTORY", then calls requestPointHistory. A server response with result code 0 is saved
 * back to that cache and passed to resultPointList. resultPointList splits the items into a
 * filtered, sorted list and the full list, hands both to requestPointHistoryResult, and binds the
 * header totals. progress and requestPointHistoryResult skip view work once the fragment's view is
 * gone, but still dismiss the progress.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kor.com.mujipassport.android.app.adapter.PointHistoryAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.PointSortHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetPointHistoryResponse;
import kor.com.mujipassport.android.app.model.api.Point;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.view.PointHistoryHeaderView;
import kor.com.mujipassport.android.app.view.PointHistoryHeaderView_;

import org.springframework.http.ResponseEntity;

public class PointHistoryFragment
    extends ListFragment {

    private static final String TAG = "PointHistoryFragment";
    private static final int PAGE_SIZE = 10;
    ListView mHistoryListView;
    MujiApiHelper mApiHelper;
    PointHistoryAdapter mHistoryAdapter;
    PointHistoryHeaderView mHeader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base view is discarded and null returned, leaving inflation to the caller of this
        // method.
        super.onCreateView(inflater, container, savedInstanceState);

        return null;
    }

    protected void afterView() {
        mHeader = PointHistoryHeaderView_.build(getActivity());
        mHistoryListView.addHeaderView(mHeader);
        mHistoryListView.setAdapter(mHistoryAdapter);
        // On first use nothing is cached, so the read may yield null; resultPointList then passes
        // two empty lists and the header is marked empty.
        resultPointList((GetPointHistoryResponse) DataSaveUtil.objRead(getActivity(), "GETPOINTHISTORY"));
        requestPointHistory();
    }


    protected void requestPointHistory() {
        // The progress shown here is dismissed either by requestPointHistoryResult on the success
        // path or by the call at the end on failure.
        progress(true);
        ResponseEntity<GetPointHistoryResponse> response = mApiHelper.getPointHistory();
        if (response != null && response.hasBody()) {
            LogUtil.d("requestPointHistory,request server...");
            GetPointHistoryResponse pointResult = response.getBody();
            // Only a response with result code 0 replaces the cache, so a failed request keeps the
            // last good copy on screen.
            if (pointResult != null && pointResult.getResultCode(getActivity()) == 0) {
                DataSaveUtil.objWriter(getActivity(), pointResult, "GETPOINTHISTORY");
                resultPointList(pointResult);
                // The early return skips the final dismiss, because resultPointList leads to
                // requestPointHistoryResult, which dismisses it.
                return;
            }
        }
        progress(false);
    }

    public void resultPointList(GetPointHistoryResponse response) {
        if (response != null && response.getResultCode(getActivity()) == 0) {
            List<Point> pointItems = new ArrayList<Point>();
            List<Point> items = response.getItems();
            // Keeps points with a positive balance and usable flag 1; for balances 50, 0 and 30
            // with flags 1, 1 and 0, only the first is kept, while items still holds all three.
            for (int i = 0; i < items.size(); i++) {
                Point point = items.get(i);
                if (point.getBalance() > 0 && point.getUsableFlag() == 1) {
                    pointItems.add(point);
                }
            }
            Collections.sort(pointItems, new PointSortHelper());
            requestPointHistoryResult(pointItems, items);
            // mHeader is built in afterView, so this relies on afterView having run first.
            mHeader.bind(response.getTotalPoint(), response.getNearPointExpireAmount(), response.getNearPointExpireDate());
        } else {
            requestPointHistoryResult(new ArrayList<Point>(), new ArrayList<Point>());
        }
    }

    protected void requestPointHistoryResult(List<Point> pointItems, List<Point> items) {
        // Once the view is gone, only the progress is dismissed.
        if (getView() != null) {
            if (pointItems == null || items == null) {
                progress(false);
                return;
            }

            // The header is marked empty only when both lists are empty.
            if (pointItems.size() == 0 && items.size() == 0) {
                mHeader.setEmptey(true);

            } else {
                mHeader.setEmptey(false);
            }
            mHistoryAdapter.appendItems(pointItems, items);
            progress(false);
        } else {
            progress(false);
        }
    }

    protected void progress(boolean showOrClose) {
        // Showing needs a live view, but dismissing is always allowed, so a progress shown earlier
        // is never left open.
        if (getView() != null || !showOrClose) {
            if (showOrClose) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }
}
