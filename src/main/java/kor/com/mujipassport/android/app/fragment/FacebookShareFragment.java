/*
 * Holds the share arguments and the title field and button of a share screen. afterViews puts
 * modalTitle on the button, and a successful login finishes the host activity. The click handler,
 * failed-login handler and activity-result handler add nothing beyond the superclass.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.listener.FacebookLoginFinishCallback;

public class FacebookShareFragment extends Fragment implements FacebookLoginFinishCallback {
    String shareUrl;

    String modalTitle;

    String shareDescription;

    String shareTitle;

    EditText mShareTitleView;
    TextView mShareBtn;

    void afterViews(){
        mShareBtn.setText(modalTitle);
    }

    void onShareBtnClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginSuccess() {
        getActivity().finish();
    }

    @Override
    public void loginFaild(int errorCode) {
    }
}
