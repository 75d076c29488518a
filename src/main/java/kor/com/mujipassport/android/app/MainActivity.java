/*
 * Hosts the main screen: a ViewPager of five tab fragments (news, search, check-in, favorite,
 * passport), a sliding side menu holding a navigation drawer fragment, and an action bar whose
 * icon, title and menu depend on the current tab and on whether that tab's scene in SceneManager_
 * has a back stack. Page selections, back stack changes in tab fragments' child managers and back
 * key pops all go through changeBackStackStatus, which switches the sliding menu's touch mode and
 * rebuilds the icon and menu. Turning to landscape lays an ID card fragment over the screen unless
 * rotation is disabled in preferences. The activity also opens deep links from intents, fetches
 * the area list on a background thread at each start and stores it, and passes shop filter choices
 * and call permission grants to listeners that fragments register.
 */
package kor.com.mujipassport.android.app;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.ActiveAndroid;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

import kor.com.mujipassport.android.app.fragment.BaseTabFragmant;
import kor.com.mujipassport.android.app.fragment.CheckInBaseFragment_;
import kor.com.mujipassport.android.app.fragment.CheckInHistoryFragment_;
import kor.com.mujipassport.android.app.fragment.FavoriteFragment_;
import kor.com.mujipassport.android.app.fragment.IDCardFragment_;
import kor.com.mujipassport.android.app.fragment.InfoWebViewFragment_;
import kor.com.mujipassport.android.app.fragment.NavigationDrawerFragment;
import kor.com.mujipassport.android.app.fragment.NavigationDrawerFragment_;
import kor.com.mujipassport.android.app.fragment.NewsFragment_;
import kor.com.mujipassport.android.app.fragment.NotificationFragment_;
import kor.com.mujipassport.android.app.fragment.PassportFragment_;
import kor.com.mujipassport.android.app.fragment.SearchFragment_;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.NavigationShowDelegate;
import kor.com.mujipassport.android.app.helper.PagerTabHelper;
import kor.com.mujipassport.android.app.helper.SchemeHelper;
import kor.com.mujipassport.android.app.listener.StatusOfStartUpCallback;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.api.Area;
import kor.com.mujipassport.android.app.model.api.Country;
import kor.com.mujipassport.android.app.model.api.GetAreaListWithShopResponse;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.observer.RequestPermissionsResult;
import kor.com.mujipassport.android.app.observer.ScreenBrightnessRequest;
import kor.com.mujipassport.android.app.observer.SearchShopFilterRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.ImportantNoticeDialogFragment;
import kor.com.mujipassport.android.app.ui.ImportantNoticeDialogFragment_;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.UiThread.Propagation;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.ResponseEntity;

/**
 * The AndroidAnnotations generated subclass sets this layout, injects the annotated views, beans,
 * preferences and string arrays, and then calls afterViews.
 */
