package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kor.com.mujipassport.android.app.R;

/**
 * Holds gift_coupon_history_container, where the gift history and the coupon history replace each
 * other. It opens on the gift history.
 */
public class GiftCouponHistoryTabFragment extends Fragment {

	void afterViews() {
		// The children switch among themselves through the activity's fragment manager, so the
		// first one is added there too.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.gift_coupon_history_container, GiftHistoryListFragment_.builder().build());
		ft.commit();
	}
}
