/*
 * Shows one news item passed in as a fragment argument: its date, title, body and link text, an
 * optional thumbnail and, when the item carries a shop code, that shop's name and distance from
 * the device. afterViews registers for the share-tap message, binds the item and sizes the image,
 * and onDestroy unregisters. A tap on the link opens an external browser, an item detail scene or
 * a modal web view, chosen by the item's flags. The share message opens a list dialog whose first
 * entry clips or unclips the item through a background API call. A UI-thread handler then flips
 * the item's clip flag and plays a pin animation.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.text.NumberFormat;

import kor.com.mujipassport.android.app.MainActivity;
import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.map.MapUtil;
import kor.com.mujipassport.android.app.helper.map.MyLocation;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.model.api.Shop;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter;
import kor.com.mujipassport.android.app.msg.MessageListenerDelegate;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.DisplayUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.http.ResponseEntity;

@EFragment(R.layout.fragment_news_detail)
public class NewsDetailFragment extends Fragment implements MessageListenerDelegate {

    @ViewById(R.id.news_date)
    TextView mNewsDate;

    @ViewById(R.id.news_title)
    TextView mNewsTitle;

    @ViewById(R.id.news_content)
    TextView mNewsContent;

    @ViewById(R.id.news_link)
    TextView mNewsLink;

    @ViewById(R.id.news_image)
    NetworkImageView mNewsImage;

    @ViewById(R.id.news_image_area)
    FrameLayout mNewsArea;

    @ViewById(R.id.news_nearest_store_layout)
    LinearLayout mNearestStore;

    @ViewById(R.id.news_nearest_store_name)
    TextView mNearestStoreName;

    @ViewById(R.id.news_nearest_store_distance)
    TextView mNearestStoreDistance;

    @FragmentArg
    News newsItem;

    @Bean
    VolleyAspect mVolleyAspect;

    @Bean
    MujiAccountInfoManager accountInfoManager;

    @Bean
    MessageCenter messageCenter;

    @Bean
    MujiApiHelper mApiHelper;

    @Bean
    FavoriteAnimationHelper mFavoriteUtil;

    private ImageLoader mImageLoader;

    private NumberFormat mNumberFormat;

    /**
     * Entries of the share dialog, rebuilt on each tap: the clip or unclip label always comes
     * first, then an optional share label.
     */
    String[] mFromMujiHelp;

    @StringRes
    String fromMujiMenuClip;

    @StringRes
    String fromMujiMenuUnclip;

    @StringRes
    String fromMujiMenuBrowser;

    @StringRes
    String fromMujiMenuShare;

    /**
     * The open share dialog; the click listener dismisses it and clears this field.
     */
    AlertDialog mShareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets the generated subclass inflate the fragment layout itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    @AfterViews
    void afterViews() {
        // Paired with removeListener in onDestroy; getMessage receives only this message id while
        // registered.
        messageCenter.registerListener(this, MessageTable.MSG_CTL_TAP_SHARE_NEWS);
        // The loader must be set before setNewsDetail runs, because setNewsDetail passes it to
        // setImageUrl.
        mImageLoader = mVolleyAspect.getImageLoader();
        if (newsItem != null) setNewsDetail(newsItem);

        // Image height follows the display width minus the side padding
        int mImageWidth = (int) (DisplayUtil.getDispW(getActivity()) - getResources().getDimension(R.dimen.cell_padding_big) * 2);
        // Width fills the parent and height equals the padded display width, so the image area is
        // square. For example, a 1080 px display with a padding of 32 px gives a height of 1080 -
        // 64 = 1016 px.
        final FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mImageWidth);
        mNewsImage.setLayoutParams(framelayoutParams);
        setActionBarTitle();
    }

    /**
     * If the host is not a MainActivity, the cast fails and the title is left unchanged.
     */
    private void setActionBarTitle() {
        MainActivity activity;
        try {
            activity = (MainActivity) getActivity();
        } catch (ClassCastException e) {
            e.fillInStackTrace();
            return;
        }
        if (activity == null) return;
        activity.setActionBarTitle(getResources().getString(R.string.title_news_detail));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        messageCenter.removeListener(this);
    }

    @UiThread
    void setNewsDetail(News news) {
        View view = getView();
        // This runs as a posted UI task, so the view may already be gone; if it is, nothing is
        // bound.
        if (view == null) return;
        // The issue date arrives as a 14-digit yyyyMMddHHmmss string and is shown as yyyy/MM/dd.
        mNewsDate.setText(CommonUtil.convertDateFormat(
                news.getIssueDate(), "yyyyMMddHHmmss", "yyyy/MM/dd"
        ));
        mNewsTitle.setText(news.getTitle());
        mNewsContent.setText(news.getNewsText());
        // Null or empty link text falls back to the default link label.
        if (TextUtils.isEmpty(news.getLinkText())) {
            mNewsLink.setText(getString(R.string.news_link_default));
        } else {
            mNewsLink.setText(news.getLinkText());
        }

        // The link row is shown only when the fragment's newsItem has a sJan code or a link URL,
        // which are the inputs newsLinkClicked acts on.
        if (newsItem.getSjan() != null || newsItem.getLinkUrl() != null) {
            mNewsLink.setVisibility(View.VISIBLE);
        } else {
            mNewsLink.setVisibility(View.GONE);
        }

        // Without a thumbnail URL, the whole image frame is hidden, not just the image.
        if (news.getThumbnailImgUrl() != null && news.getThumbnailImgUrl().length() > 0) {
            mNewsImage.setImageUrl(news.getThumbnailImgUrl(), mImageLoader);
        } else {
            mNewsArea.setVisibility(View.GONE);
        }

        // The store row becomes visible before the lookup. If the code matches no shop, the row
        // stays visible with its name and distance unset.
        if (news.getShopCd() != null && news.getShopCd().length() > 0) {
            Shop shop;
            mNearestStore.setVisibility(View.VISIBLE);
            shop = Shop.getShopByCd(news.getShopCd());
            if (shop == null) return;
            mNearestStoreName.setText(shop.getShopName());

            // Location.distanceBetween writes the distance in metres to results[0] and the
            // bearings to the next slots, so three slots are needed.
            float[] results = new float[3];
            MyLocation myLocation = MapUtil.getLocationByRule(getActivity());
            // With no location available, the distance text is left as it is.
            if (null != myLocation) {
                Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), shop.getLatitude(), shop.getLongitude(), results);
                float distance = results[0];
                mNearestStoreDistance.setText(CommonUtil.distanceFormat(distance));
            }
        }
    }
    @Click(R.id.news_link)
    void newsLinkClicked() {
        if (newsItem == null) return;

        // There are three routes. If the browser flag is 1 and a URL exists, the URL goes to the
        // system browser through ACTION_VIEW. A sJan code with no URL opens the item detail scene
        // in the news container. Any other case opens the URL in a modal web view.
        if (newsItem.getOutBrowserFlag() != null && newsItem.getOutBrowserFlag() == 1
                && newsItem.getLinkUrl() != null) {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(newsItem.getLinkUrl()));
            startActivity(i);

        } else if (newsItem.getSjan() != null && newsItem.getLinkUrl() == null) {

            ItemDetailFragment mItemDetailFragment = ItemDetailFragment_.builder()
                    .from(0)
                    .sJanCode(newsItem.getSjan())
                    .build();
            SceneManager_.getInstance_(getActivity()).sceneTransaction(mItemDetailFragment, 0, R.id.news_container);

        } else {
            ModalActivity_.intent(getActivity())
                .fragmentClass(InfoWebViewFragment_.class)
                .url(newsItem.getLinkUrl())
                .modalTitle("")
                .isOpenBrowser("true")
                .start();
        }
    }

    @Click(R.id.news_nearest_store_layout)
    void newsNearestStoreClicked() {
        // The store id is "KR" plus the shop code; for example, shop code "123" becomes "KR123".
        StoreDetailFragment mStoreDetailFragment = StoreDetailFragment_.builder().shopId("KR" + newsItem.getShopCd()).from(0).build();
        SceneManager_.getInstance_(getActivity()).sceneTransaction(mStoreDetailFragment, 0, R.id.news_container);
    }

    @Override
    public void getMessage(BaseMessage baseMessage) {
        // Only the share-tap message is handled; other ids are ignored.
        switch (baseMessage.getMsgId()) {
            case MSG_CTL_TAP_SHARE_NEWS:
                Log.e("xxx", "MSG_CTL_TAP_SHARE_NEWS = ");
                onMenuItemTap();
                break;
        }
    }

    private void onMenuItemTap() {
        String mContentsLike;
        // A clip flag of 1 means the item is already clipped, so the first entry offers unclip.
        if (newsItem.getClipFlag().equals(1)) mContentsLike = fromMujiMenuUnclip;
        else mContentsLike = fromMujiMenuClip;
        // The share entry is added only when account info exists, its Facebook flag is non-zero
        // and the item has a link URL. The share entry then sits at position 1.
        if (accountInfoManager.getAccountInfoResponse() != null
                && accountInfoManager.getAccountInfoResponse().getFacebookFlag() != 0) {
            if (newsItem.getLinkUrl() != null)
                mFromMujiHelp = new String[]{mContentsLike, fromMujiMenuShare};
            else mFromMujiHelp = new String[]{mContentsLike };
        } else {
            mFromMujiHelp = new String[] { mContentsLike };
        }

        mShareDialog = DialogUtil.showListDialog(getActivity(), null, mFromMujiHelp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Only the first entry triggers an API call; choosing any other entry just closes
                // the dialog.
                if (position == 0) {
                    if (newsItem.getClipFlag().equals(0)) {
                        clipNews();
                    } else {
                        unclipNews();
                    }
                }
                // The dialog is dismissed and the reference cleared after every choice, so the
                // next tap builds a fresh dialog.
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    mShareDialog = null;
                }
            }
        }, true);
    }

    @Background
    void clipNews() {
        // Runs off the UI thread. A null response or one without a body leaves the flag and the UI
        // unchanged.
        ResponseEntity<MujiApiResponse> response = mApiHelper.addClipNews(newsItem.getNewsId());
        if (response != null && response.hasBody()) {
            clipNewsReslt(response.getBody());
        }
    }

    @UiThread
    void clipNewsReslt(MujiApiResponse res) {
        View view = getView();
        if (view == null) return;
        // A result code of 0 counts as success; the flag then becomes 1, so the next menu offers
        // unclip.
        if (res.getResultCode(getActivity()) == 0) {
            newsItem.setClipFlag(1);
            mFavoriteUtil.executeAddFavoriteAnimation(R.drawable.big_pin_a);
        }
    }

    @Background
    void unclipNews() {
        // Mirrors clipNews: a null response or one without a body changes nothing.
        ResponseEntity<MujiApiResponse> response = mApiHelper.deleteClipNews(newsItem.getNewsId());
        if (response != null && response.hasBody()) {
            unclipNewsReslt(response.getBody());
        }
    }

    @UiThread
    void unclipNewsReslt(MujiApiResponse res) {
        View view = getView();
        if (view == null) return;
        // On a result code of 0 the flag returns to 0, so the next menu offers clip again.
        if (res.getResultCode(getActivity()) == 0) {
            newsItem.setClipFlag(0);
            mFavoriteUtil.executeDelFavoriteAnimation(R.drawable.big_pin);
        }
    }

    @Override
    public void onListenerExit() {}
}
