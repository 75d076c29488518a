/*
 * Builds a list-style AlertDialog from the title, items and negative-button fields. It reports the
 * index of the tapped item to a listener.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ListDialogFragment extends DialogFragment {

    public static final String TAG = "ListDialogFragment";

    /**
     * Chosen in onCreateDialog: the target fragment if it implements the interface, otherwise the
     * activity. It stays null when neither does, and taps are then ignored.
     */
    OnListDialogClickListener mListener;

    Integer titleId;
    String title;
    String[] selectList;
    Integer negativeButtonTextId;
    String negativeButtonText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getTargetFragment() instanceof OnListDialogClickListener) {
            mListener = (OnListDialogClickListener) getTargetFragment();
        } else if (getActivity() instanceof OnListDialogClickListener) {
            mListener = (OnListDialogClickListener) getActivity();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A resource id takes priority over a plain string; with neither set, the dialog has no
        // title.
        if (titleId != null) {
            builder.setTitle(titleId);
        } else if (title != null) {
            builder.setTitle(title);
        }

        // configure the list
        if (selectList != null) {
            builder.setItems(selectList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onSelectList(which);
                    }
                }
            });

        }

        // configure buttons
        if (negativeButtonTextId != null) {
            // With a null click listener the button only dismisses the dialog; the id again wins
            // over the plain text.
            builder.setNegativeButton(negativeButtonTextId, null);

        } else if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, null);
        }

        return builder.create();
    }

    public interface OnListDialogClickListener {
        /**
         * position is the zero-based index into selectList.
         */
        public void onSelectList(int position);
    }
}
