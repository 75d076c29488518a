/*
 * Edits the user's nickname, birthday and gender and sends them to the account API. afterView
 * shows the cached account response at once and then fetches a fresh one in the background; both
 * paths end in setAccountData, which fills the views and the fields mBirthday, mGender and
 * mNickname. editViewTextChange compares those fields with the cached response to enable or grey
 * out the register button. registAccountClicked shows progress and runs updateAccountInfo in the
 * background. Its result goes to updateResult, or, when no body comes back, to a retry dialog
 * answered in onDialogClick.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.MyDatePickerDialog;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntArrayRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.ResponseEntity;

/****************************
 * ユーザー情報編集画面
 *
 ****************************/
public class UserInfoSettingsFragment extends Fragment
        implements AlertDialogFragment.OnAlertDialogClickListener {
    /**
     * Gender codes. Of these, the shown code only compares SELECTED_NONE, which is 0 and also the
     * default of mGender, meaning no gender has been picked.
     */
    private static int SELECTED_MAN = 1;
    private static int SELECTED_WOMAN = 2;
    private static int SELECTED_UNKNOWN = 3;
    private static int SELECTED_NONE = 0;

    @Bean
    MujiAccountInfoManager mMujiAccountInfoManager;
    @Bean
    MujiApiHelper mApiHelper;
    @Pref
    MujiPreference_ mujiPreference;

    @ViewById
    EditText mNicknameEdit;
    @ViewById
    TextView mBirthTextView;
    @ViewById
    TextView mRegistTextView;
    @ViewById
    View mProgressView;
    @ViewById
    View mBirthSelectView;

    @ViewById
    TextView mGenderText;

    /**
     * Labels are looked up as mGenderNames[id - 1], so the gender ids must start at 1 and follow
     * the same order as these names.
     */
    @StringArrayRes(R.array.user_info_genders)
    String[] mGenderNames;

    @IntArrayRes(R.array.user_info_gender_ids)
    int[] mGenderIds;

    /**
     * Date held for the picker, -1 until known. The month is zero-based as DatePicker expects,
     * while the day is 1-based.
     */
    private int mSelectedYear = -1;
    private int mSelectedMonthOfYear = -1;
    private int mSelectedDayOfMonth = -1;

    /**
     * Current birthday as yyyyMMdd digits, null or empty until one is loaded or picked.
     */
    private String mBirthday;
    private String mNickname;
    private int mGender;

    /**
     * Birthday last loaded from the server. Once non-empty it blocks the picker in
     * selectBirthClicked, and updateAccountInfo sends null while the birthday still equals it.
     */
    private String mOldBirthday;

    @UiThread
    void afterView() {
        // Cached data fills the screen immediately, and the network fetch then overwrites it with
        // fresh values.
        readCache();
        getAccountInfo();
    }

    @UiThread
    void readCache() {
        GetAccountInfoResponse response = mMujiAccountInfoManager.getAccountInfoResponse();
        if (response != null) {
            setAccountData(response);
        }
    }

    @Background
    void getAccountInfo() {
        // The fetch runs off the main thread, while setAccountData is a UiThread method, so the
        // view updates happen on the main thread.
        GetAccountInfoResponse response = mMujiAccountInfoManager
                .getAccountInfoResponseParallel(getActivity());
        setAccountData(response);
    }

    @UiThread
    void setAccountData(GetAccountInfoResponse response) {
        // Skips all work when the view is gone, for example when the background fetch finishes
        // after the screen was left.
        if (getView() == null) {
            return;
        }
        if (response != null) {
            if (response.getBirthday() != null && !response.getBirthday().isEmpty()) {
                mBirthday = response.getBirthday();
                mOldBirthday = response.getBirthday();
                // Parses yyyyMMdd text: "19800315" gives year 1980, month index 2 and day 15,
                // shown as "1980/03/15". A string shorter than 8 characters throws here.
                mSelectedYear = Integer.parseInt(mBirthday.substring(0, 4));
                mSelectedMonthOfYear = Integer.parseInt(mBirthday.substring(4, 6)) - 1;
                mSelectedDayOfMonth = Integer.parseInt(mBirthday.substring(6, 8));
                StringBuilder birth = new StringBuilder();
                mBirthTextView.setText(birth.append(mSelectedYear).append("/").append(String.format("%1$02d", (mSelectedMonthOfYear + 1)))
                        .append("/").append(String.format("%1$02d", mSelectedDayOfMonth)));
                mBirthSelectView.setVisibility(View.VISIBLE);
                mBirthTextView.setCompoundDrawables(null, null, null, null);
            }
            // A null or zero gender leaves mGender and its label untouched. Id 2 shows
            // mGenderNames[1].
            if (response.getGender() != null && response.getGender() > 0) {
                mGender = response.getGender();
                mGenderText.setText(mGenderNames[response.getGender() - 1]);
            }
            if (response.getNickName() != null
                    && !response.getNickName().isEmpty()) {
                mNickname = response.getNickName();
                mNicknameEdit.setText(mNickname);
            }
        }
        // The fields may have changed, so the register button state is recomputed.
        editViewTextChange();
    }

    @Click
    void selectBirthClicked() {
        if (!TextUtils.isEmpty(mOldBirthday)) {
            DialogUtil.showDialog(this, getString(R.string.birth_and_gender_regist_error));
            return;
        }
        showBirthSelectDialog();
    }


    @AfterTextChange
    void editViewTextChange() {
        // Compares against the cached response. With no cache, every old value is null, so any
        // typed nickname enables the button.
        GetAccountInfoResponse response = mMujiAccountInfoManager.getAccountInfoResponse();
        String oldNickName = response != null ? response.getNickName() : null;
        String oldBirthday = response != null ? response.getBirthday() : null;
        Integer oldGender = response != null ? response.getGender() : null;
        mNickname = mNicknameEdit.getText().toString();
        // ニックネーム・生年月日・性別のいずれも変更がなければ登録ボタンを無効化
        if (((oldNickName != null && mNickname != null && mNickname
                .equals(oldNickName)) || (TextUtils.isEmpty(oldNickName)
                && TextUtils.isEmpty(mNickname)))
                && (((oldBirthday != null && !oldBirthday.isEmpty())
                || (mBirthday == null || mBirthday.isEmpty())))
                && (mGender == SELECTED_NONE || (oldGender != null && mGender == oldGender
                .intValue()))) {
            mRegistTextView.setEnabled(false);
            mRegistTextView.setTextColor(getResources().getColor(
                    R.color.textcolor_gray));
        } else {
            mRegistTextView.setEnabled(true);
            mRegistTextView.setTextColor(getResources().getColor(
                    R.color.textcolor_red));
        }
    }

    @Click
    void genderSelectBtnClick() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index. mGenderIds maps it to the gender id, and the
                // label is found at id minus one.
                mGender = mGenderIds[which];
                mGenderText.setText(mGenderNames[mGender - 1]);
                editViewTextChange();
                dialog.dismiss();
            }
        };

        DialogUtil.showListDialog(getActivity(), null, mGenderNames, listener, true);
    }

    @Click
    void registAccountClicked() {
        mNickname = mNicknameEdit.getText().toString();
        // Both the inline progress view and ProgressManager are shown. updateResult hides both, as
        // does a non-positive answer in onDialogClick.
        setLoading(true);

        // アップデート情報の送信
        ProgressManager.show(getActivity());
        updateAccountInfo();
    }

    private void setLoading(boolean on) {
        if (mProgressView != null) {
            mProgressView.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onDialogClick(int id, String tag) {
        // A positive answer on the network-error dialog retries the update with the current fields
        // and keeps the progress showing. Any other button hides both progress indicators.
        if (id == DialogInterface.BUTTON_POSITIVE) {
            if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                updateAccountInfo();
            }
        } else {
            setLoading(false);
            ProgressManager.dismiss();
        }
    }

    @Background
    void updateAccountInfo() {
        // Sends null when the birthday equals the stored one. For example, an old "19800315" left
        // unchanged is sent as null, while a first-time birthday is sent as picked.
        String birth = (mOldBirthday != null
                && mOldBirthday.equals(mBirthday)) ? null : mBirthday;
        if (mNicknameEdit.getText().toString().isEmpty()) {
            mNickname = "";
        } else {
            mNickname = mNicknameEdit.getText().toString();
        }
        ResponseEntity<GetAccountInfoResponse> response = mApiHelper
                .updateAccount(mGender, birth,
                        CommonUtil.getImei(getActivity()), mNickname);
        // A null response or one without a body shows the retry dialog, whose positive button
        // reruns this method.
        if (response != null && response.hasBody()) {
            updateResult(response.getBody());
        } else {
            errorDialog();
        }
    }

    @UiThread
    void errorDialog() {
        DialogUtil.showNetworkErrorRetryDialog(this);
    }

    @UiThread
    void updateResult(final MujiApiResponse response) {
        if (getView() == null) {
            return;
        }
        setLoading(false);
        ProgressManager.dismiss();
        // Only result code 0 counts as success. For any other code, the progress is hidden and the
        // fields are left as they are.
        if (response != null && response.getResultCode(getActivity()) == 0) {
            Toast.makeText(getActivity(),
                    getString(R.string.finish_update),
                    Toast.LENGTH_SHORT).show();

            // The local account data is patched with the values just sent, stored through
            // updateAccountInfoResponse and shown again, which also recomputes the button state.
            GetAccountInfoResponse accountInfoResponse = mMujiAccountInfoManager
                    .getAccountInfoResponseParallel(getActivity());
            if (accountInfoResponse != null) {
                accountInfoResponse.setBirthday(mBirthday);
                accountInfoResponse.setGender(mGender);
                accountInfoResponse.setNickName(mNickname);
            }
            mMujiAccountInfoManager.updateAccountInfoResponse(getActivity(),
                    accountInfoResponse);
            setAccountData(accountInfoResponse);
        }
    }

    private void showBirthSelectDialog() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, final int year,
                                  final int monthOfYear, final int dayOfMonth) {
                StringBuilder birth = new StringBuilder();
                mBirthTextView.setText(birth.append(year).append("/").append(String.format("%1$02d", (monthOfYear + 1)))
                        .append("/").append(String.format("%1$02d", dayOfMonth)));
                mSelectedYear = year;
                mSelectedMonthOfYear = monthOfYear;
                mSelectedDayOfMonth = dayOfMonth;
                // The birthday is built as yyyyMMdd: year 1990, month index 0 and day 5 give
                // "19900105".
                mBirthday = String.valueOf(year) + String.format("%1$02d", (monthOfYear + 1)) + String.format("%1$02d", dayOfMonth);
                editViewTextChange();
            }
        };
        // When no date is known, the picker starts at 1980-01-01. These defaults stay in the
        // fields, but mBirthday only changes when a date is confirmed.
        if (mSelectedYear < 0) {
            mSelectedYear = 1980;
        }
        if (mSelectedMonthOfYear < 0) {
            mSelectedMonthOfYear = 0;
        }
        if (mSelectedDayOfMonth < 0) {
            mSelectedDayOfMonth = 1;
        }

        // A new picker opens only if none is showing, so repeated taps do not stack dialogs. Each
        // new picker starts at the latest selection.
        if (mDatePickerDialog == null || !mDatePickerDialog.isShowing()) {
            mDatePickerDialog = new MyDatePickerDialog(getActivity(),
                    onDateSetListener, mSelectedYear, mSelectedMonthOfYear,
                    mSelectedDayOfMonth);
            mDatePickerDialog.setTitle(R.string.settings_birth_select_title);
            mDatePickerDialog.show();
        }
        editViewTextChange();
    }

    /**
     * Most recently created picker, kept so a repeat tap can check whether it is still showing.
     */
    private MyDatePickerDialog mDatePickerDialog;
}
