/*
 * News item variant that also shows the news text and a date with year, month and day markers.
 * bind sizes the photo and fills the title, detail, date, New mark and pin icon from the item.
 * onPinClick chooses clip or unclip from the stored flag. The result methods change the flag and
 * icon only when the result code is 0; otherwise the view keeps its previous state.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DisplayUtil;

import org.springframework.http.ResponseEntity;

public class NormalSingleNewsView extends TabNewsItemBaseView {
	NetworkImageView mImagePhoto;

	TextView mTitle;

	TextView mDetail;

	TextView mDateTime;

	View mNewMark;

	ImageButton mPinMark;

	MujiApiHelper mApiHelper;

	FavoriteAnimationHelper mFavoriteUtil;

	News newsItem;

	VolleyAspect mVolleyAspect;

    private ImageLoader mImageLoader;

	public NormalSingleNewsView(Context context) {
		super(context);
	}

	public void init() {
        mImageLoader = mVolleyAspect.getImageLoader();
    }

	@Override
	public void bind(News item) {
		newsItem = item;
		float margin = getResources().getDimension(R.dimen.margin_middle);
		// Half of the display width after three margins. For example, 720 px with a 12 px margin
		// gives (720 - 36) / 2 = 342, which is truncated to an int and used as the photo height.
		float imageW = (DisplayUtil.getDispW(this.getContext()) - margin * 3) / 2;
		int imageH = (int) imageW;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imageH);

		mImagePhoto.setLayoutParams(param);

		// 画像表示
        mImagePhoto.setImageUrl(item.getThumbnailImgUrl(), mImageLoader);

		// ニーズタイトル設定
		mTitle.setText(item.getTitle());

		// ニュース詳細設定
		mDetail.setText(item.getNewsText());
		// ニース日時設定(文字列をフォーマットして表示)
		mDateTime.setText(CommonUtil.convertDateFormat(item.getIssueDate(),
				"yyyyMMddHHmmss", "yyyy年MM月dd日"));

		// New表示/非表示設定
		if (item.getLatestFlag() == 0) {
			mNewMark.setVisibility(View.GONE);
		} else {
			mNewMark.setVisibility(View.VISIBLE);
		}

		// PINチェック状態
		if (newsItem.getClipFlag() == 0) {
			mPinMark.setImageResource(R.drawable.pin);
		} else {
			mPinMark.setImageResource(R.drawable.pin_a);
		}	}

	void onPinClick() {
		// 未クリップならクリップ、クリップ済みなら外す
		if (newsItem.getClipFlag() == 0) {
			clipNews();
		} else {
			unclipNews();
		}
	}

	void clipNews() {
		ResponseEntity<MujiApiResponse> ret = mApiHelper
				.addClipNews(newsItem.getNewsId());
		// A null response, or one without a body, skips the result step, so the flag and icon are
		// left as they were.
		if (ret != null && ret.hasBody()) {
			clipNewsReslt(ret.getBody());
		}
	}

	void clipNewsReslt(MujiApiResponse ret) {
		if (ret.getResultCode(getContext()) == 0) {
			// Setting the flag to 1 makes the next pin tap call unclipNews.
			newsItem.setClipFlag(1);
			mPinMark.setImageResource(R.drawable.pin_a);
			mFavoriteUtil.executeAddFavoriteAnimation(R.drawable.big_pin_a);
		}
	}

	void unclipNews() {
		ResponseEntity<MujiApiResponse> ret = mApiHelper
				.deleteClipNews(newsItem.getNewsId());
		if (ret != null && ret.hasBody()) {
			unclipNewsReslt(ret.getBody());
		}
	}

	void unclipNewsReslt(MujiApiResponse ret) {
		if (ret.getResultCode(getContext()) == 0) {
			// Resetting the flag to 0 makes the next pin tap call clipNews; on a non-zero result
			// code the flag stays 1.
			newsItem.setClipFlag(0);
			mPinMark.setImageResource(R.drawable.pin);
			mFavoriteUtil.executeDelFavoriteAnimation(R.drawable.big_pin);
		}
	}
}
