/*
 * Shows a full-screen, transparent, undimmed guide dialog in which each tap anywhere on the layout
 * steps to the next balloon view. The order comes from mViewIdArr and the position from mNowStage.
 * After the last balloon, a tap switches the hosting MainActivity to tab 0 and dismisses the
 * dialog.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.R;

public class FirstPassportDialogFragment extends DialogFragment {

    /**
     * Balloons are shown in this order, and mNowStage is the index of the visible one; the layout
     * starts at index 0.
     */
    int[] mViewIdArr = { R.id.balloon1, R.id.balloon2 };
    int mNowStage = 0;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The second argument is the mask; passing the same value for both switches both flags on.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.fragment_guide_first_passport);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero dim leaves the screen behind the guide at full brightness.
        dialog.getWindow().getAttributes().dimAmount = 0;

        layoutClick(dialog);

        return dialog;
    }


    // Each tap shows the next balloon; after the last one, switches to the first tab and closes.
    private void layoutClick(final Dialog dialog) {
        View backLayout = dialog.findViewById(R.id.guide_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two balloons: at stage 0 a tap hides balloon1, shows balloon2 and moves to
                // stage 1; at stage 1 a tap moves to stage 2, changes tab and dismisses; at stage
                // 2 neither branch matches, so further taps do nothing.
                if (mNowStage < (mViewIdArr.length - 1)) {
                    dialog.findViewById(mViewIdArr[mNowStage]).setVisibility(View.INVISIBLE);
                    dialog.findViewById(mViewIdArr[mNowStage + 1]).setVisibility(View.VISIBLE);
                    mNowStage++;
                } else if (mNowStage == (mViewIdArr.length - 1)) {
                    // The stage passes the last index before dismissing, so a second quick tap
                    // cannot run the tab change again; the cast requires the host to be
                    // MainActivity.
                    mNowStage++;
                    ((MainActivity)getActivity()).changeTab(0);
                    dismiss();
                }
            }
        });
    }

}
