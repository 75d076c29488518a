/*
 * News list item with a thumbnail, title, date, New mark and a pin button that clips or unclips
 * the item on the server. bind stores the item and sets the pin icon from its clip flag.
 * onPinClick uses the same flag to choose between clip and unclip. The result methods update the
 * flag and icon only when the result code is 0, so the icon and the stored flag stay in step.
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

public class NormalNewsView extends TabNewsItemBaseView {
	NetworkImageView mImagePhoto;

	TextView mTitle;

	TextView mDateTime;

	View mNewMark;

	ImageButton mPinMark;

	MujiApiHelper mApiHelper;

	FavoriteAnimationHelper mFavoriteUtil;

	News newsItem;

	VolleyAspect mVolleyAspect;
	private ImageLoader mImageLoader;

	public NormalNewsView(Context context) {
		super(context);
	}

	public void init() {
		mImageLoader = mVolleyAspect.getImageLoader();
	}

	@Override
	public void bind(News item) {
		newsItem = item;
		float margin = getResources().getDimension(R.dimen.margin_middle);
		// Width of one of two columns: display width less three margins, halved. For example, 1080
		// px with a 16 px margin gives (1080 - 48) / 2 = 516, which becomes the photo height while
		// the width fills the parent.
		float imageW = (DisplayUtil.getDispW(this.getContext()) - margin * 3) / 2;
		int imageH = (int) imageW;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imageH);

		mImagePhoto.setLayoutParams(param);

		// 画像表示
        mImagePhoto.setImageUrl(item.getThumbnailImgUrl(), mImageLoader);

		// ニーズタイトル設定
		mTitle.setText(item.getTitle());

		// ニュース日時設定(文字列をフォーマットして表示)
		mDateTime.setText(CommonUtil.convertDateFormat(item.getIssueDate(),
				"yyyyMMddHHmmss", "yyyy/MM/dd"));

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
		}
	}

	void onPinClick() {
		// 未クリップならクリップ、クリップ済みなら外す
		if (newsItem.getClipFlag() == 0) {
			clipNews();
		} else {
			unclipNews();
		}
	}

	void clipNews() {
		// A null response, or one without a body, leaves the flag and the pin icon unchanged.
		ResponseEntity<MujiApiResponse> ret = mApiHelper
				.addClipNews(newsItem.getNewsId());
		if (ret != null && ret.hasBody()) {
			clipNewsReslt(ret.getBody());
		}
	}

	void clipNewsReslt(MujiApiResponse ret) {
		if (ret.getResultCode(getContext()) == 0) {
			// The flag is flipped before the icon changes, so the next tap on the pin takes the
			// unclip path.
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
			// On a non-zero result code the flag stays at 1, so a later tap retries the unclip.
			newsItem.setClipFlag(0);
			mPinMark.setImageResource(R.drawable.pin);
			mFavoriteUtil.executeDelFavoriteAnimation(R.drawable.big_pin);
		}
	}
}
