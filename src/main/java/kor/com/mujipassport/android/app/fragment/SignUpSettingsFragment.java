/*
 * Runs the sign-up settings screen, which shows the passport id from preferences. When the screen
 * is opened with a successful bind result, it also binds that account. The chain runs from
 * afterViews through bindingAccount and bindingAccountResult, then on to the account API callback
 * or loadUserImg. progress is shown at the start, and each shown branch dismisses it, either
 * directly or through a callback. accountInfo is refreshed from accountInfoManager on resume and
 * in the login and account-info callbacks.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.listener.AccountInfoCallback;
import kor.com.mujipassport.android.app.listener.FacebookLoginFinishCallback;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.util.BitmapUtils;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.DisplayUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.springframework.http.ResponseEntity;

public class SignUpSettingsFragment extends Fragment implements FacebookLoginFinishCallback, AccountInfoCallback {

    public static final int REQUEST_LOGIN = 1;

    TextView mujiPassportId;

    MujiApiHelper mApiHelper;

    MujiAccountInfoManager accountInfoManager;

    MujiPreference_ mujiPrefs;

    GetAccountInfoResponse accountInfo;

    BindResultModel bindResultModel;
    boolean isBinding = false;

    void afterViews() {
        ((TextView)getActivity().findViewById(R.id.modal_title)).setText(getString(R.string.side_menu_sign_up));
        // The barcode number stored in preferences is formatted into the passport-id string
        // resource.
        mujiPassportId.setText(getString(R.string.settings_passport_id, mujiPrefs.barcodeNo().get()));

        if (null != bindResultModel) {
            // The bind runs only when the bind result's code is 0; any other code leaves the
            // screen without a bind call.
            if (bindResultModel.getResultCode(getActivity()) == 0) {
                // loaded here, since onResume's load is posted and the bind runs in the background
                accountInfo = accountInfoManager.getAccountInfoResponse();
                bindingAccount();
            }
        }
    }

    void bindingAccount() {
        progress(true);
        ResponseEntity<MujiApiResponse> responseEntity = mApiHelper.bindingAccount(null, bindResultModel.getId());
        // A null response or one without a body is treated as a network error: the retry dialog is
        // shown, progress is dismissed, and nothing further happens.
        if(responseEntity == null || !responseEntity.hasBody() ){
            // network error
            DialogUtil.showNetworkErrorRetryDialog(this);
            progress(false);
            return;
        }

        MujiApiResponse result = responseEntity.getBody();
        // On success, only the nickname comes from the bind result; gender, birthday and device
        // token are sent back unchanged. If accountInfo is null, no update call is made and the
        // flow continues with a null account.
        if (result != null && result.getResultCode() == 0) {
            // Gender, birthday and token are kept; only the nickname comes from the bind result.
            ResponseEntity<GetAccountInfoResponse> accountResponseEntity = accountInfo == null ? null : mApiHelper.updateAccount(
                    accountInfo.getGender(),
                    accountInfo.getBirthday(),
                    accountInfo.getDeviceToken(),
                    bindResultModel.getNickName());

            if (accountResponseEntity != null && accountResponseEntity.hasBody()) {
                if (result.getResultCode() == 0) {
                    bindingAccountResult(result, accountResponseEntity.getBody());
                }
            } else {
                bindingAccountResult(result, null);
            }
        } else {
            bindingAccountResult(result, null);
        }
    }

    void bindingAccountResult(MujiApiResponse result, GetAccountInfoResponse accountInfo) {
        // Once the view is gone, the result is ignored entirely.
        if (getView() == null) {
            return;
        }

        if ((result != null) && (result.getResultCode(getActivity()) == 0)) {

            // AccountApiを呼ぶ
            accountInfoManager.accessAccountApiWithCallBack(getActivity(), this);

            // An image URL already stored is kept, and progress is dismissed here. Only a null or
            // empty URL takes the bind result's URL, and then loadUserImg dismisses progress.
            if (mujiPrefs.userImageUrl().get() != null && !mujiPrefs.userImageUrl().get().equals("")) {
                progress(false);
            } else {
                mujiPrefs.userImageUrl().put(bindResultModel.getImageUrl());
                loadUserImg(bindResultModel.getImageUrl());
            }
        } else {
            progress(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAccountInfo();
    }

    void progress(boolean isShow) {
        if (getView() != null) {
            if (isShow) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    void loadUserImg(String url) {
        if (url != null) {
            // The image is scaled to a square of the display-derived width, cut to a circle, and
            // cached in the UserImg file under the cache directory.
            int size = DisplayUtil.getImageWidth(getActivity());
            //User Img
            Bitmap scaredBitmap = BitmapUtils.getScaredBitmap(size, size, url);
            Bitmap circleBitmap = BitmapUtils.getCircleBitmap(scaredBitmap);
            BitmapUtils.cacheBitmap(circleBitmap, getActivity().getCacheDir() + "/UserImg");
        }
        // Progress is dismissed even when url is null, so this branch always ends the indicator.
        progress(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    void updateAccountInfo() {
        // Without a view, accountInfo keeps its previous value.
        if (getView() == null) {
            return;
        }
        accountInfo = accountInfoManager.getAccountInfoResponse();
    }

    @Override
    public void loginSuccess() {
        updateAccountInfo();
    }

    @Override
    public void loginFaild(int statusCode) {
    }

    @Override
    public void getAccountInfoSuccess() {
        // A successful account API call refreshes the cached account info before the progress
        // started by the bind flow is dismissed.
        updateAccountInfo();
        progress(false);
    }

    @Override
    public void getAccountInfoError() {
        progress(false);
    }
}
