package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kor.com.mujipassport.android.app.R;

/**
 * Holds gift_coupon_container, where the gift list, the coupon list and their detail screens
 * replace each other. It opens on the gift list when giftCouponPageTag is 0, else on the coupon
 * list.
 */
public class GiftCouponTabFragment extends Fragment {

	int giftCouponPageTag;

	void afterViews() {
		Fragment fragment;
		if (giftCouponPageTag == 0) {
			fragment = GiftListFragment_.builder().build();
		} else {
			fragment = CouponExListFragment_.builder().build();
		}
		// The children switch among themselves through the activity's fragment manager, so the
		// first one is added there too.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.gift_coupon_container, fragment);
		ft.commit();
	}
}
