/*
 * Hosts the search tab. It takes the action-bar and lifecycle-delegate roles from the activity and
 * reports its own creation and destruction to that delegate. When its views are ready, it puts the
 * product category screen into search_container with no back entry. While hidden it remembers the
 * action-bar title so it can restore that title when shown again, and it passes barcode scan
 * results down to a child fragment.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;

/**
 * タブメニュー→検索
 *
 */

public class SearchFragment extends BaseTabFragmant {
    private ActionBarRequest mActionBarRequest;
    private FragmentLifeDelegate mFragmentLifeDelegate;
    private String mTitle;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fragment 表示に必要な構成要素を Activity から取得
        mActionBarRequest = (ActionBarRequest) activity;
        mFragmentLifeDelegate = (FragmentLifeDelegate) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFragmentLifeDelegate.fragmentCreate(this);
    }

    @Override
    public void onDestroy() {
        mFragmentLifeDelegate.fragmentDestory(this);

        super.onDestroy();
    }

    void afterViews() {
        // 商品カテゴリ画面を初回表示
        SceneManager_.getInstance_(getActivity()).sceneTransactionWithoutBack(
                SearchProductFragment_.builder().build(),
                1, R.id.search_container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mTitle is null until the tab has been hidden once while attached, so the first time it
        // becomes visible setActionBarTitle falls back to the search_tab string.
        if (isVisibleToUser && getActivity() != null) {
            setActionBarTitle();
        } else {
            // タブ以外のフラグメント起動から受けたタイトルをタブ選択時に復元するのに利用
            if (getActivity() != null) {
                mTitle = mActionBarRequest.getActionBarTitle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SearchProductFragment.SCAN_REQUEST_CODE) {
            // バーコードスキャンイベントを子の中まで伝達
            for(Fragment f : getChildFragmentManager().getFragments()){
                if(f != null){
                    f.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(
                mTitle == null ? getString(R.string.search_tab) : mTitle);
    }
}
