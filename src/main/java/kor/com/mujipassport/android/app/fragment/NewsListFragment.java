/*
 * Shows a paged news list for one category in a StaggeredGridView, with a header for important
 * news, and loads 10 items per request as the user scrolls. afterViews sets up the grid and calls
 * initList, which resets the paging state and calls getListData. getListData fetches a page and
 * hands it to getListResult, which appends it, advances the offset and clears mIsLoading. The
 * flags mIsLoading, mIsEnd, isShowing and isAfterView gate both the scroll listener's next-page
 * fetch and the reload in setUserVisibleHint. Tapping an item opens a news detail, a web view, the
 * browser or a product page, depending on the item's flags.
 */
package kor.com.mujipassport.android.app.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.NewsStaggeredGridViewAdapter;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.GetNewsListResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter;
import kor.com.mujipassport.android.app.msg.MessageListenerDelegate;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;
import kor.com.mujipassport.android.app.util.TranslationUtil;
import kor.com.mujipassport.android.app.view.NewsHeaderView;
import kor.com.mujipassport.android.app.view.NewsHeaderView_;

import org.springframework.http.ResponseEntity;

public class NewsListFragment extends BaseTabFragmant implements MessageListenerDelegate {

    int categoryId;

    NewsStaggeredGridViewAdapter adapter;

    MujiApiHelper mApiHelper;
    MujiPreference_ mujiPreference;

    MujiStatusOfStartUpManager statusOfStartUpManager;

    MessageCenter messageCenter;

    StaggeredGridView mRecyclerView;

    TextView mEmpty;

    NewsHeaderView newsHeaderView;

