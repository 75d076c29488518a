/*
 * Shows the stored barcode number and PIN, lets the user send both through a mail app picked from
 * a chooser, and then moves on to the main screen. afterViews reads both values from preferences
 * once the views are bound and keeps them in fields that mailBtnClicked reuses for the mail body.
 */
package kor.com.mujipassport.android.app;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public class ImportantNoticeActivity extends FragmentActivity {

    MujiPreference_ mujiPreference;
    TextView mRestoreId;
    TextView mRestorePin;
    MujiApiHelper mApiHelper;

    private String mCurrentId, mCurrentPIN;
    void afterViews() {
	getActionBar().hide();
	mCurrentId = mujiPreference.barcodeNo().get();
	mCurrentPIN = mujiPreference.barcodePin().get();
	mRestoreId.setText(CommonUtil.formatBarcodeStr(mCurrentId));
	mRestorePin.setText(mCurrentPIN);
    }

    // region <button-event>--------------------------------------------
    void mailBtnClicked() {
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body, mCurrentId, mCurrentPIN));
	intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));
	// COPY_IDS is the request code passed with the chooser.
	startActivityForResult(Intent.createChooser(intent, getString(R.string.settings_restore_mailer_select)),COPY_IDS);
    }
	static private final int COPY_IDS = 0;
    void startBtnClicked() {
	MainActivity_.intent(this).start();
	// finish removes this screen, so going back from the main screen does not return here.
	finish();
    }
    // endregion-------------------------------------------------------------
}
