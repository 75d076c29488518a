/*
 * Shows the stores that match a keyword or prefecture search in a list, and lets the user narrow
 * them by shop category and lineup codes. The host activity sends filter choices back through the
 * SearchShopFilterRequest callbacks. Those callbacks query Shop again with the last keyword and
 * prefecture and refresh the shared adapter. afterViews either re-runs an active filter or starts
 * a fresh search chosen by searchType. searchByKeyword and searchByPrefecture each record their
 * own input and clear the other, so later filters use only one of the two. Results list the shops
 * whose city matches an Area name first, then append a second, unnarrowed query.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.ModalActivity;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.SearchStoreResultAdapter;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.Area;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.observer.SearchShopFilterRequest;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

public class SearchStoreResultFragment extends ListFragment implements SearchShopFilterRequest {

    public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    public static final String SEARCH_PREFECTURE = "SEARCH_PREFECTURE";

    String searchType;

    String searchKeyword;

    GetAreaListWithShopResponse areaListData;

    JanItem currentItem;

    int from;

    private String mKeyword;

    private String mPrefecture;

    private ArrayList<String> mCategoryList;

    private ArrayList<String> mLineupList;

    static String[] shopCategoryCode;

    static String[] shopLineupCode;

    SearchStoreResultAdapter mSearchStoreResultAdapter;

    private ActionBarRequest mActionBarRequest;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement ActionBarRequest, so
        // every host must implement it.
        mActionBarRequest = (ActionBarRequest) activity;
        // Registering this fragment is what routes filter and cancel callbacks to it; a host of
        // any other type registers nothing and no filter callback arrives.
        if(activity instanceof MainActivity){
            ((MainActivity)activity).setSearchShopFilterRequest(this);
        }else if(activity instanceof ModalActivity){
            ((ModalActivity)activity).setSearchShopFilterRequest(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null makes SearchStoreResultFragment_.onCreateView inflate
        // fragment_search_result itself.
        return null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items are added only when this fragment's from equals the scene manager's current
        // position, so an instance opened from another position adds no menu.
        if (from == SceneManager_.getInstance_(getActivity()).getCurrentPosition()) {
            getActivity().getMenuInflater().inflate(R.menu.search_result, menu);
            if (menu != null && menu.hasVisibleItems()) {
                // Item 0 toggles: with no filter set it offers the filter action, and once either
                // list is set it offers cancel, which nulls both lists.
                if (mCategoryList == null && mLineupList == null) {
                    menu.getItem(0).setTitle(getString(R.string.action_search_filter));
                } else {
                    menu.getItem(0).setTitle(getString(R.string.cancel));
                }
            }
        }
    }

    void afterViews() {

        progress(true);
        //Filter Case
        if (mCategoryList != null || mLineupList != null) {

            // The first query (last argument true) keeps only shops whose city matches an Area.
            // The second query (false) is appended as is, in the same pattern as shopCategory and
            // shopLineUp.
            List<Shop> filterList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, true);
            filterList = getSubAreaMatchedList(filterList);

            List<Shop> addList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, false);
            filterList.addAll(addList);

            mSearchStoreResultAdapter.refreshList(filterList);
            progress(false);
        }else {
            // A null or empty keyword starts no search, and the adapter keeps whatever it held.
            if (searchKeyword != null && searchKeyword.length() > 0) {
                if (SEARCH_PREFECTURE.equals(searchType)) {
                    searchByPrefecture(searchKeyword);
                } else {
                    searchByKeyword(searchKeyword);
                }
            }
            setListAdapter(mSearchStoreResultAdapter);
            // The options menu is enabled only when no currentItem was passed.
            setHasOptionsMenu(currentItem != null ? false : true);
            setActionBarTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void listItemClicked(Shop shopItem) {

        // The detail fragment gets the same from, so it can return to the same scene position.
        StoreDetailFragment storeDetailFragment = StoreDetailFragment_.builder()
                .shopId(shopItem.getCountryId() + shopItem.getShopCd())
                .from(from).build();

        // -1 uses the plain scene transaction; any other value, including the default 0, goes
        // through the position-aware transaction.
        if (-1 == from) {
            SceneManager_.getInstance_(getActivity())
                    .sceneTransaction(getActivity(), storeDetailFragment);
        } else {
            SceneManager_.getInstance_(getActivity())
                    .sceneTransactionAccordanceFrom(getActivity(), storeDetailFragment, from);
        }
    }

    void searchByKeyword(String keyword) {
        mKeyword = keyword;
        List<Shop> resultList;
        // Domestic results pass through getSubAreaMatchedList; foreign results are appended
        // afterwards without that narrowing.
        resultList = Shop.getShopListByKeywordDomestic(getLikeKeyword(keyword), keyword);
        List<Shop> foreignList = Shop.getShopListByKeywordForeign(getLikeKeyword(keyword), keyword);
        resultList = getSubAreaMatchedList(resultList);
        resultList.addAll(foreignList);
        mSearchStoreResultAdapter.refreshList(resultList);
        progress(false);

        // Clearing mPrefecture makes later filter queries use the keyword only.
        mPrefecture = null;
    }

    private String getLikeKeyword(String keyword) {
        // Wraps the keyword in % wildcards for a LIKE match; the doubled %% in the format yields a
        // literal %, so "abc" becomes "%abc%".
        return String.format("%%%s%%", keyword);
    }

    void searchByPrefecture(String prefecture) {
        mPrefecture = prefecture;
        List<Shop> resultList = new ArrayList<Shop>();

        // With an item, only its stocked shops in this prefecture are listed; zero-stock entries
        // and codes that getShopByCd cannot resolve are skipped. Without an item, every shop in
        // the prefecture is listed.
        if (null != currentItem && currentItem.getShops() != null) {
            //従来のエリア以下の検索処理
            for (ShopStock stock : currentItem.getShops()) {
                //在庫(stock)が0の場合を除く
                if (stock.getStock() == 0) {
                    continue;
                }

                Shop foundShop = Shop.getShopByCd(stock.getShopCd());
                if (foundShop != null) {
                    if (prefecture.equals(foundShop.getPrefName())) {
                        resultList.add(foundShop);
                    }
                }
            }
        } else {
            //全国店舗検索リスト取得
            resultList = Shop.getShopListByPrefecture(prefecture, true);
        }

        //areaデータがある場合のみ処理
        if (null != areaListData) {
            // Area narrowing runs only when areaListData and its area2 are both present; otherwise
            // the list keeps its query order.
            if (areaListData.getArea2() != null) {
                //一次検索でarea2がnullではない場合、
                resultList = getSubAreaMatchedList(resultList);
            }
        }

        mSearchStoreResultAdapter.refreshList(resultList);
        progress(false);

        // Clearing mKeyword makes later filter queries use the prefecture only.
        mKeyword = null;
    }

    void actionHome() {
        getActivity().onBackPressed();
    }

    /**
     * Areas form the outer loop, so the output follows Area.getAll order rather than input order.
     * Shops whose city matches no area are dropped, and a city named by two areas is added twice.
     * Example: areas [A, B] and shops [s1 in B, s2 in A, s3 in C] give [s2, s1].
     */
    private List<Shop> getSubAreaMatchedList(List<Shop> shopList) {

        List<Shop> resultList = new ArrayList<Shop>();

        List<Area> areaList = Area.getAll();
        for (Area area : areaList) {

            String cityName = area.getAreaName();
            if (null == cityName) {
                continue;
            }

            for (Shop shop : shopList) {
                if (cityName.equals(shop.getCityName())) {
                    resultList.add(shop);
                }
            }
        }

        return resultList;
    }

    private void setActionBarTitle() {
        mActionBarRequest.setActionBarTitle(searchKeyword);
    }

    void progress(boolean isShow) {
        // Does nothing without a view, so calls made before onCreateView or after onDestroyView
        // leave the progress indicator unchanged.
        if (getView() != null) {
            if (isShow) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    /**
     *  フィルター処理
     */
    @Override
    public void shopCategory(ArrayList<Integer> checkIds) {
        progress(true);
        ArrayList<String> category = new ArrayList<String>();
        for(Integer id: checkIds){
            // Each checked id indexes shopCategoryCode, so ids must lie within that array; a
            // larger id throws ArrayIndexOutOfBoundsException.
            category.add(shopCategoryCode[id]);
        }
        // The whole category selection is replaced while mLineupList is kept, so category and
        // lineup filters combine.
        mCategoryList = category;

        List<Shop> shopList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, true);
        shopList = getSubAreaMatchedList(shopList);
        List<Shop> addList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, false);

        shopList.addAll(addList);
        mSearchStoreResultAdapter.refreshList(shopList);
        progress(false);
    }

    /**
     *  フィルター処理
     */
    @Override
    public void shopLineUp(ArrayList<Integer> checkIds) {
        progress(true);
        ArrayList<String>lineup = new ArrayList<String>();
        for(Integer id: checkIds){
            // Ids index shopLineupCode under the same bounds rule as the category ids.
            lineup.add(shopLineupCode[id]);
        }
        mLineupList = lineup;

        List<Shop> shopList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, true);
        shopList = getSubAreaMatchedList(shopList);
        List<Shop> addList = Shop.getShopListFilter(getLikeKeyword(mKeyword), mKeyword, mPrefecture, mCategoryList, mLineupList, false);

        shopList.addAll(addList);
        mSearchStoreResultAdapter.refreshList(shopList);
        progress(false);
    }

    @Override
    public void cancel() {
        progress(true);
        mCategoryList = null;
        mLineupList = null;
        // The prefecture path reuses the stored mPrefecture. The keyword path reuses the original
        // searchKeyword argument and also records a search-result tracking event.
        if (SEARCH_PREFECTURE.equals(searchType)) {
            searchByPrefecture(mPrefecture);
        } else {
            SideCatalystUtil.trackStateSearchShopResult(getActivity(), searchKeyword);
            searchByKeyword(searchKeyword);
        }
        progress(false);
    }
}
