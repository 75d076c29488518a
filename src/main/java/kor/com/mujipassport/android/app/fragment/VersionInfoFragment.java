/*
 * Shows the app's version name in mVersionText, formatted through the settings_version string. If
 * the package lookup fails, the stack trace is printed and the text is left unchanged.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kor.com.mujipassport.android.app.R;

public class VersionInfoFragment extends Fragment {

    TextView mVersionText;

    void afterViews() {
        String versionName;
        try {
            versionName = getString(R.string.settings_version, getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
            mVersionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
