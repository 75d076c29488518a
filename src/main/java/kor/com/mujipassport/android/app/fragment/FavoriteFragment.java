/*
 * Favourites tab that hosts the favourite product and store lists and keeps the action bar title.
 * onAttach casts the host activity to ActionBarRequest and FragmentLifeDelegate, so the host must
 * implement both. afterViews puts FavoriteProductFragment into favorite_container and sets the
 * title. When the tab becomes visible it tracks the state, sets the saved title and refreshes
 * whichever favourites child is shown. When the tab is hidden, it saves the current action bar
 * title.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

/**
 * お気に入りタブ
 */
public class FavoriteFragment extends BaseTabFragmant {

    private ActionBarRequest mActionBarRequest;
    private FragmentLifeDelegate mFragmentLifeDelegate;
    private String mTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActionBarRequest = (ActionBarRequest) context;
        mFragmentLifeDelegate = (FragmentLifeDelegate) context;
    }

    void afterViews() {
        SceneManager_.getInstance_(getActivity()).sceneTransactionWithoutBack(FavoriteProductFragment_.builder().build(),
                3, R.id.favorite_container);
        setActionBarTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate is told about creation once the activity exists, and about destruction
        // before super.onDestroy.
        mFragmentLifeDelegate.fragmentCreate(this);
    }

    @Override
    public void onDestroy() {
        mFragmentLifeDelegate.fragmentDestory(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive while the fragment is detached, when getActivity() is
        // null; nothing is done then.
        if (isVisibleToUser && getActivity() != null) {
            SideCatalystUtil.trackStateNormal(getActivity(), "お気に入り");

            setActionBarTitle();

            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.favorite_container);
            if (fragment instanceof FavoriteProductFragment) {
                ((FavoriteProductFragment) fragment).refreshFavoriteList();
            } else if (fragment instanceof FavoriteStoreFragment) {
                ((FavoriteStoreFragment) fragment).refreshFavoriteList();
            }
        } else {
            if (getActivity() != null) {
                // Saves the title shown while the tab is hidden, so setActionBarTitle can bring it
                // back when the tab becomes visible.
                mTitle = mActionBarRequest.getActionBarTitle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 54321 is passed on, to every child fragment; any other code goes to
        // the superclass.
        if (requestCode == 54321) {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setActionBarTitle() {
        // Falls back to the favorite_tab string while no title has been saved, for example on the
        // first display before the tab was ever hidden.
        mActionBarRequest.setActionBarTitle(mTitle == null ? getString(R.string.favorite_tab) : mTitle);
    }
}
