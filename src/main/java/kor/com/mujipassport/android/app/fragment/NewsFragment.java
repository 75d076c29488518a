/*
 * Tab fragment that loads the news category list and places a FromMujiFragment, built from that
 * list, in the news container. onAttach takes the host as both an action-bar request target and a
 * lifecycle delegate, and the delegate is told when this fragment is created and destroyed. Each
 * resume, and each time the tab becomes visible while scene 0 has no back stack, a progress
 * indicator is shown and the category request runs in the background. On a successful result, the
 * content is replaced without adding a back-stack entry, but only if scene 0 still has an empty
 * back stack.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager;
import kor.com.mujipassport.android.app.model.api.GetMujiNewsCategoryListResponse;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.UiThread;
import org.springframework.http.ResponseEntity;

public class NewsFragment extends BaseTabFragmant {

    private FragmentLifeDelegate mFragmentLifeDelegate;
    private ActionBarRequest mActionBarRequest;
    @Bean
    MujiApiHelper apiHelper;

    @Bean
    SceneManager sceneManager;

    @AfterViews
    void afterViews() {}

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The host must implement both interfaces; otherwise these casts throw ClassCastException.
        mActionBarRequest = (ActionBarRequest) activity;
        mFragmentLifeDelegate = (FragmentLifeDelegate) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragmentLifeDelegate.fragmentCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner shown here is hidden in getCategoryApi once the request returns.
        progress(true);
        getCategoryApi();
    }

    @Override
    public void onDestroy() {
        mFragmentLifeDelegate.fragmentDestory(this);
        super.onDestroy();
    }

    @Background
    void getCategoryApi() {
        ResponseEntity<GetMujiNewsCategoryListResponse> response = apiHelper.getMujiNewsCategoryList();
        // The spinner is hidden as soon as the call returns, whether it succeeded or not.
        progress(false);
        if (response != null && response.hasBody()) {
            successGetCategoryApi(response.getBody());
        }
    }

    @UiThread
    void successGetCategoryApi(GetMujiNewsCategoryListResponse res) {
        View view = getView();
        if (view == null) return;
        if (res.getResultCode(getActivity()) == 0) {
            // The content is replaced only while scene 0's back stack is empty, so screens the
            // user has pushed on top are kept.
            if (!sceneManager.isBackStackEnable(0)) {
                FromMujiFragment mFromMujiFragment = FromMujiFragment_.builder()
                        .newsCategoryListResponse(res)
                        .build();
                sceneManager.sceneTransactionWithoutBack(mFromMujiFragment, 0, R.id.news_container);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // May be called before the beans are injected, hence the null check; it then reloads
            // under the same back-stack rule.
            if (sceneManager != null && !sceneManager.isBackStackEnable(0)) {
                SideCatalystUtil.trackStateNormal(getActivity(), "fromMUJI");
                progress(true);
                getCategoryApi();
            }
        }
    }


    protected void progress(boolean show) {
        // Showing needs a view, but dismissing always proceeds.
        if (show && getView() == null) return;
        if (show) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

}
