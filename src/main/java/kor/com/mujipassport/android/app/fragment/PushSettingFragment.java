/*
 * Settings screen with three toggles. The push and rotation toggles are stored in preferences. The
 * location toggle only mirrors the device's location providers, and when it changes it offers to
 * open the system location settings. Views and dependencies are filled in from outside this class,
 * and afterViews restores the two stored states. onResume syncs the location toggle, and the
 * isFirstHideDialog flag, set in onStop and cleared in onResume, keeps that sync from raising a
 * prompt.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public class PushSettingFragment extends Fragment implements AlertDialogFragment.OnAlertDialogClickListener {

    MujiPreference_ mujiPrefs;

    ToggleButton mPushToggleButton;

    ToggleButton mIdCardToggleButton;

    ToggleButton mPlaceToggleButton;

    MujiApiHelper mApiHelper;

    AlertDialogFragment alertDialogFragment = null;

    void afterViews() {
        // If a stored value differs from the current checked state, setChecked fires the change
        // listener. That listener writes the same value back and, for rotation, reapplies the
        // orientation request.
        mIdCardToggleButton.setChecked(mujiPrefs.isEnableRotate().get());
        mPushToggleButton.setChecked(mujiPrefs.isEnablePush().get());
    }

    void onTogglePushButton(CompoundButton button, boolean isChecked) {
        // apply writes asynchronously. afterViews reads the flag back the next time the view is
        // created.
        mujiPrefs.edit().isEnablePush().put(isChecked).apply();
    }

    void onToggleIdCardButton(CompoundButton button, boolean isChecked) {
        mujiPrefs.edit().isEnableRotate().put(isChecked).apply();

        // When rotation is enabled the system chooses the orientation. When it is disabled the
        // activity is locked to portrait.
        if(isChecked)
            getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    void onTogglePlaceButton(CompoundButton button, boolean isChecked) {
        // The location-settings prompt is shown only when no prompt is already open. A change
        // made by the setChecked call in onResume is consumed instead, so it opens no prompt.
        if(alertDialogFragment == null && !isFirstHideDialog) {
            alertDialogFragment = DialogUtil.showDialogWithCancel(this, getString(R.string.open_location_settings), this);

        }else
            isFirstHideDialog = false;
    }

    @Override
    public void onDialogClick(int which, String tag) {
        // Any button other than positive resyncs the toggle to the real provider state. Only the
        // positive button reaches the second branch, which opens the system location settings
        // screen.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            checkToggle();
        } else if (which != DialogInterface.BUTTON_NEGATIVE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
        // Clearing the reference lets the next toggle change open a new prompt.
        alertDialogFragment = null;
    }

    /**
     * Starts true and is set again in onStop. It is cleared at the end of onResume, or earlier by
     * the toggle change it consumes.
     */
    boolean isFirstHideDialog = true;

    @Override
    public void onResume() {
        super.onResume();
        checkToggle();
        isFirstHideDialog = false;
    }

    @Override
    public void onStop() {
        // Re-armed on stop so that a toggle change caused by the sync in the next onResume is
        // treated as programmatic.
        isFirstHideDialog = true;
        super.onStop();
    }

    String providers;

    protected void checkToggle() {
        // The setChecked calls below fire onTogglePlaceButton only when the checked state actually
        // changes.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);

        // The toggle mirrors whether the passive provider and the GPS or network location provider
        // are enabled, not a stored preference. Before Android 9 the passive one is always enabled.
        if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER )
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER ))) {
            mPlaceToggleButton.setChecked(true);
        } else {
            mPlaceToggleButton.setChecked(false);
        }

    }

}
