/*
 * Asks the user whether to open a page and, on yes, hands url to
 * SideCatalystUtil.openWebSideWithVisitorId. The dialog can also close itself when the device is
 * turned to landscape.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

public class OpenBrowserDialogFragment extends DialogFragment {

    public static final String TAG = "OpenBrowserDialogFragment";

    /**
     * Both url and mujiPreference are left for a subclass to fill before onCreateDialog or
     * onConfigurationChanged reads them.
     */
    String url;

    MujiPreference_ mujiPreference;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // configure the message
        builder.setMessage(R.string.open_browser_msg);

        // configure buttons
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SideCatalystUtil.openWebSideWithVisitorId(getActivity(), url);
            }
        });
        // With no listener, "no" only dismisses the dialog.
        builder.setNegativeButton(R.string.no, null);

        return builder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses only when the new orientation is landscape and the rotation preference is
        // enabled. A portrait change, or a disabled preference, keeps the dialog open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && mujiPreference.isEnableRotate().get()) {
            this.dismiss();
        }
    }

}
