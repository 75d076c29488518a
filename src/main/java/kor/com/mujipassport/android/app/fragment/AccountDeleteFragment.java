/*
 * Confirms and performs account deletion. The checkbox arms the delete button, which opens a
 * confirmation dialog, and the dialog's onDeleteAccount callback starts the API delete. On success
 * the stored barcode and introduce-version preferences are removed and the introduce screen opens.
 * The AccountDeleteFragment_ subclass injects the views and helpers, and its overrides run
 * deleteAccount in the background and removeData and errorAlert on the UI thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.IntroduceActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.DeleteAccountDialog;
import kor.com.mujipassport.android.app.ui.DeleteAccountDialog_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.springframework.http.ResponseEntity;

public class AccountDeleteFragment extends Fragment implements DeleteAccountDialog.OnDeleteAccountDialogClickListener{


    MujiApiHelper mApiHelper;
    MujiPreference_ mujiPreference;

    CheckBox select;
    Button deleteButton;

    void afterViews(){
        getActivity().getActionBar().hide();
    }


    /**
     * Only recolours the button; onDeleteButton checks the box again itself, so the colour never
     * decides whether deletion can start.
     */
    void onSelect(){

        if(select.isChecked()) {

            // set delete button with red color
            deleteButton.setBackgroundColor(getResources().getColor(R.color.textcolor_red));
        }else{
            deleteButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
        }
    }

    void onDeleteButton(){
        if(select.isChecked()) {
            DeleteAccountDialog dialog = DeleteAccountDialog_.builder().build();
            dialog.setTargetFragment(AccountDeleteFragment.this, 0);
            dialog.show(getFragmentManager(), "DeleteAccountDialog");
        }
    }


    @Override
    public void onDeleteAccount() {
        deleteAccount();
    }

    /**
     * This is a blocking network call. A response with a body but a nonzero result code leaves the
     * screen as it is, while a null or bodiless response shows the error.
     */
    void deleteAccount(){
        ResponseEntity<MujiApiResponse> responseEntity = mApiHelper.deleteAccount();

        if(responseEntity != null && responseEntity.hasBody()){
            MujiApiResponse response = responseEntity.getBody();
            int resultCode = response.getResultCode(getContext());
            if(resultCode == 0){
                //Success
                removeData();
            }
        }else{
            errorAlert();
        }
    }

    void removeData(){
        mujiPreference.edit().barcodeNo().remove().barcodePin().remove()
                .introduceVersion().remove().apply();

        // go to introduce Activity
        IntroduceActivity_.intent(getActivity()).start();
    }

    void errorAlert(){
        // This can run after the fragment is detached or its view is destroyed, when getString and
        // the dialog would have no host, so it returns without showing anything.
        if(getView() == null || getActivity() == null){
            return;
        }

        String title = getString(R.string.network_error);
        DialogUtil.showDialog(AccountDeleteFragment.this, title);
    }

}
