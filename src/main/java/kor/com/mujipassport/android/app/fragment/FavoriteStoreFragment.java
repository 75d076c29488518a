/*
 * Shows the user's favorite stores as a paged list fetched from the server, ten per page, in the
 * chosen sort order. refreshFavoriteList resets the paging state (start position and end flag),
 * empties the adapter and requests the first page. Scrolling to the bottom then requests the next
 * page until a short page marks the end. Long-pressing a row asks for confirmation, deletes the
 * store through the API and refreshes, and choosing a sort from the list dialog also refreshes.
 * The subclass FavoriteStoreFragment_ runs runGetListApi and runDelFavoriteApi on a background
 * thread and the result, error and progress methods on the UI thread, while a location client
 * feeds position changes to the adapter.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.FavoriteStoreAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.DisplayShop;
import kor.com.mujipassport.android.app.model.api.FavoriteStore;
import kor.com.mujipassport.android.app.model.api.GetFavoriteStoreListResponse;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment_;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

import org.springframework.http.ResponseEntity;

/**
 * お気に入り店舗一覧
 */
public class FavoriteStoreFragment extends ListTabFragmant implements
		AlertDialogFragment.OnAlertDialogClickListener, ListDialogFragment.OnListDialogClickListener,
		GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks, LocationListener {

	TextView mCountText;

	ListView mListView;

	FavoriteStoreAdapter mFavoriteStoreAdapter;

    MujiApiHelper mHelper;

	/**
	 * Store chosen by the last long press; onDialogClick deletes it when the delete dialog's
	 * positive button is pressed, and a retry after a failed delete reuses it.
	 */
	private FavoriteStore mDeleteStore;
	private AlertDialogFragment mDelItemDialog;

	/** delete指定 */
	private static final String DIALOG_TAG_DEL = "del";

	/**
	 * Host activity, cast in onAttach; attaching to an activity that does not implement
	 * ActionBarRequest throws ClassCastException.
	 */
	private ActionBarRequest mActionBarRequest;

	/** アクションバーソート */
	String[] mSorts;

    private static final String PREF = "pref";
    private static final String REGDATE_ASC = "regdate_asc";
    private static final String REGDATE_DESC = "regdate_desc";
	/**
	 * The same mCurrentSort index picks the label from mSorts shown in mCountText and the key from
	 * this array sent to the server, so both arrays must list the sorts in the same order.
	 */
	private static final String[] SORT_KEY = {PREF, REGDATE_ASC, REGDATE_DESC};	//内部，通信用のソート
	/**
	 * Starts at 2, so the first load uses REGDATE_DESC.
	 */
	private int mCurrentSort = 2;	//サーバーに問い合わせるときに使う

	/** リストダイアログ */
	private ListDialogFragment mListDialogFragment;

	/** error処理用FLAG */
	boolean mErrorTip = false;

	/** 読み込み中FLAG */
	private volatile boolean mIsLoading = false;

    /** 1ページ**件目まで */
	private static final int ITEM_COUNT_PER_PAGE = 10;

	/**
	 * Set once a page returns fewer than ITEM_COUNT_PER_PAGE items or the server reports an error;
	 * it stops scroll-triggered loads until refreshFavoriteList clears it.
	 */
	private boolean mIsEnd = false;

	/**
	 * True once afterViews has run, so setUserVisibleHint only refreshes after the list, adapter
	 * and title are wired.
	 */
	private boolean mIsAfterView = false;

	/** リストクリック処理の２重登録を防ぐFLAG */
	private boolean isDiscard = false;

	/**
	 * 1-based index of the first item of the next page; advanced by each page's hit count and
	 * reset to 1 on refresh.
	 */
	private int mCurrentItemPosition = 1;

    /**
     * Last known position handed to the adapter; onLocationChanged updates it in place.
     */
    private MyLocation mLocation;
    private GoogleApiClient mLocationClient;

	/* 初期化 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActionBarRequest = (ActionBarRequest) context;
	}

	/* コンポーネント設定 JOB処理前 M:Xmlと結びつける*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Returns no view, so the subclass inflates the layout; only the starting location is set
        // here.
        mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
		return null;
	}

    @Override
    public void onConnectionSuspended(int cause) {

    }

	/* コンポーネント設定 まとめ */
	void afterViews() {
		// list menu
		setHasOptionsMenu(true);
        //listにリスナーを登録
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			/*
			 * 画面が最後までスクロールされた場合追加でAPIを叩く
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible, e.g. first 5 plus visible 5 is at least
				// total 10. mIsLoading and mIsEnd keep it from requesting again while a page is in
				// flight or after the last page.
				if ((visibleItemCount + firstVisibleItem) >= totalItemCount
						&& !mIsLoading && !mIsEnd) {
					runGetListApi(); //ページング処理の追加取得
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		// List Update
		setListAdapter(mFavoriteStoreAdapter);
		listItemLongClicked();
		//リスナーを登録
		listItemClicked();
		// アクションバーtitle設定
		setActionBarTitle();

		mIsAfterView = true;
		// Cleared after listItemClicked has set it, so when the view is recreated the next
		// afterViews registers the click listener on the new list.
		isDiscard = false;
	}

	/* 画面回転時 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Open dialogs are dismissed and their references dropped on rotation, so a later long
		// press or sort creates fresh ones.
		if (mListDialogFragment != null) {
			mListDialogFragment.dismiss();
			mListDialogFragment = null;
		}

		if (mDelItemDialog != null) {
			mDelItemDialog.dismiss();
			mDelItemDialog = null;
		}
	}

	/* アクションバーに表示する項目ラベルの設定 */
	private void setActionBarTitle() {
		mActionBarRequest.setActionBarTitle(getString(R.string.favorite_tab));
	}

	/**
	 * APIをリクエスト
	 */
	void runGetListApi() {
		// The check-and-set under the lock lets only one caller start a request. The scroll
		// listener and refreshFavoriteList can both reach here, and a caller that finds a load
		// running returns without requesting.
		synchronized (this) {
			if (mIsLoading) {
				return;
			}
			mIsLoading = true;
		}
		progress(true);

		// Returns the response directly, so this must run off the UI thread. It asks for
		// ITEM_COUNT_PER_PAGE items starting at mCurrentItemPosition, e.g. starts 1, 11, 21 for
		// full pages.
		ResponseEntity<GetFavoriteStoreListResponse> response = mHelper
				.getFavoriteStoreList(mCurrentItemPosition, ITEM_COUNT_PER_PAGE,
						getSortKey(mCurrentSort));

		// With no response or no body, the loading flag is cleared so scrolling can retry. The
		// error dialog carries NET_ERROR_TAG, so its positive button refreshes the list.
		if (response == null || !response.hasBody()) {
			mIsLoading = false;
			errorAlert(true, DialogUtil.NET_ERROR_TAG);
			progress(false);
			return;
		}

		// API成功自処理
		resultGetListApi(response.getBody());
	}

    /**
     * API結果を処理
     *
     * @param response
     */
    void resultGetListApi(GetFavoriteStoreListResponse response) {
        // The callback can arrive after the view is destroyed. In that case only the loading state
        // and progress are cleared.
        if (getView() == null) {
            // progress() would return early with no view, so the indicator is dismissed directly.
            mIsLoading = false;
            ProgressManager.dismiss();
            return;
        }

        // A non-zero result code empties the list and sets mIsEnd, so scrolling stops asking for
        // more pages.
        if (response.getResultCode(getActivity()) != 0) {
            clearFavoriteList();

            LogUtil.e(response.getErrorMessage());
            mIsEnd = true;
            mIsLoading = false;
            progress(false);
            return;
        }

        // Shows the total count and the current sort label, e.g. a total of 25 with sort 2 shows
        // 25, then "：", then the label at index 2 of mSorts.
        mCountText.setText(response.getTotalCount() + "：" + mSorts[mCurrentSort]);
        int sheetNum = response.getHitCount();

        if (response.getShops() != null) {
            // A short page is the last one, e.g. a hit count of 7 below 10 ends paging, while a
            // full page of 10 moves the next start from 1 to 11.
            if (sheetNum < ITEM_COUNT_PER_PAGE) {
                // 件数が１ページ件数より小さい、取得停止
                mIsEnd = true;
            }

            mFavoriteStoreAdapter.setData(response.getShops());
            mFavoriteStoreAdapter.notifyDataSetChanged();
            mCurrentItemPosition += sheetNum;
        }

        mIsLoading = false;
        progress(false);
    }

    /*
     * 商品お気に入りに移動
     */
    void actionSearchProduct() {
        SceneManager_.getInstance_(getActivity())
                .sceneTransactionWithoutBack(FavoriteProductFragment_.builder().build(), 3, R.id.favorite_container);
    }

    /**
	 * 保持されているソート条件をAPIで使うkey情報に変換
	 */
    private String getSortKey(int position) {
		// position must lie in 0..2; it comes from mCurrentSort.
		return SORT_KEY[position];
	}

    /**
	 * list要素をクリック
	 */
	private void listItemClicked() {
		// Guard so the listener is registered only once per afterViews.
		if (isDiscard) {
			return;
		}
		isDiscard = true;

		getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						Shop shop = ((DisplayShop) adapterView
								.getItemAtPosition(i)).getShop();
						// The detail screen's shop id is the country id followed by the shop code.
						StoreDetailFragment storeDetail = StoreDetailFragment_.builder()
								.shopId(shop.getCountryId() + shop.getShopCd())
								.from(3).build();
						SceneManager_.getInstance_(getActivity())
								.sceneTransaction(storeDetail, 3, R.id.favorite_container);
					}
				});
	}

	/**
	 * 店舗削除
	 */
	private void listItemLongClicked() {
		getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						Shop shop = ((DisplayShop) adapterView
								.getItemAtPosition(i)).getShop();

						// The shop is captured now because the dialog answers later through
						// onDialogClick.
						mDeleteStore = new FavoriteStore(shop.getShopCd());
						mDeleteStore.setCountryId(shop.getCountryId());
						mDelItemDialog = AlertDialogFragment_
								.builder()
								.messageId(R.string.favorite_delete_store_confirm_msg)
								.positiveButtonTextId(R.string.yes)
								.negativeButtonTextId(R.string.cancel).build();
                        // Makes this fragment the dialog's target so its button presses can come
                        // back to onDialogClick with DIALOG_TAG_DEL.
                        mDelItemDialog.setTargetFragment(FavoriteStoreFragment.this, 0);
						mDelItemDialog.show(getFragmentManager(), DIALOG_TAG_DEL);

						// Returning true consumes the long press, so the row's click listener does
						// not also open the store detail.
						return true;
					}
				});

	}

	/**
	 * 通信エラーの発生時、alertのpop-upを表示
	 *
	 * @param isRetryExcute
	 *            再度通信させるか
	 */
	void errorAlert(boolean isRetryExcute, String tag) {

		// Returns without a dialog when the view or activity is gone, since showing a dialog and
		// reading strings need them.
		if (getView() == null || getActivity() == null) {
			return;
		}

		// With retry, the dialog reports back to this fragment with the tag; otherwise it only
		// shows the message.
		if (isRetryExcute) {
			DialogUtil.showErrorDialog(this,
					getString(R.string.network_error), this, tag);
		} else {
			DialogUtil.showDialog(this,
					getString(R.string.network_error));
		}
	}

	/**
	 * ダイアログのボタン押下処理
	 *
	 */
	@Override
	public void onDialogClick(int which, String tag) {
		// Only the positive button acts, and the tag tells the network-error retry from the delete
		// confirmation. A failed delete is re-shown with DIALOG_TAG_DEL, so its positive button
		// retries the delete of the same store.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
				refreshFavoriteList();
			}
			if (DIALOG_TAG_DEL.equals(tag)) {
				if (mDeleteStore != null) {
					runDelFavoriteApi(mDeleteStore.getShopCd(),
							mDeleteStore.getCountryId());
				}
			}
			break;
		}
	}

	void runDelFavoriteApi(String storeId, String countryId) {
		progress(true);
		ResponseEntity<MujiApiResponse> response = mHelper
				.deleteFavoriteStore(storeId, countryId);

		// A missing response shows the error dialog with the delete tag, so choosing retry repeats
		// the delete.
		if (response == null || !response.hasBody()) {
			errorAlert(true, DIALOG_TAG_DEL);
			progress(false);
			return;
		}

		resultRunDelFavoriteApi(response.getBody());

	}

    void resultRunDelFavoriteApi(MujiApiResponse response) {
        if (getView() == null) {
			return;
		}
		// Success reloads the list from the first page; failure only logs and leaves the list
		// unchanged.
		if (response.getResultCode(getActivity()) == 0) {
			refreshFavoriteList();
		} else {
			LogUtil.e(response.getErrorMessage());
		}
		progress(false);
	}

	/**
	 * ソートを操作
	 */
	void actionSort() {
		mListDialogFragment = ListDialogFragment_.builder()
				.selectList(mSorts)
				.negativeButtonTextId(R.string.cancel)
				.build();
        // The dialog reports the chosen index back to onSelectList.
        mListDialogFragment.setTargetFragment(this, 0);

		mListDialogFragment.show(getFragmentManager(), "ListDialogFragment");
	}

	@Override
	public void onSelectList(int which) {
		// which indexes mSorts; it is kept and passed to getSortKey on the reload.
		mCurrentSort = which;
		refreshFavoriteList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Ignored before afterViews, since the list and title are not set up yet.
		if (isVisibleToUser && mIsAfterView) {
			setActionBarTitle();
			refreshFavoriteList();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page; the location client is created only once.
        refreshFavoriteList();

        if(mLocationClient == null){
            mLocationClient = MapUtil.connectLocationServices(getActivity(), this, this);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only a client created by an earlier onResume; onStop disconnects it before the
        // fragment stops.
        if(mLocationClient != null){
            mLocationClient.connect();
        }
    }

    @Override
    public void onStop() {
        if(mLocationClient != null){
            mLocationClient.disconnect();
        }
        super.onStop();
    }

    public void clearFavoriteList(){
        mFavoriteStoreAdapter.setEmpty();
        mFavoriteStoreAdapter.notifyDataSetChanged();
    }

    /**
	 * リスト情報を最新状態にアップデートする
	 */
	public void refreshFavoriteList() {
		mCurrentItemPosition = 1;
		mIsEnd = false;
        clearFavoriteList();
		runGetListApi();
	}

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d("onLocationConnected");
        MapUtil.onLocationConnected(mLocationClient, this, getContext());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // mErrorTip keeps the map error from being shown more than once per fragment instance.
        if (!mErrorTip) {
            errorTip(getString(R.string.error_map));
            mErrorTip = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // MapUtil decides whether the move counts; only then is mLocation updated in place and
        // passed to the adapter.
        if (MapUtil.isJudgeLocationChange(getActivity(), location, mLocation)) {
            mLocation.setLatitude(location.getLatitude());
            mLocation.setLongitude(location.getLongitude());
            mFavoriteStoreAdapter.setLocation(mLocation);
        }
    }

    void errorTip(String message) {
        if (getView() == null) {
            return;
        }
        DialogUtil.showDialog(this, message);
    }

    protected void progress(boolean isShow) {
        // Does nothing once the view is destroyed, so late callbacks leave the progress indicator
        // alone.
        if (getView() == null) {
            return;
        }

        if (isShow) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

}
