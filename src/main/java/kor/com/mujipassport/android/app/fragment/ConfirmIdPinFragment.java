/*
 * Displays the stored barcode ID and PIN from preferences with the action bar hidden. It lets the
 * user send both by mail through an app chooser, or open a help page in a modal web view.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

/**
 * 「IDを控える」ページ
 */
public class ConfirmIdPinFragment extends Fragment {

    MujiPreference_ mujiPreference;

    private String currentId;
    private String currentPIN;

    TextView cofirmId;

    TextView confirmPin;

    private static final int COPY_IDS = 0;

    void afterViews() {
        // Uses the platform action bar, which must exist on the host activity.
        getActivity().getActionBar().hide();
        currentId = mujiPreference.barcodeNo().get();
        currentPIN = mujiPreference.barcodePin().get();
        // The ID is shown through CommonUtil's barcode formatting, while the PIN is shown exactly
        // as stored.
        cofirmId.setText(CommonUtil.formatBarcodeStr(currentId));
        confirmPin.setText(currentPIN);
    }

    /**
     * IDとPINをメールで送るボタンクリック場合
     */
    void mailBtnClicked() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The mail body is the mail_body string with the raw ID and PIN filled in as its two
        // format arguments.
        intent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.mail_body, currentId, currentPIN));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));
        // Starts the chooser with request code COPY_IDS (0).
        this.startActivityForResult(Intent.createChooser(intent,
                getString(R.string.settings_restore_mailer_select)), COPY_IDS);
    }

    void infoTextClicked() {

        // Opens the fixed help page inside a modal screen titled with the save-current setting
        // string.
        ModalActivity_
            .intent(this.getActivity())
            .fragmentClass(InfoWebViewFragment_.class)
            .url("https://brand.example/kr/m/mpletc/howtosave.html")
            .modalTitle(getString(R.string.settings_save_current))
            .start();
    }

}