@EActivity(R.layout.main_actitvity)
public class MainActivity extends SlidingFragmentActivity implements AlertDialogFragment.OnAlertDialogClickListener,
        SlidingMenu.OnOpenListener, FragmentLifeDelegate, FragmentManager.OnBackStackChangedListener,
        ActionBarRequest, ScreenBrightnessRequest, StatusOfStartUpCallback {

    /**
     * Chosen by the two news list menu items; the menu always offers the item for the mode that is
     * not active.
     */
    public static enum NEWS_LIST_MODE { SINGLE, DOUBLE }

    /**
     * True only until the first afterViews call, which then does nothing but lock portrait; the
     * drawer, sliding menu, action bar and pager are built on a later call.
     */
    private boolean isFirstConfigurationChanged = true;

    /**
     * The NonConfigurationInstance beans and preferences are carried over when the activity is
     * recreated for a configuration change, instead of being built again.
     */
    @Pref
    @NonConfigurationInstance
    MujiPreference_ mujiPreference;

    @ViewById(R.id.sec_pager)
    ViewPager mViewPager;

    @ViewById(R.id.over_view)
    ViewGroup mOverView;

    SectionsPagerAdapter mSectionsPagerAdapter;

    @Bean(PagerTabHelper.class)
    @NonConfigurationInstance
    PagerTabHelper mPagerTabHelper;

    @Bean(MujiApiHelper.class)
    @NonConfigurationInstance
    MujiApiHelper mApiHelper;

    @Bean(SchemeHelper.class)
    @NonConfigurationInstance
    SchemeHelper mSchemeHelper;

    @ViewById(R.id.id_drawerlayout)
    DrawerLayout mDrawerLayout;

    @ViewById(R.id.search_tab)
    LinearLayout pagerTab;

    @ViewById(R.id.filter_tab)
    LinearLayout filterTab;

    @ViewById(R.id.bt_shop_category)
    TextView mShopCategory;

    @ViewById(R.id.bt_shop_lineup)
    TextView mLineup;

    private ImportantNoticeDialogFragment mImportantNoticeDialog;

    /**
     * Kept so that onConfigurationChanged can dismiss any dialog that is still open; a null field
     * means there is nothing to dismiss.
     */
    private AlertDialog mMenuDialog, mShopCategoryDialog, mLineupDialog;
    /**
     * Indices last confirmed in the category and lineup check-list dialogs, given back as the
     * preselection the next time a dialog opens. Null means no preselection; they are cleared on
     * every menu rebuild, on back in portrait and when the filter is cancelled.
     */
    private ArrayList<Integer> mCategoryListSave, mLineupListSave;

    @StringArrayRes(value = R.array.main_help_items)
    String[] mMainHelp;
    @StringArrayRes(value = R.array.shop_category_items)
    String[] shopCategoryItems;
    @StringArrayRes(value = R.array.shop_lineup_items)
    String[] shopLineupItems;

    /**
     * Static, so every instance shares the mode and it lasts across activity recreation while the
     * process lives; DOUBLE is the default.
     */
    public static NEWS_LIST_MODE newsListMode = NEWS_LIST_MODE.DOUBLE;

    NavigationShowDelegate mNavigationShowDelegate;

    @Bean(MujiStatusOfStartUpManager.class)
    @NonConfigurationInstance
    MujiStatusOfStartUpManager statusOfStartUpManager;

    @Bean
    @NonConfigurationInstance
    MujiAccountInfoManager accountInfoManager;

    /**
     * Set by fragments that want call permission grants; stays null until one registers.
     */
    private RequestPermissionsResult mRequestPermissionsResult;
    private SearchShopFilterRequest mSearchShopFilterRequest;

    public void setSearchShopFilterRequest(SearchShopFilterRequest searchShopFilterRequest) {
        this.mSearchShopFilterRequest = searchShopFilterRequest;
    }

    public void setRequestPermissionsResult(RequestPermissionsResult requestPermissionsResult) {
        this.mRequestPermissionsResult = requestPermissionsResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "target" extra takes precedence over the intent's data URI; only one of them is
        // passed to the scheme helper, after the window's first layout, where the pager makes the
        // tab fragments that afterViews has set up.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("target") != null) {
                getWindow().getDecorView().post(() -> mSchemeHelper.jumpToPage(this, intent.getStringExtra("target")));
            } else if (intent.getDataString() != null) {
                getWindow().getDecorView().post(() -> mSchemeHelper.jumpToPage(this, intent.getDataString()));
            }
        }

        // The important notice is shown only when its preference flag is set and this is not the
        // first passport run; it is kept in a field so a rotation can dismiss it.
        if (mujiPreference.isShowImportantNotice().get() && !mujiPreference.isFirstPassport().get()) {
            mImportantNoticeDialog = ImportantNoticeDialogFragment_.builder().build();
            mImportantNoticeDialog.show(getSupportFragmentManager(), "ImportantNoticeDialogFragment");
        }
    }

    @AfterViews
    void afterViews() {
        // Runs before the early return, so the startup manager gets its context on every
        // afterViews call.
        statusOfStartUpManager.setRootContext(this);

        // The behind view of the sliding menu is also set before the early return, so
        // SlidingFragmentActivity has it on the first pass as well.
        setBehindContentView(R.layout.menu_frame);

        if (isFirstConfigurationChanged) {
            isFirstConfigurationChanged = false;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // The drawer fragment goes into the sliding menu's frame and also serves as the show
        // delegate that onOpen notifies.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        NavigationDrawerFragment mFrag = NavigationDrawerFragment_.builder().build();
        mNavigationShowDelegate = mFrag;
        t.add(R.id.menu_frame, mFrag);
        t.commit();

        // config SlidingMenu
        SlidingMenu mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setOnOpenListener(this);
        mSlidingMenu.setFadeDegree(0.5f);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Margin mode lets a drag open the menu only when it starts near the screen edge, within a
        // threshold of 30; changeBackStackStatus and onConfigurationChanged switch this to
        // TOUCHMODE_NONE whenever the tab has a back stack or the landscape overlay is up.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mSlidingMenu.setTouchmodeMarginThreshold(30);
        setSlidingActionBarEnabled(true);

        // The custom view inflated here supplies the title_image and title_text views that
        // showActionBarLogo, setActionBarTitle and getActionBarTitle look up.
        ActionBar mActionBar = CommonUtil.setActionBarTabMode(this);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_title)));
        ActionBar.LayoutParams actionbarLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mActionBar.setCustomView(LayoutInflater.from(this).inflate(R.layout.view_actionbar_layout, null), actionbarLayoutParams);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        SceneManager_.getInstance_(this).setViewPager(mViewPager);

        // Only page selection matters: it refreshes touch mode, icon and menu for the newly shown
        // tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("onPrepareOptionsMenu 0");
                changeBackStackStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With five pages, a limit of 5 keeps every tab fragment alive, so a tab's scene and back
        // stack survive switching away from it.
        mViewPager.setOffscreenPageLimit(5);

        // On the first passport run the pager opens on the passport tab (index 4); otherwise it
        // opens on news (index 0).
        if (mujiPreference.isFirstPassport().get())
            mViewPager.setCurrentItem(4);
        else
            mViewPager.setCurrentItem(0);

        mPagerTabHelper.checkTab();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the orientation request back to sensor, which undoes the portrait lock from
        // afterViews or from the rotation-disabled path.
        resetConfigurationChanged();
        setActionBarIcon();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first; the request itself runs on a background thread.
        runGetAreaApi();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The filter, help and notice dialogs are dismissed on any configuration change and their
        // fields nulled, so none is left open across the switch.
        if (mMenuDialog != null) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }

        if (mShopCategoryDialog != null) {
            mShopCategoryDialog.dismiss();
            mShopCategoryDialog = null;
        }

        if (mLineupDialog != null) {
            mLineupDialog.dismiss();
            mLineupDialog = null;
        }

        if (mImportantNoticeDialog != null) {
            mImportantNoticeDialog.dismiss();
            mImportantNoticeDialog = null;
        }

        // With rotation disabled, portrait is requested and the landscape overlay is skipped; the
        // orientation request is then set back to sensor through resetConfigurationChanged.
        if (!mujiPreference.isEnableRotate().get()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onConfigurationChanged(newConfig);
            resetConfigurationChanged();
            return;
        }

        ActionBar mActionBar = getActionBar();
        // Portrait: the action bar comes back, the over_view tag is cleared, and any overlay
        // fragment is removed. commitAllowingStateLoss lets the commit go through even after the
        // state has been saved. Touch mode then follows the current tab's back stack.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActionBar.show();

            mOverView.setTag("");

            mOverView.removeAllViews();
            Fragment overFragment = getSupportFragmentManager().findFragmentById(R.id.over_view);
            if (overFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(overFragment).commitAllowingStateLoss();
            }
            if (SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            else
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        } else {
            // Landscape: the action bar is hidden, drawers are closed, an ID card fragment is
            // added to over_view and tagged "ID_FRAGMENT", menu dragging is turned off, and an
            // open sliding menu is toggled shut.
            mActionBar.hide();
            mDrawerLayout.closeDrawers();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.over_view, IDCardFragment_.builder().build());
            transaction.commitAllowingStateLoss();
            mOverView.setTag("ID_FRAGMENT");
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            if (getSlidingMenu().isMenuShowing())
                toggle();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 机型旋转后向布局重置
     */
    void resetConfigurationChanged() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @OptionsItem(R.id.action_notification)
    void toggleNotification() {
        // Opens the notification screen as a ModalActivity_ hosting NotificationFragment_, with
        // the settings notification title.
        ModalActivity_.intent(this).fragmentClass(NotificationFragment_.class)
                .modalTitle(getResources().getString(R.string.settings_notification_title)).start();
    }

    @OptionsItem(R.id.action_search_filter)
    void actionSearchFilter(MenuItem item) {

        // The menu item's title holds the toggle state. From the search tab, a first tap sets the
        // title to cancel and swaps the pager tab for the filter tab. A second tap restores both,
        // tells the filter listener to cancel and forgets the saved choices.
        if (pagerTab.getVisibility() == View.VISIBLE && !getString(R.string.cancel).equals(item.getTitle().toString())) {

            item.setTitle(getString(R.string.cancel));
            pagerTab.setVisibility(View.INVISIBLE);
            filterTab.setVisibility(View.VISIBLE);
        } else {
            item.setTitle(getString(R.string.action_search_filter));
            pagerTab.setVisibility(View.VISIBLE);
            filterTab.setVisibility(View.INVISIBLE);
            mSearchShopFilterRequest.cancel();
            mCategoryListSave = null;
            mLineupListSave = null;
        }
    }

    @Click(R.id.bt_shop_category)
    void shopCategoryClicked() {
        // Both filter buttons, not only the tapped one, go through interLockByTimer before the
        // dialog opens.
        CommonUtil.interLockByTimer(mShopCategory);
        CommonUtil.interLockByTimer(mLineup);
        // The dialog opens with the last confirmed categories preselected; on the positive button
        // the new choice is saved and, if a filter listener is registered, sent to it.
        mShopCategoryDialog = DialogUtil.showCheckListDialog(this, null, shopCategoryItems, mCategoryListSave, new DialogUtil.DialogUtilCallbacks() {
            @Override
            public void callbackPositiveButton(ArrayList<Integer> chooseAry) {
                mCategoryListSave = chooseAry;

                if (mSearchShopFilterRequest != null)
                    mSearchShopFilterRequest.shopCategory(chooseAry);
            }
        });
    }

    @Click(R.id.bt_shop_lineup)
    void lineupClicked() {
        CommonUtil.interLockByTimer(mShopCategory);
        CommonUtil.interLockByTimer(mLineup);
        // Same flow as the category dialog, with lineup items, lineup choices and shopLineUp.
        mLineupDialog = DialogUtil.showCheckListDialog(this, null, shopLineupItems, mLineupListSave, new DialogUtil.DialogUtilCallbacks() {
            @Override
            public void callbackPositiveButton(ArrayList<Integer> chooseAry) {
                mLineupListSave = chooseAry;

                if (mSearchShopFilterRequest != null)
                    mSearchShopFilterRequest.shopLineUp(chooseAry);
            }
        });
    }

    @OptionsItem(R.id.action_stamp)
    void actionStamp() {
        // Pushes the check-in history fragment into tab 2's scene at checkin_area and shows the
        // back icon at once, without waiting for a back stack callback.
        SceneManager_.getInstance_(this).sceneTransaction(CheckInHistoryFragment_.builder().build(), 2, R.id.checkin_area);
        setActionBarIcon(true);
    }

    @OptionsItem(android.R.id.home)
    void actionHome() {
        // Home works as back while the current tab's scene stack can pop; otherwise it toggles the
        // sliding menu.
        if (SceneManager_.getInstance_(this).popBackStack(mViewPager.getCurrentItem()))
            return;
        else toggle();
    }

    @OptionsItem(R.id.action_share)
    void toggleShare() {
        // Sharing is only broadcast as a message through MessageCenter_; this activity does not
        // handle it further.
        BaseMessage msg = new BaseMessage();
        msg.setMsgId(MessageTable.MSG_CTL_TAP_SHARE_NEWS);
        MessageCenter_.getInstance_(this).sendMessage(msg);
    }

    @OptionsItem(R.id.action_news_list_single)
    void toggleNewsListModeSinge() {
        // Changes the mode, rebuilds the menu so it offers the other mode, and broadcasts a list
        // update so the news list redraws.
        newsListMode = NEWS_LIST_MODE.SINGLE;
        invalidateOptionsMenu();
        BaseMessage msg = new BaseMessage();
        msg.setMsgId(MessageTable.MSG_CTL_NEWS_LIST_UPDATE);
        MessageCenter_.getInstance_(this).sendMessage(msg);
    }


    @OptionsItem(R.id.action_news_list_double)
    void toggleNewsListModeDouble() {
        newsListMode = NEWS_LIST_MODE.DOUBLE;
        invalidateOptionsMenu();
        BaseMessage msg = new BaseMessage();
        msg.setMsgId(MessageTable.MSG_CTL_NEWS_LIST_UPDATE);
        MessageCenter_.getInstance_(this).sendMessage(msg);
    }

    @OptionsItem(R.id.action_help)
    void toggleHelp() {
        mMenuDialog = DialogUtil.showListDialog(this, null, mMainHelp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Items 0 to 2 each open a web view modal titled with the matching help string;
                // any other index only closes the dialog.
                switch (which) {
                    case 0:
                        ModalActivity_.intent(MainActivity.this).fragmentClass(InfoWebViewFragment_.class)
                                .url("https://www.shop.example/kr/passport/mile/")
                                .modalTitle(mMainHelp[which]).start();
                        break;
                    case 1:
                        ModalActivity_.intent(MainActivity.this).fragmentClass(InfoWebViewFragment_.class)
                                .url("https://www.shop.example/kr/mt/contact/passport/")
                                .modalTitle(mMainHelp[which]).start();
                        break;
                    case 2:
                        ModalActivity_.intent(MainActivity.this).fragmentClass(InfoWebViewFragment_.class)
                                .url("http://help.shop.example/mobile/voc/customerCenter.lecs")
                                .modalTitle(mMainHelp[which]).start();
                        break;
                }

                // The dialog is dismissed explicitly after any choice and the field cleared, so
                // onConfigurationChanged has nothing left to dismiss.
                if (mMenuDialog != null) {
                    mMenuDialog.dismiss();
                    mMenuDialog = null;
                }
            }
        }, true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called on every invalidateOptionsMenu; with no pager the menu is emptied and false hides
        // it.
        if (menu == null) return false;

        if (mViewPager == null) {
            menu.clear();
            return false;
        }

        // Every rebuild shows the pager tab and hides the filter tab, which ends any filter toggle
        // started from actionSearchFilter.
        pagerTab.setVisibility(View.VISIBLE);
        filterTab.setVisibility(View.GONE);
        showActionBarLogo();
        return setActionBarMenuInflater(menu);
    }

    private void showActionBarLogo() {
        ActionBar mActionBar = getActionBar();
        View mTitleImage = mActionBar.getCustomView().findViewById(R.id.title_image);
        TextView mTitleText = (TextView) mActionBar.getCustomView().findViewById(R.id.title_text);

        // News (0) and passport (4) show the logo image; search, check-in and favorite (1 to 3)
        // show the text title instead.
        switch (mViewPager.getCurrentItem()) {
            case 1: // search
            case 2: // check-in
            case 3: // favorite
                mTitleImage.setVisibility(View.GONE);
                mTitleText.setVisibility(View.VISIBLE);
                break;

            case 0: // news
            case 4: // passport
                mTitleImage.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
                break;
        }
    }

    private boolean setActionBarMenuInflater(Menu menu) {
        // Each rebuild restores the system brightness and forgets saved filter choices before
        // inflating the menu for the current tab.
        setScreenBrightnessNone();
        android.view.MenuInflater inflater = getMenuInflater();
        menu.clear();
        mCategoryListSave = null;
        mLineupListSave = null;

        // Example: on tab 0 with a back stack only share is shown; without one, news is shown plus
        // news_list_double when the mode is SINGLE, or news_list_single when it is DOUBLE. Tabs 2
        // to 4 show their menu only at the base scene, and tab 1 shows none.
        switch (mViewPager.getCurrentItem()) {
            case 0: // news
                if (SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
                    inflater.inflate(R.menu.share, menu);
                else {
                    inflater.inflate(R.menu.news, menu);
                    if (newsListMode.equals(NEWS_LIST_MODE.SINGLE))
                        inflater.inflate(R.menu.news_list_double, menu);
                    else inflater.inflate(R.menu.news_list_single, menu);
                }
                break;
            case 1: // search
                break;
            case 2: // check-in
                if (!SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
                    inflater.inflate(R.menu.stamp, menu);
                break;
            case 3: // favorite
                if (!SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
                    inflater.inflate(R.menu.favorite, menu);
                break;
            case 4: // passport
                if (!SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
                    inflater.inflate(R.menu.help, menu);
                break;
        }
        return true;
    }

    private void changeBackStackStatus() {
        // With a back stack, menu dragging is disabled so swipes reach the scene. Without one,
        // margin dragging is restored and the scene manager is told the tab is back at its base
        // fragment.
        if (SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()))
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        else {
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            SceneManager_.getInstance_(this).onScenceToBaseFragment(mViewPager.getCurrentItem());
        }

        setActionBarIcon();
    }

    private void setActionBarIcon() {
        LogUtil.d("mViewPager.getCurrentItem() :" + mViewPager.getCurrentItem());
        setActionBarIcon(SceneManager_.getInstance_(this).isBackStackEnable(mViewPager.getCurrentItem()));
    }

    private void setActionBarIcon(boolean isBack) {
        LogUtil.d("isBack :" + isBack);
        ActionBar actionBar = getActionBar();
        // Back mode replaces the home icon with a back icon and shows a "back" title.
        if (isBack) {
            actionBar.setIcon(R.drawable.ic_back);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.back);
        } else {
            actionBar.setDisplayShowTitleEnabled(false);

            // The home icon switches to the ic_home_ex variant when the startup response reports
            // any coupons or notices, for example a coupon count of 2 with a notice count of 0.
            if (statusOfStartUpManager.getResponse().getCouponCount() == 0 && statusOfStartUpManager.getResponse().getNoticeCount() == 0){
                actionBar.setTitle("");
                actionBar.setIcon(R.drawable.ic_home);
            } else {
                actionBar.setTitle("");
                actionBar.setIcon(R.drawable.ic_home_ex);
            }

            // Check-in and favorite put their tab name into the custom title view; the other tabs
            // keep whatever text it already holds.
            if (mViewPager.getCurrentItem() == 2)
                setActionBarTitle(getString(R.string.checkin_tab));
            else if (mViewPager.getCurrentItem() == 3)
                setActionBarTitle(getString(R.string.favorite_tab));
        }
        // The menu is rebuilt after every icon change, so back and base states always get matching
        // menu items.
        invalidateOptionsMenu();
    }

    @Override
    public void setActionBarTitle(String title) {
        LogUtil.d("setActionBarTitle title :" + title);
        // Returns quietly when the custom view or its title text is missing; after setting the
        // text, the logo and text visibility is applied again for the current tab.
        View mView = getActionBar().getCustomView();
        if (mView == null)
            return;
        TextView mTitle = (TextView) mView.findViewById(R.id.title_text);
        if (mTitle == null) return;
        mTitle.setText(title);
        showActionBarLogo();
    }

    @Override
    public String getActionBarTitle() {
        // Returns null when the custom view or its title text view is missing.
        View mView = getActionBar().getCustomView();
        if (mView == null) return null;
        TextView mTitle = (TextView) mView.findViewById(R.id.title_text);
        if (mTitle == null) return null;
        return mTitle.getText().toString();
    }

    @Override
    public void fragmentCreate(Fragment f) {
        // Tab fragments register their child fragment manager here, so back stack changes inside
        // any tab reach onBackStackChanged and then changeBackStackStatus.
        f.getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void fragmentDestory(Fragment f) {
        // Unregisters, so a fragment that has been destroyed no longer triggers back stack
        // refreshes.
        f.getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        changeBackStackStatus();
    }

    @Override
    public void onOpen() {
        // The delegate is null until afterViews has built the drawer fragment, so an open before
        // then notifies no one.
        if (mNavigationShowDelegate != null)
            mNavigationShowDelegate.navigationShowed();
    }

    @Override
    public void setScreenBrightnessFull() {
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        // 1.0 is full brightness for this window only; setScreenBrightnessNone's -1 hands control
        // back to the system setting.
        mLayoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(mLayoutParams);
    }

    @Override
    public void setScreenBrightnessNone() {
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.screenBrightness = -1f;
        getWindow().setAttributes(mLayoutParams);
    }

    @Override
    public void statusOfStartUpSuccess() {
        // After startup status arrives, tabs and the action bar icon are refreshed, because the
        // coupon and notice counts pick the home icon.
        checkTab();
    }

    @Override
    public void statusOfStartUpError() {
    }

    /**
     * REUSE runs the call directly when already on the UI thread and posts it to the UI thread
     * otherwise.
     */
    @UiThread(propagation = Propagation.REUSE)
    void checkTab() {
        mPagerTabHelper.checkTab();
        setActionBarIcon();
    }

    public void changeTab(int index) {
        // The target tab's back stack is cleared first, so the tab always opens at its base
        // fragment.
        SceneManager_.getInstance_(this).clearBackStack(index);
        this.mPagerTabHelper.tabChange(index);
        this.mViewPager.setCurrentItem(index);
    }

    /**
     * NEWS, SEARCH, CHECK_IN, FAVORITE, PASSPORT
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new fragment is registered with SceneManager_ under its position; a position
            // outside 0 to 4 would register and return null.
            BaseTabFragmant mFrag = null;
            switch (position) {
                case 0:
                    mFrag = NewsFragment_.builder().build();
                    break;
                case 1:
                    mFrag = SearchFragment_.builder().build();
                    break;
                case 2:
                    mFrag = CheckInBaseFragment_.builder().build();
                    break;
                case 3:
                    mFrag = FavoriteFragment_.builder().build();
                    break;
                case 4:
                    mFrag = PassportFragment_.builder().build();
                    break;
                default:
                    break;
            }
            SceneManager_.getInstance_(MainActivity.this).setFragment(mFrag, position);
            return mFrag;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the adapter treat every page as changed, so all pages are
            // recreated whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }

    /**
     * Double-press-to-exit flag: set on the first unhandled back press and cleared 2000 ms later
     * by resetBackKeyMark.
     */
    private boolean mBackKeyOnceDown = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            this.getPackageManager();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Configuration config = getResources().getConfiguration();
                if (null != config) {

                    // In landscape, back is consumed and does nothing, so the ID card overlay
                    // stays up. In portrait, a scene pop has priority over exiting.
                    if (Configuration.ORIENTATION_LANDSCAPE != config.orientation) {
                        mCategoryListSave = null;
                        mLineupListSave = null;
                        if (SceneManager_.getInstance_(this).popBackStack(mViewPager.getCurrentItem())) {
                            changeBackStackStatus();
                            return true;
                        }

                        // Example: a press at 0 s shows the quit hint and sets the flag; a second
                        // press at 1 s goes to super and leaves; a second press at 3 s finds the
                        // flag cleared and shows the hint again.
                        if (mBackKeyOnceDown) {
                            return super.onKeyDown(keyCode, event);
                        }

                        mBackKeyOnceDown = true;
                        Toast.makeText(this,
                                getResources().getText(R.string.quit_hint),
                                Toast.LENGTH_SHORT).show();
                        resetBackKeyMark();
                    }
                }
                return true;
            }
            // Keys other than back go to the default handling; any exception is printed and also
            // ends in the default handling.
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the UI thread 2000 ms after being called, which sets the window for a second back
     * press.
     */
    @UiThread(propagation = Propagation.REUSE, delay = 2000)
    void resetBackKeyMark() {
        mBackKeyOnceDown = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @UiThread(propagation = Propagation.REUSE)
    void updateMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d("intent target :" + intent.getStringExtra("target"));
        // An open sliding menu is closed first; unlike onCreate, the jump runs at once, since the
        // pager and tabs already exist.
        if (getSlidingMenu().isMenuShowing())
            toggle();

        if(intent != null){
            if(intent.getStringExtra("target") != null){
                this.mSchemeHelper.jumpToPage(this, intent.getStringExtra("target"));
            } else if(intent.getDataString() != null){
                this.mSchemeHelper.jumpToPage(this, intent.getDataString());
            }
        }
    }

    @Background
    void runGetAreaApi() {
        // Runs on a background thread; the response is saved to the database and to a file under
        // "GETAREALIST" only when result code 0 comes back.
        ResponseEntity<GetAreaListWithShopResponse> res = mApiHelper.getAreaListWithShop();
        if (res != null && res.hasBody()) {
            GetAreaListWithShopResponse re = res.getBody();
            if (re.getResultCode(this) == 0) {
                insertCountryList(re);
                DataSaveUtil.objWriter(this, re, "GETAREALIST");
            }
        }
    }

    public void insertCountryList(GetAreaListWithShopResponse result) {
        if (result == null || result.getCountryList() == null) return;
        // All saves run in one ActiveAndroid transaction. If any save throws, endTransaction runs
        // without setTransactionSuccessful, so the whole batch is rolled back. A null result or
        // country list returns before anything is written.
        ActiveAndroid.beginTransaction();
        try {
            for (Area area : result.getArea2()) {
                area.save();
            }
            for (Country country : result.getCountryList()) {
                country.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0 is handled, and only a granted single CALL_PHONE request is passed
        // on, to the registered listener if there is one.
        switch (requestCode) {
            case 0:
                if (permissions != null && permissions.length == 1 && Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(mRequestPermissionsResult != null) mRequestPermissionsResult.callPhoneGranted();
                    }
                } else if (permissions != null && permissions.length == 2 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[1])) {
                    if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        int result = grantResults[1];
                    }
                } else if (permissions != null && permissions.length == 1 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    if (grantResults.length == 1) {
                        int result = grantResults[0];
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Clicks from alert dialog fragments are ignored here.
     */
    @Override
    public void onDialogClick(int which, String tag) {}

}
