/*
 * Keeps a bar of five tabs in step with a ViewPager whose pages are indices 0 to 4. Each click
 * method switches the pager to its index without smooth scrolling, clears every tab highlight and
 * selects its own tab. Tapping the tab already shown first clears that tab's back stack through
 * SceneManager_. tabChange maps an index to its click method, and checkTab re-highlights from the
 * pager's current item. All fields must be set before any method runs.
 */
package kor.com.mujipassport.android.app.helper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.msg.MessageCenter;
import kor.com.mujipassport.android.app.view.TabView;

public class PagerTabHelper {

	FragmentActivity activity;

	MujiStatusOfStartUpManager statusOfStartUpManager;

	MessageCenter messageCenter;

	ViewPager mViewPager;

	TabView suggestButton;

	TabView searchButton;

	TabView checkinButton;

	TabView favoriteButton;

	TabView passportButton;

	/**
	 * Example: if page 0 is already showing, back stack 0 is cleared, so a second tap on the
	 * suggest tab returns that tab to its first screen.
	 */
	void clickSuggest() {
		if (mViewPager.getCurrentItem() == 0) {
			SceneManager_.getInstance_(activity)
				.clearBackStack(0);
		}
		mViewPager.setCurrentItem(0, false);
		clearTabSelection();
		suggestButton.select(true);
	}

	void clickSearch() {
		if (mViewPager.getCurrentItem() == 1) {
			SceneManager_.getInstance_(activity)
				.clearBackStack(1);
		}
		mViewPager.setCurrentItem(1, false);
		clearTabSelection();
		searchButton.select(true);
	}

	void clickCheckin() {
		if (mViewPager.getCurrentItem() == 2) {
			SceneManager_.getInstance_(activity)
				.clearBackStack(2);
		}
		mViewPager.setCurrentItem(2, false);
		clearTabSelection();
		checkinButton.select(true);
	}

	void clickFavorite() {
		if (mViewPager.getCurrentItem() == 3) {
			SceneManager_.getInstance_(activity)
				.clearBackStack(3);
		}
		mViewPager.setCurrentItem(3, false);
		clearTabSelection();
		favoriteButton.select(true);
	}

	void clickPassport() {
		if (mViewPager.getCurrentItem() == 4) {
			SceneManager_.getInstance_(activity)
				.clearBackStack(4);
		}
		mViewPager.setCurrentItem(4, false);
		clearTabSelection();
		passportButton.select(true);
	}

	private void clearTab() {
		FragmentManager manager = activity.getSupportFragmentManager();

		for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
			manager.popBackStack();
		}
	}

	private void clearTabSelection() {
		// The suggest tab's "new" mark is recomputed on every selection change and is shown
		// whenever getFromMujiFlag is nonzero; this needs the startup manager's response to be
		// non-null.
		suggestButton.setIsImageNew(
				statusOfStartUpManager.getResponse().getFromMujiFlag() != 0
				);
		suggestButton.select(false);
		searchButton.select(false);
		checkinButton.select(false);
		favoriteButton.select(false);
		passportButton.select(false);
	}

	public void checkTab() {
		clearTabSelection();

		// A current item outside 0 to 4 leaves every tab unselected.
		switch(mViewPager.getCurrentItem()) {
		case 0:
			suggestButton.select(true);
			break;
		case 1:
			searchButton.select(true);
			break;
		case 2:
			checkinButton.select(true);
			break;
		case 3:
			favoriteButton.select(true);
			break;
		case 4:
			passportButton.select(true);
			break;
		}
	}

	public void tabChange(int currentTab) {
		// An index outside 0 to 4 is ignored, so neither the pager nor the highlights change.
		switch(currentTab) {
		case 0:
			clickSuggest();
			break;
		case 1:
			clickSearch();
			break;
		case 2:
			clickCheckin();
			break;
		case 3:
			clickFavorite();
			break;
		case 4:
			clickPassport();
			break;
		}
	}
}
