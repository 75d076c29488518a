/*
 * Shows a list of shops through a StoreNearestAdapter under the favorites title, and opens the
 * chosen shop's detail screen in the favorite container.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.ListFragment;

import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.StoreNearestAdapter;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;

public class FavoriteStoreResultFragment extends ListFragment {

    FrameLayout mMapLayout;

    View mLoadingMapView;

    StoreNearestAdapter mStoreNearestAdapter;

    private ActionBarRequest mActionBarRequest;

	private List<Shop> mAllShopList;

    /** コンテキスト取得 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement ActionBarRequest; otherwise the cast throws ClassCastException.
		mActionBarRequest = (ActionBarRequest) context;
	}

    /** M:コンポーネント設定 JOB処理前 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

    /**
	 * M:コンポーネント設定 まとめ
	 */
	void afterViews() {
		// List Update
		setListAdapter(mStoreNearestAdapter);

		// ActionBar Title
		mActionBarRequest.setActionBarTitle(getString(R.string.favorite_tab));
	}

	/**
	 * Builds the shop id from the country id followed by the shop code, as the favorite list does,
	 * then moves to the detail screen in favorite_container.
	 */
	void listItemClicked(DisplayShop clickedShop) {
		Shop shop = clickedShop.getShop();
		StoreDetailFragment storeDetail = StoreDetailFragment_.builder().shopId(shop.getCountryId() + shop.getShopCd()).from(3).build();
		SceneManager_.getInstance_(getActivity()).sceneTransaction(storeDetail, 3, R.id.favorite_container);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the shop list reference together with the view.
        if (mAllShopList != null) {
            mAllShopList = null;
        }
    }
}
