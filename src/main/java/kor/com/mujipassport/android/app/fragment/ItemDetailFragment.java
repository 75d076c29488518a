/*
 * Shows one product's details, looked up by the fragment's JAN code argument, and lets the user
 * pick a size and colour variant, toggle favourite, want and hold, and see nearby stocking shops
 * on a map. Each resume starts a background detail request; its UI-thread result fills the shared
 * variant state (mItems, mCurrentSize, mCurrentColor, mCurrentItem). updateItemInfo then redraws
 * images, price, comments, button counts and the map from mCurrentItem. Size and colour dialogs
 * call back into onSelectList, which recomputes the colours, finds the matching variant and
 * redraws. Favourite, want and hold requests run in the background and hand their results to
 * UI-thread methods, which check that the view still exists before touching widgets. The map comes
 * from a child fragment whose onMapReady callback places markers for the current variant's shops.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashSet;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ItemDetailAdapter;
import kor.com.mujipassport.android.app.adapter.ItemDetailReviewAdapter;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapOptions;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MujiMapFragment;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.AddHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.AddWantProductResponse;
import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.model.api.DeleteHoldProductResponse;
import kor.com.mujipassport.android.app.model.api.DeleteWantProductResponse;
import kor.com.mujipassport.android.app.model.api.GetProductDetailResponse;
import kor.com.mujipassport.android.app.model.api.Image;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.model.api.WantHoldCommentJanItem;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment;
import kor.com.mujipassport.android.app.ui.ListDialogFragment_;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.util.TranslationUtil;
import kor.com.mujipassport.android.app.view.IndicatorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

@SuppressWarnings("unused")
@EFragment(R.layout.fragment_item_detail)
public class ItemDetailFragment extends Fragment implements ListDialogFragment.OnListDialogClickListener, AlertDialogFragment.OnAlertDialogClickListener
        , GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
        , LocationListener, OnMapReadyCallback {


    /**
     * Assigned in onAttach by casting the host context, so the hosting activity must implement
     * ActionBarRequest or attaching throws ClassCastException.
     */
    private ActionBarRequest mActionBarRequest;

    private static final String TAG = "ItemDetailFragment";
    private static final String DIALOG_TAG_DEL = "del";

    /**
     * Every API call in this class goes through mHelper below, not through this field.
     */
    @Bean
    MujiApiHelper mMujiApiHelper;

    /**
     * Supplies the Volley ImageLoader used by the image pager adapters and the colour thumbnail.
     */
    @Bean
    VolleyAspect mVolleyAspect;

    @Pref
    MujiPreference_ mujiPrefs;

    @Bean
    MujiAccountInfoManager mMujiAccountInfoManager;

    @ViewById(R.id.item_detail_view_pager)
    ViewPager mViewPager;

    @ViewById(R.id.item_detail_indicator)
    IndicatorView mPageIndicator;

    @ViewById(R.id.item_detail_title)
    TextView mTitleText;

    @ViewById(R.id.item_detail_description)
    TextView mDetailText;

    /**
     * These three comment-section views are shown or hidden together in updateItemInfo, depending
     * on whether the current variant has comments.
     */
    @ViewById(R.id.item_detail_comment_more)
    ViewGroup mSelectCommentMore;

    @ViewById(R.id.item_detail_more_space)
    View mSpacerCommentMore;

    @ViewById(R.id.item_detail_standard_name_tv)
    TextView mStandardName;

    @ViewById(R.id.item_detail_size_tv)
    TextView mSizeText;

    @ViewById(R.id.item_detail_color_tv)
    TextView mColorText;

    /**
     * Visible only when the current variant has a non-empty netstore link; tapping it runs
     * ClickedEcButton.
     */
    @ViewById(R.id.open_ec)
    ViewGroup mOpenEc;

    @ViewById(R.id.color_nv_image)
    NetworkImageView mColorImage;

    @ViewById(R.id.item_detail_item_jan)
    TextView mProductJan;

    @ViewById(R.id.item_detail_price)
    TextView mProductPrice;

    /**
     * Its selected state mirrors getFavorite() == 1 on the current variant.
     */
    @ViewById(R.id.item_detail_fav)
    ImageButton mFavButton;

    /**
     * Hidden by onMapReady when no stocking shop lies inside the search radius.
     */
    @ViewById(R.id.neraset_map)
    ViewGroup mMapLayout;

    /**
     * Made invisible once the map reports that it has finished loading.
     */
    @ViewById(R.id.loading_view)
    View mLoadingMapView;

    @ViewById(R.id.item_detail_want)
    Button mItemDetailWantButton;

    @ViewById(R.id.item_detail_hold)
    Button mItemDetailHoldButton;

    @ViewById(R.id.item_detail_comment)
    ViewGroup mItemDetailComment;

    @ViewById(R.id.item_detail_comment_list)
    ListView mItemDetailCommentList;

    @ViewById(android.R.id.empty)
    TextView mEmptyText;

    @ViewById(R.id.item_detail_area)
    View mItemDetailArea;

    /**
     * The colour and size selectors are shown only when the product has more than one variant.
     */
    @ViewById(R.id.select_color)
    View mSelectColor;

    @ViewById(R.id.select_size)
    View mSelectSize;

    @ViewById(R.id.scroll_view)
    ViewGroup mScrollView;

    // Error view
    @ViewById(R.id.no_item_view)
    View mNoItemView;

    @Bean
    MujiApiHelper mHelper;

    @Bean
    FavoriteAnimationHelper mFavoriteUtil;

    /**
     * Bound to the comment list in afterViews; updateItemInfo passes it at most five comments of
     * the current variant.
     */
    @Bean
    ItemDetailReviewAdapter mBaseCommentListAdapter;

    /**
     * Used as the key for the product detail request and forwarded to the stock shop screen.
     */
    @FragmentArg("sJanCode")
    String sJanCode;

    /**
     * A value of -1 selects different scene-manager calls in selectStock; any other value is
     * passed on to sceneTransactionAccordanceFrom.
     */
    @FragmentArg("from")
    int from;

    /**
     * When non-null, afterViews reports a tracking event with this value and the JAN code.
     */
    @FragmentArg("rootName")
    String rootName;

    @FragmentArg("autherFlag")
    int autherFlag;

    /**
     * mWant and mHold are the labels placed in front of the counts on the want and hold buttons.
     */
    @StringRes
    String mHold, mWant, mSysErrTip;

    /**
     * Runs after the injected views exist. It installs an image-less pager adapter (updateItemInfo
     * replaces it once data arrives) and a scroll-state listener that drives the page indicator.
     */
    @AfterViews
    void afterViews() {
        if (rootName != null) {
            SideCatalystUtil.trackStateSearchItemCategory(getActivity(), rootName, sJanCode);
        }

        FragmentActivity activity;
        activity = getActivity();

        // Fetched before the adapter is built because the adapter needs the loader to show images.
        mLoader = mVolleyAspect.getImageLoader();

        final ItemDetailAdapter adapter = new ItemDetailAdapter(activity, mLoader);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // mOld holds the page shown when a drag began. If the pager settles on a different
            // page, the indicator advances to it. For example, dragging from page 0 stores 0, and
            // settling on page 1 calls nextAction(1). Going idle re-records the page, which covers
            // swipes that snap back.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if(mOld != mViewPager.getCurrentItem()) mPageIndicator.nextAction(mViewPager.getCurrentItem());
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mOld = mViewPager.getCurrentItem();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // case to left or right but the page was same
                    mOld = mViewPager.getCurrentItem();
                }
            }
        });

        // The empty text shows whenever the comment adapter has no rows.
        mItemDetailCommentList.setEmptyView(mEmptyText);
        mItemDetailCommentList.setAdapter(mBaseCommentListAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActionBarRequest = (ActionBarRequest) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the child map fragment is missing, the view is returned without any map setup, and
        // mMapView stays null.
        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        // The starting location, later used as the centre of the shop radius filter in onMapReady
        // and as the reference in onLocationChanged.
        mLocation = MapUtil.getLocationByRule(getActivity().getBaseContext(), null);
        mMapView = (MujiMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        if (mMapView == null) {
            return view;
        }
        // 지도 터치 중에는 스크롤 뷰가 터치 이벤트를 가로채지 않도록 한다
        mMapView.setListener(new MujiMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // Registers this fragment for onMapReady, which runs later once the map is ready.
        mMapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The detail is reloaded on every resume. Because that load runs in the background,
        // setNearestData here still sees the previous mCurrentItem and returns at once on the
        // first resume, when it is null.
        mActionBarRequest.setActionBarTitle(getString(R.string.product_detail_title));
        mNoItemView.setVisibility(View.GONE);
        runGetProductDetailApi();
        setNearestData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The location client is connected in onStart and disconnected in onStop before
        // super.onStop; the null checks skip both when no client exists.
        if (mLocationClient != null) {
            mLocationClient.connect();
        }
    }

    @Override
    public void onStop() {

        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }

        super.onStop();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dismisses the dialog and clears the reference, so later code sees no open dialog.
        if (mEcDialog != null) {
            mEcDialog.dismiss();
            mEcDialog = null;
        }
    }

    /**
     * 선택된 상품의 리뷰 작성 화면 열기
     */
    void itemDetailSelectReviewPost() {

        // Opens the review-writing modal for the current variant, passing its link, standard name,
        // JAN, the product name, and the first image URL (or null when it has no images).
        // mCurrentItem must be non-null.
        ModalActivity_.intent(getActivity())
                .fragmentClass(AddCommentFragment_.class)
                .modalTitle(getString(R.string.post_comment))
                .netstoreLink(mCurrentItem.getNetstoreLink())
                .standardName(mCurrentItem.getStandardName())
                .jan(mCurrentItem.getJan())
                .titleName(mItemName)
                .productImgUrl(
                        mCurrentItem.getImgs() != null && mCurrentItem.getImgs().size() > 0 ? ((Image) mCurrentItem.getImgs().get(0)).getItemImgUrl() : null)
                .start();
    }

    /**
     * 상품정보 리스트에서 컨맨트 More 버튼이 선택됬을때 처리
     */
    void itemDetailSelectCommentMore() {

        LogUtil.d("itemDetailSelectCommentMore()");

        // Opens the full comment list modal for the current variant with the same image rule as
        // the review screen, and passes autherFlag as 3.
        ModalActivity_.intent(getActivity())
                .fragmentClass(CommentListFragment_.class)
                .modalTitle(getString(R.string.comment_list))
                .jan(mCurrentItem.getJan())
                .titleName(mItemName)
                .productImgUrl(
                        mCurrentItem.getImgs() != null && mCurrentItem.getImgs().size() > 0 ? ((Image) mCurrentItem.getImgs().get(0)).getItemImgUrl() : null)
                .autherFlag(3)
                .start();
    }

    /**
     * 상품 정보 리스트 의 클릭이벤트 처리
     */
    void itemDetailListClick() {

        // Only logs; no other action is taken.
        LogUtil.d("itemDetailListClick()");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the task with the same id as runGetProductDetailApi, interrupting it if it is
        // running, so a load in progress does not outlive the view.
        BackgroundExecutor.cancelAll("getProductDetailApi", true);

    }


    /**
     * These two flags block repeated want or hold taps while a request is in progress.
     */
    private boolean isWantDisCard;
    private boolean isHoldDisCard;
    /**
     * These two fields hold the variant each want or hold request was sent for, so the result sets
     * the flag on that variant even if the user has since picked another one.
     */
    private JanItem mWantItem;
    private JanItem mHoldItem;


    /**
     *
     * 상품 상세 조회 WebService 실행
     * <p>
     */
    @Background(id = "getProductDetailApi")
    void runGetProductDetailApi() {

        // Shows the progress indicator, then sends the request on a background thread. A body with
        // result code 0 goes to resultGetProductDetailApi, and any other code goes to
        // resultNoItem. With no response or no body, the network error dialog is shown with
        // NET_ERROR_TAG, whose positive button reruns this method through onDialogClick.
        progress(true);
        ResponseEntity<GetProductDetailResponse> mHttpResult = mHelper.getProductDetail(sJanCode, getActivity());
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultGetProductDetailApi(mHttpResult.getBody());
            }else{
                resultNoItem();
            }
        } else {
            errorAlert(true, DialogUtil.NET_ERROR_TAG);
            resultNoItem();
            progress(false);
        }
    }

    /**
     * Shows the no-item view and dismisses the progress indicator, but only while the fragment
     * still has its view.
     */
    @UiThread
    void resultNoItem()
    {
        if (getView() != null) {
            mNoItemView.setVisibility(View.VISIBLE);
            progress(false);
        }
    }

    /**
     * 상품 상세 조회 WebService 실행결과
     *
     * @param mHttpResult
     */
    @UiThread
    void resultGetProductDetailApi(GetProductDetailResponse mHttpResult) {


        // Results that arrive after the view is gone are dropped; with no activity, only the
        // progress indicator is dismissed.
        if (getView() != null) {
            if (getActivity() == null) {
                progress(false);
                return;
            }

            // The delivery flag is stored in isDelivery for selectStock and also picks the stock
            // button text. Any other value leaves the text as it was, and selectStock then does
            // nothing.
            if ((isDelivery = mHttpResult.getDeliveryFlag())
                    .equals(GetProductDetailResponse.DELIVERY_ITEM)) {
                stockShopBtn.setText(getString(R.string.product_stock_shop_attention_delivery));
            } else if (isDelivery
                    .equals(GetProductDetailResponse.NOT_DELIVERY_ITEM)) {
                stockShopBtn.setText(getString(R.string.product_stock_shop_all_show));
            }

            mLoader = mVolleyAspect.getImageLoader();

            mSjan = mHttpResult.getSjan();
            mItemName = mHttpResult.getItemName();
            mTitleText.setText(mItemName);

            mDetailText.setText(mHttpResult.getDetail());
            mItemDetailArea.setVisibility(View.VISIBLE);

            // The product's variants; getSizes, getColors and getItemBySizeAndColor all read this
            // list.
            mItems = mHttpResult.getItems();

            // Order matters: getSizes sets mCurrentSize to the first size, and getColors then
            // keeps only colours for that size. For example, variants (S,red), (S,blue) and
            // (M,red) give sizes [S, M], current size S, colours [red, blue] and current colour
            // red.
            getSizes(mItems);
            getColors(mItems);
            if (mItems != null && mItems.size() > 1) {
                mSelectColor.setVisibility(View.VISIBLE);
                mSelectSize.setVisibility(View.VISIBLE);
            } else {
                mSelectColor.setVisibility(View.GONE);
                mSelectSize.setVisibility(View.GONE);
            }
            // The current variant is taken as the first list entry rather than looked up by size
            // and colour; it is null when the list is null or empty.
            mCurrentItem = mItems != null && mItems.size() > 0 ? mItems.get(0) : null;
            updateItemInfo();

            progress(false);
        }
    }

    /**
     * Asks for the map again so that onMapReady redraws the shop markers for the current variant.
     * It does nothing before a variant is loaded or after the view is gone.
     */
    void setNearestData() {
        if (getView() != null) {
            if (mCurrentItem == null)
                return;
            mMapView.getMapAsync(this);
        }
    }

    /**
     * 위시,보유 버튼 텍스트,카운트 표시 설정
     */
    private void wantHoldButtonCountSet() {
        // Each button text is its label followed by the count in brackets; for example, a want
        // count of 12 gives the want label followed by " (12)". Any flag value other than the
        // "not" constant shows the "on" icon.
        if (mCurrentItem == null) return;
        mItemDetailWantButton.setText(mWant + " (" + mCurrentItem.getWantCount() + ")");
        mItemDetailHoldButton.setText(mHold + " (" + mCurrentItem.getHoldCount() + ")");

        if (getView() != null) {
            Drawable want = mCurrentItem.getWantFlag().equals(WantHoldCommentJanItem.WANT_FLAG_NOT_WANT) ? getResources()
                    .getDrawable(R.drawable.acc_want) : getResources().getDrawable(R.drawable.acc_want_on);
            mItemDetailWantButton.setCompoundDrawablesWithIntrinsicBounds(want, null, null, null);
            Drawable hold = mCurrentItem.getHoldFlag().equals(WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD) ? getResources()
                    .getDrawable(R.drawable.acc_have) : getResources().getDrawable(R.drawable.acc_have_on);
            mItemDetailHoldButton.setCompoundDrawablesWithIntrinsicBounds(hold, null, null, null);
        }

    }

    @ViewById(R.id.item_detail_stock_shop_btn)
    TextView stockShopBtn;
    /**
     * Page index recorded when a pager drag starts; see the scroll-state listener in afterViews.
     */
    private int mOld = 0;
    /**
     * Defaults to the non-delivery value until the first detail load replaces it.
     */
    private Integer isDelivery = GetProductDetailResponse.NOT_DELIVERY_ITEM;
    /**
     * 상품사이즈 표시 설정
     */
    private void getSizes(List<JanItem> items) {

        // Collects distinct non-empty sizes in first-seen order and makes the first one current. A
        // null list returns early, leaving mSizes and mCurrentSize as they were. With no sizes at
        // all, mSizes becomes empty and mCurrentSize keeps its previous value.
        LinkedHashSet<String> sizeSet = new LinkedHashSet<String>();
        if (items == null) return;
        for (JanItem item : items) {
            if (!TextUtils.isEmpty(item.getSize()) && !sizeSet.contains(item.getSize())) {
                sizeSet.add(item.getSize());
            }
        }

        mSizes = sizeSet.toArray(new String[sizeSet.size()]);
        if (mSizes != null && mSizes.length > 0) {
            mCurrentSize = mSizes[0];
        }
    }

    /**
     * 상품색 표시 설정
     */
    private void getColors(List<JanItem> items) {
        // Collects distinct non-empty colours, restricted to variants whose size equals
        // mCurrentSize when a size is set. The current colour is kept if it is still offered and
        // otherwise becomes the first colour. For example, switching from S (current blue) to M,
        // which has only red, changes the colour to red.
        LinkedHashSet<String> colorSet = new LinkedHashSet<String>();
        if (items == null) return;
        for (JanItem item : items) {
            if (!TextUtils.isEmpty(item.getColor()) && !colorSet.contains(item.getColor())) {
                if (mCurrentSize != null) {
                    if (mCurrentSize.equals(item.getSize())) {
                        colorSet.add(item.getColor());
                    }
                } else {
                    colorSet.add(item.getColor());
                }
            }
        }

        mColors = colorSet.toArray(new String[colorSet.size()]);

        if (mCurrentColor == null || !colorSet.contains(mCurrentColor)) {
            if (mColors != null && mColors.length > 0) {
                mCurrentColor = mColors[0];
            }
        }
    }

    private String[] mSizes;
    private String[] mColors;
    /**
     * Both dialogs share one callback, so this records whether the index in onSelectList refers to
     * mSizes or to mColors.
     */
    private boolean mIsSelectSize = false;

    /**
     * 상품 사이즈 선택 설정
     */
    @Click(R.id.select_size)
    void selectSize() {
        // The flag is set before the dialog opens. This fragment is set as the dialog's target and
        // implements its click listener.
        if (mSizes != null && mSizes.length > 0) {
            mIsSelectSize = true;
            ListDialogFragment dialogf;
            (dialogf = ListDialogFragment_.builder().selectList(mSizes).title(getString(R.string.product_detail_size_title))
                    .negativeButtonTextId(R.string.cancel).build()).setTargetFragment(this, 0);
            dialogf.show(getFragmentManager(), "ListDialogFragment");
        }
    }

    /**
     * 상품 색 선택 설정
     */
    @Click(R.id.select_color)
    void selectColor() {

        // Same as selectSize, but it clears the flag so the chosen index is read from mColors.
        if (mColors != null && mColors.length > 0) {
            mIsSelectSize = false;
            ListDialogFragment dialogf;
            (dialogf = ListDialogFragment_.builder().selectList(mColors).title(getString(R.string.product_detail_color_title))
                    .negativeButtonTextId(R.string.cancel).build()).setTargetFragment(this, 0);
            dialogf.show(getFragmentManager(), "ListDialogFragment");
        }
    }

    /**
     * 재고 샵 선택 설정
     */
    @Click(R.id.item_detail_stock_shop_btn)
    void selectStock() {
    	ItemStockShopFragment fragment;
    	SearchStoreNearestFragment shopFragment;

        // For delivery items, switches MainActivity to tab index 1 and opens the nearest-store
        // search in its container. When from is -1, the activity is reached through the scene
        // manager's fragment 1 instead of this fragment.
        if (isDelivery.equals(GetProductDetailResponse.DELIVERY_ITEM)) {
        	if(-1 == from) {
                (((MainActivity) SceneManager_.getInstance_(getActivity()).getFragment(1).getActivity())).changeTab(1);
        	} else {
        		(((MainActivity) getActivity())).changeTab(1);
        	}
        	shopFragment = SearchStoreNearestFragment_.builder().build();
        	SceneManager_.getInstance_(getActivity()).sceneTransaction(shopFragment, 1, R.id.search_container);
        } else if (isDelivery.equals(GetProductDetailResponse.NOT_DELIVERY_ITEM)) {
            // For non-delivery items, opens the stock shop list with the JAN code, name, displayed
            // price text, current variant and the from argument. A from of -1 uses the plain scene
            // transaction.
            fragment = ItemStockShopFragment_
                    .builder()
                    .janCode(sJanCode)
                    .itemName(mItemName)
                    .price(mProductPrice.getText().toString())
                    .currentItem(mCurrentItem)
                    .from(from)
                    .build();
            
            if(-1 == from) {
                SceneManager_.getInstance_(getActivity()).sceneTransaction(getActivity(), fragment);
            } else {
            	SceneManager_.getInstance_(getActivity()).sceneTransactionAccordanceFrom(getActivity(), fragment, from);
            }
        }
    }

    /**
     * Skips both show and dismiss once the view is gone, so a late call cannot affect the shared
     * progress indicator.
     */
    protected void progress(boolean start) {
        if (getView() != null) {
            if (start) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    /**
     * A size choice recomputes the colour list first, which may change mCurrentColor; a colour
     * choice leaves the sizes alone. Both then look up the matching variant and redraw.
     */
    @Override
    public void onSelectList(int which) {
        if (mIsSelectSize) {
            mCurrentSize = mSizes[which];
            getColors(mItems);
        } else {
            mCurrentColor = mColors[which];
        }
        getItemBySizeAndColor();
        updateItemInfo();
    }

    private List<JanItem> mItems;
    private JanItem mCurrentItem;
    private String mCurrentSize, mCurrentColor;

    /**
     * Takes the first variant matching both the current size and colour. getColors offers only
     * colours present for the current size, so a match is found once a size is set. While
     * mCurrentSize is null, mCurrentItem is left unchanged.
     */
    private void getItemBySizeAndColor() {
        if (mCurrentColor != null && mCurrentSize != null) {
            for (JanItem item : mItems) {
                if (mCurrentColor.equals(item.getColor()) && mCurrentSize.equals(item.getSize())) {
                    mCurrentItem = item;
                    break;
                }
            }
        }
    }

    private String mItemName;

    private String mSjan;

    private ImageLoader mLoader;

    private void updateItemInfo() {

        final ItemDetailAdapter adapter;
        // A fresh adapter is built on each call, so the pager shows only the current variant's
        // images.
        adapter = new ItemDetailAdapter(getActivity(), mLoader);

        if (mCurrentItem != null) {
            adapter.setImages(mCurrentItem.getImgs());
            mFavButton.setSelected(mCurrentItem.getFavorite() == 1);
            mStandardName.setText(mCurrentItem.getStandardName());
            mSizeText.setText(mCurrentItem.getSize());
            mColorText.setText(mCurrentItem.getColor());
            mProductJan.setText(CommonUtil.janFormate(mCurrentItem.getJan(), getActivity()));
            if (mCurrentItem != null && mCurrentItem.getImgs() != null && mCurrentItem.getImgs().size() > 0) {
                mColorImage.setImageUrl(((Image) mCurrentItem.getImgs().get(0))
                        .getItemImgUrl(), mLoader);
            }

            if (mCurrentItem != null && mCurrentItem.getItemPrice() != null) {
                // The price string is parsed as a double and truncated toward zero before
                // formatting; for example, "1990.5" shows as 1990.
                Double price = Double.parseDouble(mCurrentItem.getItemPrice());
                mProductPrice.setText(getString(R.string.product_price,
                        CommonUtil.intFormat(price.intValue())));
            }

            if (!TextUtils.isEmpty(mCurrentItem.getNetstoreLink())) {
                mOpenEc.setVisibility(View.VISIBLE);
            } else {
                mOpenEc.setVisibility(View.GONE);
            }
        }

        mViewPager.setAdapter(adapter);
        // The indicator gets one dot per image in the new adapter.
        mPageIndicator.setIndicatorView(adapter.getmImages().size(),
                IndicatorView.VIEW_KIND_IMAGEVIEW,
                R.drawable.page_indicator_on, R.drawable.page_indicator_off,
                adapter.getmImages().size());

        wantHoldButtonCountSet();

        if (mCurrentItem != null && mCurrentItem.getCommentList() != null
                && mCurrentItem.getCommentList().size() > 0) {

            int count = mCurrentItem.getCommentList().size();
            // At most five comments are passed to the adapter; a count of 8 gives subList(0, 5),
            // and a count of 3 gives subList(0, 3).
            List<BaseComment> list = mCurrentItem.getCommentList().subList(0,
                    count > 5 ? 5 : count);

            mBaseCommentListAdapter.appendData(list);
            mSelectCommentMore.setVisibility(View.VISIBLE);
            mItemDetailComment.setVisibility(View.VISIBLE);
            mSpacerCommentMore.setVisibility(View.VISIBLE);

        } else {
            mItemDetailComment.setVisibility(View.GONE);
            mSpacerCommentMore.setVisibility(View.GONE);
            mSelectCommentMore.setVisibility(View.GONE);
        }

        // Redraws the shop map for the variant now shown.
        setNearestData();
    }

    /**
     * 즐겨찾기 버튼 클릭 처리
     */
    @Click(R.id.item_detail_fav)
    void clickedFavButton() {

        // A favourite value of 0 sends an add request, and any other non-null value sends a delete
        // request.
        if (mCurrentItem != null && mCurrentItem.getFavorite() != null) {

            if (mCurrentItem.getFavorite() == 0) {
                runAddFavoriteApi();
            } else {
                runDelFavoriteApi();
            }
        }
    }

    @Background
    void runAddFavoriteApi() {

        // A body with result code 0 runs resultAddFavoriteApi. Any other code does nothing, and no
        // response shows a plain error dialog with no retry.
        ResponseEntity<MujiApiResponse> mHttpResult = mHelper
                .addFavoriteProduct(mCurrentItem.getJan());
        // As with want and hold, only a result code of 0 counts as success.
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultAddFavoriteApi();
            }
        } else {
            errorAlert(false, null);
        }
    }

    @UiThread
    void resultAddFavoriteApi() {
        // The favourite state is changed only while the view exists, so a result that arrives
        // after the view is gone leaves mCurrentItem unchanged.
        if (getView() != null) {
            mFavoriteUtil.executeAddFavoriteAnimation();
            mCurrentItem.setFavorite(1);
            mFavButton.setSelected(true);
        }
    }

    @Background
    void runDelFavoriteApi() {

        ResponseEntity<MujiApiResponse> mHttpResult = mHelper.deleteFavoriteProduct(mCurrentItem.getJan());

        // Here any response with a body goes to resultDelFavoriteApi; the result code is not
        // checked.
        if (mHttpResult != null && mHttpResult.hasBody()) {

            resultDelFavoriteApi();

        } else {

            errorAlert(false, null);

        }

    }

    @UiThread
    void resultDelFavoriteApi() {
        if (getView() != null) {
            mFavoriteUtil.executeDelFavoriteAnimation();
            mCurrentItem.setFavorite(0);
            mFavButton.setSelected(false);
        }
    }


    @Click(R.id.item_detail_want)
    void clickedWantButton() {
        if (mCurrentItem != null && mCurrentItem.getWantFlag() != null) {
            // Taps are ignored while an add or delete want request is running. The flag is
            // cleared once the result shows, or once the response fails.
            if (isWantDisCard) return;
            // Set before the request starts; the background method or the UI result clears it.
            isWantDisCard = true;
            mWantItem = mCurrentItem;
            Integer wantFlag = mCurrentItem.getWantFlag();
            // A not-want flag sends an add request, and a want flag sends a delete request.
            if (WantHoldCommentJanItem.WANT_FLAG_NOT_WANT.equals(wantFlag)) {
                runAddWantApi();
            } else if (WantHoldCommentJanItem.WANT_FLAG_WANT.equals(wantFlag)) {
                runDeleteWantApi();
            }
        }
    }

    @Background
    void runAddWantApi() {
        // On success it returns without clearing the flag, because resultAddWantApi clears it on
        // the UI thread. A non-zero code, or no response (which also shows an error dialog),
        // clears the flag here.
        ResponseEntity<AddWantProductResponse> mHttpResult = mHelper
                .addWantProduct(mWantItem.getJan());
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultAddWantApi(mHttpResult.getBody());
                return;
            }
            isWantDisCard = false;
        } else {
            errorAlert(false, null);
            isWantDisCard = false;
        }
    }

    @UiThread
    void resultAddWantApi(AddWantProductResponse mHttpResult) {
        // Cleared first so the button works again even when the view is gone. The flag is stored
        // on the requested variant. The button text and icon change only if that variant is still
        // current, and they use the count from the response.
        isWantDisCard = false;
        if (getView() != null) {
            mWantItem.setWantFlag(WantHoldCommentJanItem.WANT_FLAG_WANT);
            if (mWantItem != mCurrentItem) return;
            mItemDetailWantButton.setText(mWant + " (" + mHttpResult.getWantCount().intValue() + ")");
            if (getView() != null) {
                Drawable want = getResources().getDrawable(R.drawable.acc_want_on);

                mItemDetailWantButton.setCompoundDrawablesWithIntrinsicBounds(want, null, null, null);
            }
        }
    }

    @Background
    void runDeleteWantApi() {
        // Mirrors runAddWantApi: success leaves the flag for resultDeleteWantApi to clear, and any
        // failure clears it here.
        ResponseEntity<DeleteWantProductResponse> mHttpResult = mHelper
                .deleteWantProduct(mWantItem.getJan());
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultDeleteWantApi(mHttpResult.getBody());
                return;
            }
            isWantDisCard = false;
        } else {
            errorAlert(false, null);
            isWantDisCard = false;

        }
    }

    @UiThread
    void resultDeleteWantApi(DeleteWantProductResponse mHttpResult) {
        // Mirrors resultAddWantApi with the not-want flag and the plain icon.
        isWantDisCard = false;
        if (getView() != null) {
            mWantItem.setWantFlag(WantHoldCommentJanItem.WANT_FLAG_NOT_WANT);
            if (mWantItem != mCurrentItem) return;
            mItemDetailWantButton.setText(mWant + " (" + mHttpResult.getWantCount().intValue() + ")");
            if (getView() != null) {
                Drawable want =
                        getResources().getDrawable(R.drawable.acc_want);
                mItemDetailWantButton.setCompoundDrawablesWithIntrinsicBounds(want, null, null, null);
            }

        }
    }

    @Click(R.id.item_detail_hold)
    void clickedHoldButton() {

        if (mCurrentItem != null && mCurrentItem.getHoldFlag() != null) {
            // This is the same one-request-at-a-time guard as the want button, cleared once the hold
            // result shows or the request fails.
            if (isHoldDisCard) return; isHoldDisCard = true;
            mHoldItem = mCurrentItem;

            Integer holdFlag = mCurrentItem.getHoldFlag();
            if (WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD.equals(holdFlag)) {
                runAddHoldApi();
            } else if (WantHoldCommentJanItem.HOLD_FLAG_HOLD.equals(holdFlag)) {
                runDeleteHoldApi();
            }
        }
    }

    @Background
    void runAddHoldApi() {
        // Same flow as runAddWantApi, but for the hold flag and hold count.
        ResponseEntity<AddHoldProductResponse> mHttpResult = mHelper
                .addHoldProduct(mHoldItem.getJan());
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultAddHoldApi(mHttpResult.getBody());
                return;
            }
            isHoldDisCard = false;
        } else {
            errorAlert(false, null);
            isHoldDisCard = false;

        }
    }

    @UiThread
    void resultAddHoldApi(AddHoldProductResponse mHttpResult) {
        // Same flow as resultAddWantApi: the flag goes on the requested variant, and the button
        // changes only if that variant is still current.
        isHoldDisCard = false;
        if (getView() != null) {
            mHoldItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_HOLD);
            if (mHoldItem != mCurrentItem) return;
            mItemDetailHoldButton.setText(mHold + " (" + mHttpResult.getHoldCount().intValue() + ")");
            if (getView() != null) {
                Drawable want = getResources().getDrawable(R.drawable.acc_have_on);
                mItemDetailHoldButton.setCompoundDrawablesWithIntrinsicBounds(want, null, null, null);
            }

        }
    }

    @Background
    void runDeleteHoldApi() {
        // Mirrors runAddHoldApi for removing the hold mark.
        ResponseEntity<DeleteHoldProductResponse> mHttpResult = mHelper
                .deleteHoldProduct(mHoldItem.getJan());
        if (mHttpResult != null && mHttpResult.hasBody()) {
            if (mHttpResult.getBody().getResultCode(getActivity()) == 0) {
                resultDeleteHoldApi(mHttpResult.getBody());
                return;
            }
            isHoldDisCard = false;
        } else {
            errorAlert(false, null);
            isHoldDisCard = false;
        }
    }

    @UiThread
    void resultDeleteHoldApi(DeleteHoldProductResponse mHttpResult) {
        // Mirrors resultAddHoldApi with the not-hold flag and the plain icon.
        isHoldDisCard = false;
        if (getView() != null) {
            mHoldItem.setHoldFlag(WantHoldCommentJanItem.HOLD_FLAG_NOT_HOLD);
            if (mHoldItem != mCurrentItem) return;
            mItemDetailHoldButton.setText(mHold + " (" + mHttpResult.getHoldCount().intValue() + ")");
            if (getView() != null) {
                Drawable want = getResources().getDrawable(R.drawable.acc_have);
                mItemDetailHoldButton.setCompoundDrawablesWithIntrinsicBounds(want, null, null, null);
            }
        }
    }

    /**
     * When isApi is true, an error dialog is shown with this fragment as listener and the given
     * tag, so a retry is possible. Otherwise a plain dialog is shown.
     */
    @UiThread
    void errorAlert(boolean isApi, final String tag) {
        if (getView() != null) {
            if (getActivity() == null)
                return;
            if (isApi) {
                DialogUtil.showErrorDialog(this, getString(R.string.network_error), this, tag);
            } else {
                DialogUtil.showDialog(this, getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onDialogClick(int which, String tag) {
        // Only the positive button on a dialog tagged NET_ERROR_TAG does anything: it reruns the
        // detail load.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
                        runGetProductDetailApi();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

    @UiThread
    void errorTip(final String error) {
        // Shows the given text in a plain dialog while the view exists.
        if (getView() == null)
            return;
        DialogUtil.showDialog(this, error);
    }

    private AlertDialog mEcDialog;

    @Click(R.id.open_ec)
    void ClickedEcButton() {
        // Does nothing when the current variant has no link; otherwise the link is handed to
        // TranslationUtil.translationToBrowser.
        if (mCurrentItem.getNetstoreLink() == null) return;
        TranslationUtil.translationToBrowser(mCurrentItem.getNetstoreLink(), getActivity());
    }

    /**
     * Null when onCreateView found no child map fragment.
     */
    private MujiMapFragment mMapView;

    /**
     * Created in onMapReady; onLocationChanged uses it to move the map.
     */
    private MapOptions mMapOptions;

    private MyLocation mLocation;

    private GoogleApiClient mLocationClient;

    /**
     * Makes the map error dialog in onConnectionFailed appear at most once per fragment instance.
     */
    private boolean mErrorTip = false;

    @Override
    public void onConnected(Bundle dataBundle) {

        LogUtil.d("onLocationConnected");

        // Passes the connected client, this listener and the context to MapUtil.
        MapUtil.onLocationConnected(mLocationClient, this, getContext());

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (mErrorTip) return;
    	errorTip(getString(R.string.error_map));
    	mErrorTip = true;
    }

    @Override
    public void onConnectionSuspended(int val) {
    }

    @Override
    public void onLocationChanged(Location location) {

        LogUtil.d("onLocationChanged location: " + location.toString());

        // The map is moved and redrawn only when MapUtil judges the new location a change from
        // mLocation and the map is ready.
        if (mMapView == null) return;

        if (MapUtil.isJudgeLocationChange(getActivity(), location, mLocation)) {
            if (gMap == null) return;
            mMapOptions.moveMap(gMap, mLocation);
            setNearestData();
        }
    }
    /**
     * Null until onMapReady delivers the map.
     */
    private GoogleMap gMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Runs after each getMapAsync request, including those from setNearestData, so the markers
        // are rebuilt for whichever variant is current.
        gMap = googleMap;
        if (gMap != null) {
            gMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (null != mLoadingMapView) mLoadingMapView.setVisibility(View.INVISIBLE);
                }
            });

            gMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes marker taps, which suppresses the map's default
                    // reaction of centring on the marker and opening its info window.
                    return true;
                }
            });
        }
        mMapOptions = MapUtil.initDefaultFlexNoIcon(gMap, mLocation, getContext());
        if (null != mCurrentItem) {
            List<ShopStock> list = mCurrentItem.getShops();
            // Keeps only the current variant's shops within a radius of 4000 around mLocation.
            // With none left, the whole map block is hidden.
            list = MapUtil.extractWithinShopList(mLocation, 4000, list);
            if( list == null || list.size() == 0) mMapLayout.setVisibility(View.GONE);
            else {
                mMapLayout.setVisibility(View.VISIBLE);
                MapUtil.addShopMarkerStock(
                        gMap,
                        list,
                        false,
                        false,
                        true
                );
                if (null != list && list.size() > 0) {
                    Shop shop = Shop.getShopByCd(list.get(0).getShopCd());
                    if( null != shop) {
                        // Centres the camera 0.0015 degrees of latitude north of the first shop,
                        // so that shop's marker sits slightly below the centre of the map.
                        if(null != gMap) gMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(shop.getLatitude() + 0.0015, shop.getLongitude())));
                    }
                }
            }
        }
    }
}
