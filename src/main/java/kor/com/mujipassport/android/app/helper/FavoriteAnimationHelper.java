/*
 * Plays a full-screen "favorite added" or "favorite removed" animation on top of the layout with
 * id over_view in the host activity. Each entry point builds a white background layer and a
 * centered image, adds both to that layout, and makes the layout clickable while the animation
 * plays. It then chains animations through listeners, and the last listener removes the added
 * views and makes the layout non-clickable again. The imageView field doubles as a busy flag:
 * while it is non-null, any further call returns at once.
 */
package kor.com.mujipassport.android.app.helper;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import kor.com.mujipassport.android.app.R;

public class FavoriteAnimationHelper {

	/**
	 * Host activity used to create views, find over_view and load animations; it must be non-null
	 * before either execute method runs, or the first use throws.
	 */
	Activity activity;

	/**
	 * Non-null only while an animation chain is running; each chain resets it to null when its
	 * image is removed, which re-enables both execute methods.
	 */
	private ImageView imageView;

	public void executeAddFavoriteAnimation(){
		executeAddFavoriteAnimation(R.drawable.act_favorite);
	}

	public void executeAddFavoriteAnimation(int imageRes) {

		// Guards against overlapping runs, so two quick taps play the animation once instead of
		// stacking two overlays.
		if(imageView != null){
			return;
		}

		imageView = new ImageView(activity);
		imageView.setScaleType(ScaleType.CENTER);
		imageView.setImageResource(imageRes);

		final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.over_view);
		// A clickable overlay consumes touches, so views underneath do not react while the
		// animation is on screen.
		layout.setClickable(true);

		final RelativeLayout imageBackGround = new RelativeLayout(activity);
		imageBackGround.setBackgroundResource(R.color.white);

		// One params object is shared by both layers, so the background and the image both fill
		// over_view and the image is centered.
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageBackGround.setLayoutParams(params);
		imageView.setLayoutParams(params);
		// The background is added before the image so that the image draws on top of it.
		layout.addView(imageBackGround);
		layout.addView(imageView);

		Animation animAdd = AnimationUtils.loadAnimation(activity, R.anim.like_add);
		// Chains the second stage: when like_add ends, the image plays like_add_after while the
		// background plays like_bg_remove, and the end of like_add_after tears the overlay down.
		animAdd.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Animation animAddAfter = AnimationUtils.loadAnimation(activity, R.anim.like_add_after);
				animAddAfter.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Both views are removed together here, so the background disappears when
						// the image's exit animation ends.
						layout.removeView(imageView);
						layout.removeView(imageBackGround);
						layout.setClickable(false);
						imageView = null;
					}
				});

				Animation animBg = AnimationUtils.loadAnimation(activity, R.anim.like_bg_remove);
				imageBackGround.setAnimation(animBg);

				imageView.setAnimation(animAddAfter);
			}
		});

		Animation animBg = AnimationUtils.loadAnimation(activity, R.anim.like_bg_show);
		imageBackGround.setAnimation(animBg);

		// setAnimation attaches the animation to the newly added view, and it plays when that view
		// is next drawn.
		imageView.setAnimation(animAdd);
	}

	public void executeDelFavoriteAnimation(){
		executeDelFavoriteAnimation(R.drawable.act_favorite_cancel);
	}

	/**
	 * Removal variant: the image plays like_remove, then switches to act_like_fog and plays
	 * like_fog. After that the image is removed and the background fades with like_bg_remove, and
	 * the background's own listener removes it and restores clickability.
	 */
	public void executeDelFavoriteAnimation(int imageRes) {

		if(imageView != null){
			return;
		}

		imageView = new ImageView(activity);

		imageView.setScaleType(ScaleType.CENTER);
		imageView.setImageResource(imageRes);

		final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.over_view);
		layout.setClickable(true);

		final RelativeLayout imageBackGround = new RelativeLayout(activity);
		imageBackGround.setBackgroundResource(R.color.white);

		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageBackGround.setLayoutParams(params);
		imageView.setLayoutParams(params);
		layout.addView(imageBackGround);
		layout.addView(imageView);

		Animation animFavoriteCancel = AnimationUtils.loadAnimation(this.activity, R.anim.like_remove);
		Animation animBg = AnimationUtils.loadAnimation(this.activity, R.anim.like_bg_show);
		imageBackGround.setAnimation(animBg);
		imageView.startAnimation(animFavoriteCancel);

		animFavoriteCancel.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				imageView.setImageResource(R.drawable.act_like_fog);

				Animation animFavoriteFog = AnimationUtils.loadAnimation(activity, R.anim.like_fog);
				imageView.startAnimation(animFavoriteFog);

				animFavoriteFog.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						layout.removeView(imageView);

						// imageView is cleared before the background finishes fading, so a new
						// call is accepted from this point while the old background is still on
						// screen.
						imageView = null;

						Animation animBg = AnimationUtils.loadAnimation(activity, R.anim.like_bg_remove);
						animBg.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The background is removed only after its fade-out ends, which is
								// also when the overlay stops consuming taps.
								layout.removeView(imageBackGround);
								layout.setClickable(false);
							}
						});
						imageBackGround.setAnimation(animBg);
					}
				});
			}
		});
	}
}