    /**
     * Offset of the next page: initList sets it to 1, and each result adds the number of news
     * items received.
     */
    int listHeaderNum;
    /**
     * True while a request is in flight; it starts true so that no scroll event can fetch before
     * initList runs.
     */
    boolean mIsLoading = true;
    boolean mIsEnd = false;
    boolean isAfterView = false;
    boolean isShowing = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    void afterViews() {
        messageCenter.registerListener(this, MessageTable.MSG_CTL_NEWS_LIST_UPDATE);
        newsHeaderView = NewsHeaderView_.build(getActivity());
        adapter.clearList();
        mRecyclerView.addHeaderView(newsHeaderView);
        mRecyclerView.setAdapter(adapter);
        // Single mode shows one column; otherwise the grid keeps its layout's count until an
        // update message sets it.
        if (MainActivity.newsListMode.equals(MainActivity.NEWS_LIST_MODE.SINGLE)) {
            mRecyclerView.setColumnCount(1);
        }
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last visible position reaches the number of loaded items.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {

                    if (!mIsLoading && !mIsEnd) {
                        // A next page is requested only after a full first page. Starting from
                        // offset 1, ten items move listHeaderNum to 11, while five items leave it
                        // at 6 and no further fetch follows. mIsLoading is set before the call so
                        // that repeated scroll events don't start duplicate requests.
                        if (listHeaderNum >= 10) {
                            if (isShowing) {
                                mIsLoading = true;
                                getListData();
                            }
                        }
                    }
                }
            }
        });
        initList();
    }

    void onItemClick(News news) {
        normalNewsItemClicked(news);
    }

    void getListData() {
        progress(true);
        ResponseEntity<GetNewsListResponse> result = mApiHelper.getNewsList(categoryId, listHeaderNum, 10, getActivity());
        // A missing response clears mIsLoading without setting mIsEnd, so a later scroll retries
        // the same offset.
        if (result == null || !result.hasBody()) {
            progress(false);
            mIsLoading = false;
            return;
        }
        getListResult(result.getBody());
    }

    void getListResult(GetNewsListResponse result) {
        if (getView() == null)
            return;
        List<News> importantList = result.getImportantNews();
        List<News> newsList = result.getNews();
        // A null news list replaces both lists with empty ones, so the important list is cleared
        // even if it arrived; that case is then treated as the end of the list.
        if (newsList == null) {
            newsList = new ArrayList<>();
            importantList = new ArrayList<>();
        }
        statusOfStartUpManager.resetFromMujiCount();
        listHeaderNum += newsList.size();
        adapter.refreshList(newsList);
        newsHeaderView.refreshList(importantList);

        mEmpty.setVisibility(View.GONE);
        // An empty page ends paging. The empty text appears only when nothing was loaded, that is,
        // while listHeaderNum is still at its initial 1.
        if (newsList.size() == 0) {
            if (listHeaderNum <= 1) {
                mEmpty.setVisibility(View.VISIBLE);
            }
            mIsEnd = true;
        }
        progress(false);
        mIsLoading = false;
        // isAfterView becomes true only after the first result, so setUserVisibleHint can't reload
        // before then.
        isAfterView = true;
    }

    private void normalNewsItemClicked(News item) {

        SideCatalystUtil.trackStateFromMujiTap(getActivity(), item.getTitle());

        // A flag of 0 opens the news detail in news_container. A flag of 1 opens the link, in a
        // modal web view when outBrowserFlag is 0 or in the browser when it is 1; without a link
        // it opens the product detail for the item's sjan code. Other flag values do nothing.
        if (item.getDirectBrowserFlag().intValue() == 0) {
            NewsDetailFragment newsDetailFragment = NewsDetailFragment_.builder().newsItem(item).build();
            SceneManager_.getInstance_(getActivity()).sceneTransaction(newsDetailFragment, 0, R.id.news_container);
        } else if (item.getDirectBrowserFlag().intValue() == 1) {
            if (item.getLinkUrl() != null && item.getLinkUrl().length() > 0) {
                if (item.getOutBrowserFlag().intValue() == 0) {
                    ModalActivity_.intent(getActivity())
                            .fragmentClass(InfoWebViewFragment_.class)
                            .url(item.getLinkUrl())
                            .newsItem(item)
                            .modalTitle("")
                            .fromClassName(NewsListFragment.class.getName())
                            .start();
                } else if (item.getOutBrowserFlag().intValue() == 1) {
                    TranslationUtil.translationToBrowser(item.getLinkUrl(), getActivity());
                }
            } else {
                if (item.getSjan() != null && item.getSjan().length() > 0) {
                    ItemDetailFragment itemDetailFragment = ItemDetailFragment_.builder()
                            .from(0)
                            .sJanCode(item.getSjan())
                            .build();
                    SceneManager_.getInstance_(getActivity()).sceneTransaction(itemDetailFragment, 0, R.id.news_container);
                }
            }
        }
    }

    protected void progress(boolean isShow) {
        // Skipped when there is no view, so a late call neither shows nor dismisses the indicator.
        if (getView() == null) {
            return;
        }
        if (isShow) {
            ProgressManager.show(getActivity());
        } else {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters from messageCenter, which afterViews registered with.
        messageCenter.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void getMessage(BaseMessage message) {
        if (getView() == null) {
            return;
        }

        MessageTable msgId = message.getMsgId();
        // Rereads MainActivity.newsListMode on each update message and switches between one and
        // two columns.
        if (msgId.equals(MessageTable.MSG_CTL_NEWS_LIST_UPDATE)) {
            if (MainActivity.newsListMode.equals(MainActivity.NEWS_LIST_MODE.SINGLE)) {
                mRecyclerView.setColumnCount(1);
            } else {
                mRecyclerView.setColumnCount(2);
            }
        }
    }

    void initList() {
        // mIsLoading is set first: clearing the adapter lays the grid out at once, and the scroll
        // callback of that layout must not start a fetch of its own.
        mIsLoading = true;
        adapter.clearList();
        newsHeaderView.refreshList(null);
        // Resets paging to the first offset.
        listHeaderNum = 1;
        mIsEnd = false;
        getListData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShowing = isVisibleToUser;
        // A visible fragment whose first load has finished reloads from the first page each time
        // it becomes visible, unless a request is already running.
        if (!mIsLoading) {
            if (isShowing && isAfterView) {
                initList();
            }
        }
    }

    @Override
    public void onListenerExit() {

    }
}
