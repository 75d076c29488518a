/*
 * List item for an important news entry: bind stores the News and shows its title, and a tap
 * dispatches on the news flags after a tracking call. Direct-browser flag 0 opens the news detail
 * fragment in news_container. Flag 1 opens the link, in the in-app modal web view when the
 * out-browser flag is 0 or through an ACTION_VIEW intent when it is 1; with no link it opens the
 * item detail for the sjan code.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.fragment.InfoWebViewFragment_;
import kor.com.mujipassport.android.app.fragment.ItemDetailFragment;
import kor.com.mujipassport.android.app.fragment.ItemDetailFragment_;
import kor.com.mujipassport.android.app.fragment.NewsDetailFragment;
import kor.com.mujipassport.android.app.fragment.NewsDetailFragment_;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.util.SideCatalystUtil;

public class ImportantNewsView extends LinearLayout {

	TextView mImportantNewsView;

	/**
	 * Kept from bind for the click handler; a click before bind passes null and fails on getTitle.
	 */
	News mNews;

	public ImportantNewsView(Context context) {
		super(context);
	}

	public void bind(News news) {
		this.mNews = news;
		mImportantNewsView.setText(news.getTitle());
	}

	void onItemClick() {
		normalNewsItemClicked(mNews);
	}

	private void normalNewsItemClicked(News news) {
		SideCatalystUtil.trackStateFromMujiTap(this.getContext(), news.getTitle());
		// Direct-browser values other than 0 and 1 do nothing beyond the tracking call.
		if (news.getDirectBrowserFlag().intValue() == 0) {
			NewsDetailFragment detailFragment = NewsDetailFragment_.builder().newsItem(news).build();
			SceneManager_.getInstance_(getContext()).sceneTransaction(
					detailFragment, 0, R.id.news_container);
		} else if(news.getDirectBrowserFlag().intValue() == 1){
			// A non-empty link takes priority over the sjan code; a news item with neither does
			// nothing.
			if(news.getLinkUrl() != null && news.getLinkUrl().length() > 0){
				// Out-browser values other than 0 and 1 open nothing.
				if (news.getOutBrowserFlag().intValue() == 0) {
					ModalActivity_.intent(getContext())
							.fragmentClass(InfoWebViewFragment_.class)
							.url(news.getLinkUrl()).modalTitle("").isOpenBrowser("true")
							.start();
				} else if (news.getOutBrowserFlag().intValue() == 1) {
					// An implicit ACTION_VIEW intent with the link as data lets the system choose
					// the app that opens it.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(news.getLinkUrl()));
					getContext().startActivity(intent);
				}
			} else if(news.getSjan() != null && news.getSjan().length() > 0) {
				ItemDetailFragment fragment = ItemDetailFragment_.builder()
						.from(0)
						.sJanCode(news.getSjan()).build();
				SceneManager_.getInstance_(
						getContext()).sceneTransaction(
						fragment, 0, R.id.news_container);
			}
		}
	}
}
