/*
 * Shows the notification list, first from a saved copy and then from the server. afterViews binds
 * the adapter, the empty view and the click handler. readCache then passes any stored response to
 * getListResult, and getListData requests a fresh list and passes it to the same method. Tapping
 * an item that has a URI opens that URI through an ACTION_VIEW intent.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.adapter.NotificationAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetNotificationListResponse;
import kor.com.mujipassport.android.app.model.api.NotificationNews;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.springframework.http.ResponseEntity;

public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener {

    NotificationAdapter mNotificationAdapter;

    ListView mNotificationListView;

    View mEmptyView;

    MujiApiHelper mApiHelper;

    MujiPreference_ mujiPreference;

    MujiStatusOfStartUpManager statusOfStartUpManager;

    void afterViews() {
        SideCatalystUtil.trackStateNormal(getActivity(), "message");
        mNotificationListView.setAdapter(mNotificationAdapter);
        // The ListView shows this view whenever the adapter has no items.
        mNotificationListView.setEmptyView(mEmptyView);
        mNotificationListView.setOnItemClickListener(this);

        readCache();
        getListData();
    }

    void readCache() { // if there is cache of notification list
        // Reads under the same key that getListData writes, so a list fetched earlier is shown
        // before the new request completes.
        GetNotificationListResponse result = (GetNotificationListResponse) DataSaveUtil.objRead(getActivity(),"GETNOTIFICATION");
        if (result != null) {
            getListResult(result);
        }
    }

    void getListData() {
        progress(true);
        ResponseEntity<GetNotificationListResponse> result = mApiHelper.getNotificationList();
        if (result == null || !result.hasBody()) {
            progress(false);
            return;
        }
        GetNotificationListResponse data = result.getBody();
        // Only a response with a zero result code is cached before display.
        if (data.getResultCode() == 0)
            DataSaveUtil.objWriter(getActivity(), data,"GETNOTIFICATION");
        getListResult(data);
    }

    /**
     * Each early return dismisses progress, because getListData showed it before the request.
     */
    void getListResult(GetNotificationListResponse result) {
        if (getView() == null) {
            progress(false);
            return;
        }
        if (result.getResultCode(getActivity()) != 0) {
            progress(false);
            return;
        }
        if (result.getNotice() == null) {
            progress(false);
            return;
        }
        // An empty notice list leaves the adapter untouched, so cached items stay on screen; once
        // the checks pass, the notification count is reset either way.
        if (result.getNotice().size() > 0)
            mNotificationAdapter.refreshList(result.getNotice());
        statusOfStartUpManager.resetNotificationCount();
        progress(false);
    }

@Override
     public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        NotificationNews item = (NotificationNews) mNotificationListView.getAdapter().getItem(position);
        SideCatalystUtil.trackStateMessageDetail(getActivity(),item.getTitle(),item.getDetail());
        final String uri = item.getUri();
        if (!TextUtils.isEmpty(uri)) {
            // A URI that no app can handle throws ActivityNotFoundException, which is logged
            // instead of ending the app.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (NullPointerException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void progress(boolean isShow) {
        // Only showing is skipped when there is no view; dismissing always runs, so an indicator
        // shown earlier isn't left on screen.
        if (isShow && getView() == null) {
            return;
        }
        if (isShow) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }
}
