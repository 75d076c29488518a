/*
 * Full-screen dialog that shows the stored barcode number and PIN and offers four actions. The
 * info text opens a web page in ModalActivity. The mail button sends the ID and PIN through a
 * share chooser. The label toggles whether the notice is shown again, and OK dismisses. The values
 * are read once from preferences in setIdPin and cached, so the mail body matches what is on
 * screen. init sets the isDialogShowing preference to true, and onDestroy sets it back to false
 * and resets the activity's requested orientation to unspecified.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.fragment.InfoWebViewFragment_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public class ImportantNoticeDialogFragment extends DialogFragment {

    MujiAccountInfoManager accountInfoManager;

    MujiPreference_ mujiPreference;

    /**
     * Request code given to startActivityForResult when the mail chooser is launched.
     */
    private static final int COPY_IDS = 0;

    /**
     * Cached by setIdPin and reused for the mail body.
     */
    private String mCurrentId;
    private String mCurrentPIN;

    /**
     * Checked at the top of the mail handler; that handler sets it and then calls unlockBtn, which
     * clears it again.
     */
    boolean isBtnClicked = false;

    void init(){
        mujiPreference.isDialogShowing().put(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The orientation reset happens whatever orientation was requested before, and runs before
        // the showing flag is cleared.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mujiPreference.isDialogShowing().put(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_fragment_important_notice);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Each setup call looks up views in the dialog, so all of them must run after
        // setContentView.
        infoTextClicked(dialog);
        setIdPin(dialog);
        mailButonClicked(dialog);
        showImportantNoticeCheckboxClicked(dialog);
        okButtonClicked(dialog);

        return dialog;
    }

    private void infoTextClicked(final Dialog dialog) {
        View infoTextView = dialog.findViewById(R.id.dialog_important_notice_text_info);
        infoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalActivity_.intent(getActivity())
                .fragmentClass(InfoWebViewFragment_.class)
                .url("https://www.muji.com/kr/m/mpletc/howtosave.html")
                .modalTitle(getString(R.string.dialog_important_notice_now_id_pin_save))
                .start();
            }
        });
    }

    private void setIdPin(final Dialog dialog) {
        mCurrentId = mujiPreference.barcodeNo().get();
        ((TextView) dialog.findViewById(R.id.settings_restore_id)).setText(CommonUtil.formatBarcodeStr(mCurrentId));
        mCurrentPIN = mujiPreference.barcodePin().get();
        ((TextView) dialog.findViewById(R.id.settings_restore_pin)).setText(mCurrentPIN);
    }

    private void mailButonClicked(final Dialog dialog) {
        View mailButton = dialog.findViewById(R.id.dialog_important_notice_button_mail);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isBtnClicked){
                    return;
                }
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");

                // mail_body takes the ID first and the PIN second.
                String body = getString(R.string.mail_body, mCurrentId, mCurrentPIN);
                it.putExtra(Intent.EXTRA_TEXT, body);
                it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));

                // The chooser lets the user pick any app that accepts ACTION_SEND of type
                // text/plain.
                startActivityForResult(Intent.createChooser(it, getString(R.string.settings_restore_mailer_select)), COPY_IDS);
                isBtnClicked = true;
                unlockBtn();
            }
        });
    }

    private void showImportantNoticeCheckboxClicked(final Dialog dialog) {
        final CheckBox showImportantNoticeCheckbox = (CheckBox) dialog.findViewById(R.id.dialog_important_notice_checkbox_show);
        // The box cannot be tapped directly, so the label is the only way to toggle it. The
        // preference stores the inverse: unchecked, then a tap on the label checks the box and
        // stores isShowImportantNotice false.
        showImportantNoticeCheckbox.setClickable(false);
        View importantNoticeCheckboxTextView = dialog.findViewById(R.id.dialog_important_notice_show);
        importantNoticeCheckboxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImportantNoticeCheckbox.setChecked(!showImportantNoticeCheckbox.isChecked());
                mujiPreference.edit().isShowImportantNotice().put(!showImportantNoticeCheckbox.isChecked()).apply();
            }
        });
    }

    void unlockBtn(){
        isBtnClicked = false;
    }
    private void okButtonClicked(final Dialog dialog) {
        View button = dialog.findViewById(R.id.dialog_important_notice_button_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing removes the fragment, which leads to onDestroy clearing the showing
                // flag.
                dismiss();
            }
        });
    }

}
