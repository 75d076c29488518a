/*
 * Screen that moves an account onto this device, either from a typed 12-character ID and
 * 4-character PIN or from an ID carried by a bind result. Input checks keep the restore button
 * enabled only for the right lengths. A click checks again, marks the screen busy, shows progress
 * and calls the API with the device's current barcode number and PIN. On success the stored
 * barcode number and PIN are replaced, the cache is cleared, the push ID is re-registered and the
 * account info is updated. Clicking the confirmation dialog then broadcasts a restore-success
 * message and leaves the screen. A failed call shows a retry dialog that repeats the last request.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoExResponse;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.springframework.http.ResponseEntity;

public class RestoreFragment extends Fragment implements AlertDialogFragment.OnAlertDialogClickListener {
    EditText mRestoreIdInput;

    EditText mRestorePinInput;

    TextView mRegistAccountButton;

    MujiApiHelper mApiHelper;

    MujiPreference_ mujiPrefs;

    MujiAccountInfoManager mMujiAccountInfoManager;

    MujiStatusOfStartUpManager statusOfStartUpManager;

    public static final String TAG_RESTORE = "RESTORE";
    public static final int ID_DIGITS = 12;
    public static final int PIN_DIGITS = 4;

    /**
     * Set from outside this class. When its result code is 0, afterViews starts a restore with its
     * ID straight away.
     */
    BindResultModel bindResultModel;

    /**
     * Decides whether confirming the success dialog finishes the activity or opens another screen
     * through a view intent.
     */
    boolean isFirstRestore;

    /**
     * Set when a typed restore starts and cleared on any result or network failure, so repeated
     * clicks are ignored while a request is running.
     */
    private boolean mIsDoing = false;
    private String mCurrentId;
    private String mCurrentPIN;

    /**
     * The account being restored to. It is written to preferences only when the result code is 0.
     */
    private String mIdInput;
    private String mPingInput;
    /**
     * Non-null only when the last request used a bound ID. The retry branch uses it to choose
     * which request to repeat.
     */
    private String mRetryRestoreId;

    void afterViews() {

        mCurrentId = mujiPrefs.barcodeNo().get();
        mCurrentPIN = mujiPrefs.barcodePin().get();

        updateBarCodePing();

        if(bindResultModel != null) {
            // The bound-ID path skips the input checks and does not set mIsDoing or show progress.
            if(bindResultModel.getResultCode(getActivity()) == 0)
                restoreAccount(bindResultModel.getId());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    void editViewTextChangeId() {
        editViewTextCheck();
    }

    void editViewTextChangePin() {
        editViewTextCheck();
    }

    void editViewTextCheck() {
        // Example: an 11-character ID with a 4-character PIN fails the length test, so the button
        // turns gray and unclickable, while 12 and 4 make it red and clickable. Only lengths are
        // checked, not whether the characters are digits.
        if(TextUtils.isEmpty(mRestoreIdInput.getText()) || TextUtils.isEmpty(mRestorePinInput.getText())
                || mRestoreIdInput.getText().toString().length() != ID_DIGITS
                || mRestorePinInput.getText().toString().length() != PIN_DIGITS) {
            mRegistAccountButton.setClickable(false);
            mRegistAccountButton.setTextColor(getResources().getColor(R.color.textcolor_gray));
        }
        else {
            mRegistAccountButton.setClickable(true);
            mRegistAccountButton.setTextColor(getResources().getColor(R.color.textcolor_red));
        }
    }

    void restoreBtnClicked() {
        if(mIsDoing)
            return;

        // A button disabled by editViewTextCheck ends the click here, before any error dialog is
        // shown.
        if(!mRegistAccountButton.isClickable())
            return;

        if(TextUtils.isEmpty(mRestoreIdInput.getText()))
            showErrorDialog(getString(R.string.restore_id_not_input), "AlertDialogFragment");
        else if(TextUtils.isEmpty(mRestorePinInput.getText()))
            showErrorDialog(getString(R.string.restore_pin_not_input), "AlertDialogFragment");
        else if(mRestoreIdInput.getText().toString().length() != ID_DIGITS)
            showErrorDialog(getString(R.string.restore_input_not_id), "AlertDialogFragment");
        else if(mRestorePinInput.getText().toString().length() != PIN_DIGITS)
            showErrorDialog(getString(R.string.restore_input_not_pin), "AlertDialogFragment");
        else {
            mIsDoing = true;
            ProgressManager.show(getActivity());
            restoreAccount();
        }
    }

    void restoreAccount(String restoreId) {
        mRetryRestoreId = restoreId;
        // Sends this device's stored barcode number and PIN along with the bound ID. The target
        // account's number and PIN come back in the response body and are kept for restoreResult
        // to save.
        ResponseEntity<GetAccountInfoExResponse> response = mApiHelper.restoreAccountByOtherIDs(mujiPrefs.barcodeNo().get(), mujiPrefs.barcodePin().get(), null, restoreId);

        if(response != null && response.hasBody()) {
            mIdInput = response.getBody().getBarcodeNoToRestore();
            mPingInput = response.getBody().getBarcodePinToRestore();

            restoreResult(response.getBody());
        }
        else {
            // A null response, or one without a body, counts as a network failure: the retry
            // dialog is shown, and the busy flag and progress are cleared.
            DialogUtil.showNetworkErrorRetryDialog(this);
            mIsDoing = false;
            dissProgress();
        }
    }

    void restoreAccount() {
        mRetryRestoreId = null;
        mIdInput = mRestoreIdInput.getText().toString();
        mPingInput = mRestorePinInput.getText().toString();

        // Sends the values held in mCurrentId and mCurrentPIN, which afterViews and each
        // successful restore refresh.
        ResponseEntity<GetAccountInfoResponse> response = mApiHelper.restoreAccount(mCurrentId, mCurrentPIN, mIdInput, mPingInput);

        if(response != null && response.hasBody())
            restoreResult(response.getBody());
        else {
            DialogUtil.showNetworkErrorRetryDialog(this);
            mIsDoing = false;
            dissProgress();
        }
    }

    void dissProgress() {
        // Progress is dismissed only while the view exists.
        if(getView() != null)
            ProgressManager.dismiss();
    }

    void restoreResult(final GetAccountInfoResponse response) {
        // The busy flag and progress end for every result. Only result code 0 changes stored
        // state, and a nonzero code returns with no dialog.
        mIsDoing = false;
        dissProgress();

        if(response.getResultCode(getActivity()) == 0) {
            DataSaveUtil.deleteCache(getActivity());
            mCurrentId = mIdInput;
            mCurrentPIN = mPingInput;
            mujiPrefs.barcodeNo().put(mIdInput);
            mujiPrefs.barcodePin().put(mPingInput);

            // Registers the stored push registration ID again after the switch, sending the fixed
            // fallback string when none is stored.
            mApiHelper.registerPushId(mujiPrefs.pushRegistrId().getOr(
                    "SomeErrorOccurred"));
            statusOfStartUpManager.resetDate();

            mMujiAccountInfoManager.updateAccountInfoResponse(getActivity(), response);

            updateBarCodePing();

			// The success message carries TAG_RESTORE so that its click reaches the success branch
			// of onDialogClick.
			showErrorDialog(getString(R.string.restore_success), TAG_RESTORE);
		}
	}

	@Override
	public void onDialogClick(int which, String tag) {
        // This branch runs for any button of the success dialog and happens before the switch
        // below.
        if(TAG_RESTORE.equals(tag)) {
            BaseMessage msg = new BaseMessage();
            msg.setMsgId(MessageTable.MSG_CTL_RESTORE_SUCCESS);
            MessageCenter_.getInstance_(getActivity()).sendMessage(msg);

            // When isFirstRestore is true the activity finishes. Otherwise a view intent opens
            // another screen, and a NullPointerException thrown there is only printed.
            if(isFirstRestore)
                getActivity().finish();
            else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mujipassport-kor://passport"));
                    startActivity(intent);
                }catch (NullPointerException e) { e.printStackTrace(); }
            }
        }

        switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// A retry repeats the last request: the bound ID if that was used, otherwise whatever
			// ID and PIN are currently typed.
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				if (mRetryRestoreId != null)
					restoreAccount(mRetryRestoreId);
				else
					restoreAccount();
			}
			break;
		}
	}

    void updateBarCodePing() {
        // Without a view, the inputs are left untouched and the cached ID and PIN keep their
        // earlier values.
        if(getView() != null) {
            mCurrentId = mujiPrefs.barcodeNo().get();
            mCurrentPIN = mujiPrefs.barcodePin().get();

            mRestoreIdInput.setText("");
            mRestorePinInput.setText("");
        }
    }

    private void showErrorDialog(String message, String tag) {
        DialogUtil.showDialog(this, message, tag);
    }

}
