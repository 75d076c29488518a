package kor.com.mujipassport.android.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.util.MujiPreference_;

/**
 * Asks once more before the account is deleted. Delete calls onDeleteAccount on the target
 * fragment, which must implement OnDeleteAccountDialogClickListener; Cancel only closes the dialog.
 */
public class DeleteAccountDialog extends DialogFragment {

    MujiPreference_ mujiPreference;

    MujiApiHelper mApiHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.side_menu_delete_account_title);

        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnDeleteAccountDialogClickListener) getTargetFragment()).onDeleteAccount();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses on a landscape change only when rotation is enabled in preferences.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && mujiPreference.isEnableRotate().get()) {
            this.dismiss();
        }
    }

    public static interface OnDeleteAccountDialogClickListener {
        void onDeleteAccount();
    }

}
