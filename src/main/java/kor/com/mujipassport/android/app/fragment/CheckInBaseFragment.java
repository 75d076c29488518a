/*
 * Tab page for check-in that places CheckInFragment_ into checkin_area through SceneManager once
 * its view exists. It also keeps the action bar title across tab switches. onAttach casts the host
 * context to ActionBarRequest and FragmentLifeDelegate, so a host missing either one throws
 * ClassCastException. It reports creation and destruction to the delegate in pairs. When hidden it
 * saves the host's current title; when shown again it restores that title, falls back to
 * checkin_tab if none was saved, and records a tracking state.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.os.Bundle;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.manager.SceneManager;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

public class CheckInBaseFragment extends BaseTabFragmant {

    private ActionBarRequest mActionBarRequest;

    private FragmentLifeDelegate mFragmentLifeDelegate;

    private String mTitle;

    SceneManager sceneManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActionBarRequest = (ActionBarRequest) context;
        mFragmentLifeDelegate = (FragmentLifeDelegate) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reported after the activity exists; onDestroy sends the matching fragmentDestory.
        mFragmentLifeDelegate.fragmentCreate(this);
    }

    @Override
    public void onDestroy() {
        mFragmentLifeDelegate.fragmentDestory(this);
        super.onDestroy();
    }

    void afterViews() {
        sceneManager.sceneTransactionWithoutBack(CheckInFragment_.builder().build(), 2, R.id.checkin_area);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
            // Visibility hints can arrive before attach, when the host interfaces are not yet set,
            // so nothing runs then.
            if(getActivity() == null)
                return;
            setActionBarTitle();
            SideCatalystUtil.trackStateNormal(getActivity(), "チェックイン");
        }else{
            // Saves whatever title the host shows at the moment the tab is hidden, so returning to
            // the tab restores it.
            if(getActivity() != null)
                mTitle = mActionBarRequest.getActionBarTitle();
        }
    }

    private void setActionBarTitle() {
        // A null mTitle, meaning the tab was never hidden while attached, falls back to the
        // checkin_tab string.
        mActionBarRequest.setActionBarTitle(
                mTitle == null ?
                        getString(R.string.checkin_tab) :
                        mTitle
        );
    }
}
