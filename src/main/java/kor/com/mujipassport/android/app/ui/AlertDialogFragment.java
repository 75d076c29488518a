/*
 * Builds a platform AlertDialog from an optional title, message and up to three buttons. Each part
 * can be given as a resource id or as a string, and the id wins when both are set. Every button
 * click and every cancel goes to one OnAlertDialogClickListener together with this fragment's tag,
 * so a single listener can tell several dialogs apart. The listener comes from setListener or, if
 * still null when the dialog is built, from the target fragment or else the hosting activity. The
 * text fields and mujiPreference are filled by the subclass in onCreate, before onCreateDialog
 * reads them.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kor.com.mujipassport.android.app.util.MujiPreference_;

public class AlertDialogFragment extends DialogFragment implements
DialogInterface.OnClickListener, DialogInterface.OnCancelListener{

    public static final String TAG = "AlertDialogFragment";

    String title;

    /**
     * Each Integer/String pair below is one dialog part: null means unset, and a non-null id hides
     * the string.
     */
    Integer titleId;

    String message;

    Integer messageId;

    String positiveButtonText;

    Integer positiveButtonTextId;

    String neutralButtonText;

    Integer neutralButtonTextId;

    String negativeButtonText;

    Integer negativeButtonTextId;

    /**
     * Read in onConfigurationChanged, so it must be assigned before any configuration change
     * reaches this fragment.
     */
    MujiPreference_ mujiPreference;

    private OnAlertDialogClickListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A listener passed to setListener is kept; otherwise the target fragment is tried before
        // the activity. If neither implements the interface, clicks and cancels are ignored.
        if (mListener == null) {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment instanceof OnAlertDialogClickListener) {
                mListener = (OnAlertDialogClickListener) targetFragment;
            } else if (getActivity() instanceof OnAlertDialogClickListener) {
                mListener = (OnAlertDialogClickListener) getActivity();
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Example: titleId set and title "Hi" gives the resource title; with titleId null, "Hi" is
        // used; with both null the dialog has no title.
        if (titleId != null) {
            builder.setTitle(titleId);
        } else if (title != null) {
            builder.setTitle(title);
        }
        if (messageId != null) {
            builder.setMessage(messageId);
        } else if (message != null) {
            builder.setMessage(message);
        }
        // A button with neither id nor text is left off the dialog; all three report to onClick
        // with this as the handler.
        if (positiveButtonTextId != null) {
            builder.setPositiveButton(positiveButtonTextId, this);
        } else if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, this);
        }
        if (neutralButtonTextId != null) {
            builder.setNeutralButton(neutralButtonTextId, this);
        } else if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, this);
        }
        if (negativeButtonTextId != null) {
            builder.setNegativeButton(negativeButtonTextId, this);
        } else if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, this);
        }

        return builder.create();
    }

    public void setListener(OnAlertDialogClickListener l) {
        mListener = l;
    }

    public static interface OnAlertDialogClickListener {
        void onDialogClick(int which, String tag);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener == null)
            return;

        // which is the DialogInterface button constant, such as BUTTON_POSITIVE, and the tag is
        // the one passed to show.
        mListener.onDialogClick(which, getTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the fragment manager throws IllegalStateException, the trace is printed and the
        // dialog is not shown; the caller gets no error.
        try {
            super.show(manager, tag);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCancel( DialogInterface dialog ) {
        if (mListener == null)
            return;

        // A cancel (back key or a touch outside) reaches the listener as BUTTON_NEGATIVE, the same
        // as pressing the negative button.
        mListener.onDialogClick(DialogInterface.BUTTON_NEGATIVE, getTag());
    }

	@Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // The dialog closes only when the new orientation is landscape and the rotation preference
        // is true.
        if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            if (mujiPreference.isEnableRotate().get()) {
                dismiss();
            }
        }
    }
}
