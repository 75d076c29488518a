/*
 * Shows an IntroduceAgreeView and switches it to side menu mode once it is bound.
 */
package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.view.IntroduceAgreeView;

public class AgreementViewFragment extends Fragment {

    IntroduceAgreeView mAgreeView;

    void afterViews(){
        mAgreeView.setModeSideMenu();
    }

}
