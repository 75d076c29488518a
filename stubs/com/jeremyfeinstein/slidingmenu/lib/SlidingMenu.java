// Stand-in for SlidingMenu's SlidingMenu: a view whose content (above) slides right to show the menu (behind) under it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Slides a content frame (above) right over a menu frame (behind) by setting its translationX,
 * animated over ANIMATION_MS, and fades the menu through its alpha as the content moves. toggle,
 * taps and drags all end in showMenu or showContent, which set mShowing and call setOffset. The
 * touch handlers share mDownX, mDownOffset, mTracking and mDragging from one ACTION_DOWN to the
 * next. Unlike the library's SlidingMenu, whose setMode also offers right and two-sided menus,
 * this stub only has a menu on the left.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu can be dragged open from a strip at the left edge of the content. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** The menu cannot be dragged open from the content. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;

    private boolean mShowing;
    private float mFadeDegree;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mMarginThreshold;
    private OnOpenListener mOpenListener;
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    /** How much the menu is dimmed while it is only partly open (0: not at all, 1: black when closed). */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOffset(mAbove.getTranslationX());
    }

    /** Width of the content left visible at the right while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        mBehind.setPadding(0, 0, getResources().getDimensionPixelSize(resId), 0);
        if (mShowing) {
            setOffset(openOffset(), false);
        }
    }

    public void setTouchModeAbove(int mode) {
        // The library also defines TOUCHMODE_FULLSCREEN, which this stub lacks. Here any mode
        // other than TOUCHMODE_MARGIN acts as TOUCHMODE_NONE, since onInterceptTouchEvent only
        // checks for TOUCHMODE_MARGIN.
        mTouchMode = mode;
    }

    /** Width in pixels of the left strip from which TOUCHMODE_MARGIN drags the menu open. */
    public void setTouchmodeMarginThreshold(int threshold) {
        mMarginThreshold = threshold;
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    /** Replaces the content. */
    public void setContent(View view) {
        mAbove.removeAllViews();
        if (view != null) {
            mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The content view, or null. */
    public View getContent() {
        return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
    }

    /** Replaces the menu. */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        if (view != null) {
            mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Opens the menu if it is closed, else closes it, sliding the content. */
    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        boolean opening = !mShowing;
        mShowing = true;
        if (opening && mOpenListener != null) {
            mOpenListener.onOpen();
        }
        setOffset(openOffset(), true);
    }

    private void showContent() {
        mShowing = false;
        setOffset(0, true);
    }

    private float openOffset() {
        return Math.max(0, getWidth() - mBehind.getPaddingRight());
    }

    private void setOffset(float offset, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || !isLaidOut()) {
            applyOffset(offset);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mAbove.getTranslationX(), offset);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void applyOffset(float offset) {
        mAbove.setTranslationX(offset);
        float open = openOffset();
        float fraction = open > 0 ? Math.min(1f, offset / open) : (mShowing ? 1f : 0f);
        boolean visible = mShowing || offset > 0;
        mBehind.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mBehind.setAlpha(1f - mFadeDegree * (1f - fraction));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setOffset(mShowing ? openOffset() : 0, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownOffset = mAbove.getTranslationX();
            mDragging = false;
            // While the menu is open the content only closes it; otherwise drags may start at the edge.
            mTracking = mShowing ? mDownX >= mDownOffset
                    : mTouchMode == TOUCHMODE_MARGIN && mDownX <= mMarginThreshold;
            return mShowing && mTracking;
        case MotionEvent.ACTION_MOVE:
            if (mTracking && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
            }
            if (mDragging) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                    mAnimator = null;
                }
                float offset = Math.max(0, Math.min(openOffset(), mDownOffset + ev.getX() - mDownX));
                if (offset > 0 && !mShowing) {
                    mBehind.setVisibility(View.VISIBLE);
                }
                mAbove.setTranslationX(offset);
                mBehind.setAlpha(1f - mFadeDegree * (1f - offset / Math.max(1f, openOffset())));
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!mDragging) {
                // A tap on the content beside the open menu closes it.
                showContent();
            } else if (mAbove.getTranslationX() > openOffset() / 2) {
                showMenu();
            } else {
                showContent();
            }
            mTracking = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            setOffset(mShowing ? openOffset() : 0, true);
            mTracking = false;
            return true;
        default:
            return true;
        }
    }
}
