/*
 * Callback pair for telling a listener that a fragment was created or destroyed.
 */
package kor.com.mujipassport.android.app.helper;

import androidx.fragment.app.Fragment;

public interface FragmentLifeDelegate {

	public void fragmentCreate(Fragment fragment);
	public void fragmentDestory(Fragment fragment);
}
