/*
 * Shows one fragment, whose class arrives in the launching intent, full screen under a custom
 * title bar with close, back, refresh, detail and right-hand text controls. After the views are
 * injected, afterViews sets up the bar from the extras and replaces the content container with a
 * new instance of that class, passing it the whole extras bundle as arguments. Back-stack changes
 * swap the close control for the back control and forward the event to an optional listener that
 * fragments can register. Fragments reach the activity through setters and the brightness,
 * title-bar and lifecycle interfaces it implements. When opened from the news list, a detail menu
 * clips or unclips the shown news item through background API calls whose results update the item
 * on the UI thread.
 */
package kor.com.mujipassport.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import kor.com.mujipassport.android.app.fragment.IDCardFragment_;
import kor.com.mujipassport.android.app.fragment.NewsListFragment;
import kor.com.mujipassport.android.app.fragment.WebViewBaseFragment;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper;
import kor.com.mujipassport.android.app.helper.FragmentLifeDelegate;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.manager.SceneManager;
import kor.com.mujipassport.android.app.manager.SceneManager_;
import kor.com.mujipassport.android.app.model.BindResultModel;
import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.observer.ActionBarRequest;
import kor.com.mujipassport.android.app.observer.RequestPermissionsResult;
import kor.com.mujipassport.android.app.observer.ScreenBrightnessRequest;
import kor.com.mujipassport.android.app.observer.SearchShopFilterRequest;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.ResponseEntity;

@EActivity
public class ModalActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener, AlertDialogFragment.OnAlertDialogClickListener, ScreenBrightnessRequest, ActionBarRequest, FragmentLifeDelegate{

    /**
     * Tag under which the hosted content fragment is added to the content container.
     */
    public final static String TAG_MODAL = "ModalActivity";
    /**
     * Injected from the launching intent's extras; because afterViews hands the whole extras
     * bundle to the hosted fragment as its arguments, that fragment receives these same values as
     * well.
     */
    @Extra
    String fromClassName;
    @Extra
    Class fragmentClass;
    @Extra
    String fromMujiMenuClip;
    @Extra
    String fromMujiMenuUnclip;
    @Extra
    News newsItem;
    @Extra
    BaseComment baseComment;
    @Extra
    String fromMujiMenuShare;
    @Extra
    String fromMujiMenuBrowser;
    @Extra
    String url;
    @Extra
    String netstoreLink;
    @Extra
    JanItem currentItem;
    @Extra
    String comment;
    @Extra
    String sJanCode;
    @Extra
    boolean sendToFBFlag;
    @Extra
    String shareTitle;
    @Extra
    String shareDescription;
    @Extra
    String shareUrl;
    /**
     * Read as text, not as a boolean: only the exact string "true" turns the right-hand label into
     * an open-in-browser action for url.
     */
    @Extra
    String isOpenBrowser;
    @Extra
    boolean commentLinkFlag;
    @Extra
    String commentId;
    @Extra
    String shopCd;
    @Extra
    String nickname;
    @Extra
    boolean isFirstRestore;
    @Extra
    int pageType;
    @Extra
    int giftCouponPageTag;
    @Extra
    int autherFlag;
    @Extra
    String jan;
    @Extra
    BindResultModel bindResultModel;
    @ViewById
    ImageView refreshBtn;
    @ViewById
    ImageView closeBtn;
    @ViewById
    ImageView detailBtn;
    @ViewById
    Button backBtn;
    @ViewById
    TextView titleTextView;
    @ViewById
    TextView rightMenuView;
    @Bean
    MujiAccountInfoManager accountInfoManager;
    @Extra
    String modalTitle;
    @Extra
    String titleName;
    @Extra
    String standardName;
    @Extra
    String productImgUrl;
    @Extra
    String shopId;
    @Extra
    Double lat;
    @Extra
    Double lon;
    /**
     * Labels of the news detail menu; rebuilt on every tap so the clip/unclip label and the share
     * entry follow the current state.
     */
    String[] mFromMujiHelp;
    /**
     * Open news detail menu, kept so the item handler can dismiss it and clear the reference after
     * any choice.
     */
    AlertDialog mShareDialog;
    @Extra
    boolean isFirstRegist;
    @Extra
    String couponCode;
    @Pref
    MujiPreference_ mujiPreference;
    /**
     * Optional extra listener that onBackStackChanged calls after its own title-bar updates.
     */
    FragmentManager.OnBackStackChangedListener mListener = null;
    @Bean FavoriteAnimationHelper mFavoriteUtil;
    private SearchShopFilterRequest mSearchShopFilterRequest;
    @Bean MujiApiHelper mApiHelper;

    private RequestPermissionsResult mRequestPermissionsResult;
    /**
     * News-slot fragment that SceneManager held before fragmentCreate replaced it, kept so
     * fragmentDestory can put it back.
     */
    private Fragment mTabFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCustomBackStackChangedListener(FragmentManager.OnBackStackChangedListener listener){
        mListener = listener;
    }

    public void setSearchShopFilterRequest(SearchShopFilterRequest request) {
        mSearchShopFilterRequest = request;
    }

    public void setRequestPermissionsResult(RequestPermissionsResult result) {
        mRequestPermissionsResult = result;
    }

    /**
     * Runs once the injected views exist, so every title-bar view used here is already non-null;
     * the fragment is built last, after the bar is configured.
     */
    @AfterViews
    void afterViews() {
        // On first registration the close control is hidden, so leaving this screen depends on the
        // back stack or the hosted fragment.
        if (isFirstRegist) {
            closeBtn.setVisibility(View.GONE);
        }
        // Registered here so that fragments pushed by the hosted fragment switch the bar between
        // close and back.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        titleTextView.setText(modalTitle);
        if(!TextUtils.isEmpty(isOpenBrowser) && "true".equals(isOpenBrowser)) {
            refreshBtn.setVisibility(View.GONE);
            detailBtn.setVisibility(View.GONE);
            setRightMenuViewText(getString(R.string.open_browser_label));
            setRightMenuViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mWebIntent = new Intent();
                    mWebIntent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    mWebIntent.setData(contentUrl);
                    mWebIntent.setData(contentUrl);
                    startActivity(mWebIntent);
                }
            });
        }
        // Only when opened from the news list does the detail control appear; its menu depends on
        // newsItem being present.
        if(!TextUtils.isEmpty(fromClassName) && NewsListFragment.class.getName().equals(fromClassName)) {
            refreshBtn.setVisibility(View.GONE);
            detailBtn.setVisibility(View.VISIBLE);
            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mFromMujiMenu;
                    // The first menu label reflects the current clip state: flag 1 offers unclip,
                    // any other value offers clip.
                    if(newsItem.getClipFlag().equals(1)) {
                        mFromMujiMenu = fromMujiMenuUnclip;
                    }else{
                        mFromMujiMenu = fromMujiMenuClip;
                    }
                    // The share entry is offered only when account info is loaded and its Facebook
                    // flag is nonzero; otherwise the menu has two entries.
                    if (accountInfoManager.getAccountInfoResponse() != null
                            && accountInfoManager.getAccountInfoResponse().getFacebookFlag().intValue() != 0) {
                        mFromMujiHelp = new String[]{mFromMujiMenu, fromMujiMenuShare,
                                fromMujiMenuBrowser};
                    } else {
                        mFromMujiHelp = new String[]{mFromMujiMenu,
                                fromMujiMenuBrowser};
                    }
                    mShareDialog = DialogUtil.showListDialog(ModalActivity.this, null, mFromMujiHelp, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 toggles the clip state; indices 1 and 2 both launch
                            // ACTION_VIEW on url. For example, with the Facebook flag 0 the menu
                            // is [clip, browser] and index 1 opens the page; with a nonzero flag
                            // it is [clip, share, browser] and indices 1 and 2 each open the page.
                            switch (which) {
                                case 0:
                                    if(newsItem.getClipFlag().equals(0)) {
                                        clipNews();
                                    }else{
                                        unclipNews();
                                    }
                                    break;
                                case 1:
                                case 2:
                                    Intent mWebIntent = new Intent();
                                    mWebIntent.setAction(Intent.ACTION_VIEW);
                                    Uri contentUrl = Uri.parse(url);
                                    mWebIntent.setData(contentUrl);
                                    mWebIntent.setData(contentUrl);
                                    startActivity(mWebIntent);
                                    break;
                                default:
                                    break;
                            }
                            // Dismissed after any choice, including unmatched indices, and the
                            // field is cleared so a later tap builds a fresh dialog.
                            if (mShareDialog != null) {
                                mShareDialog.dismiss();
                                mShareDialog = null;
                            }

                        }
                    }, true);
                }
            });
        }

        getActionBar().hide();
        Fragment fragment = null;
        try {
            // The full intent extras become the fragment's arguments, so it reads the same keys
            // this activity injects. If instantiation throws, the error is only logged and the
            // content container stays empty.
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so anything already in the content container is swapped out
            // for the new fragment.
            ft.replace(R.id.content, fragment, TAG_MODAL);
            ft.commit();
        } catch (InstantiationException e) {
            LogUtil.e(e);
        } catch (IllegalAccessException e) {
            LogUtil.e(e);
        }
    }

    @Click
    void closeBtnClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The exit animation is applied right after finishing so the modal fades in beneath and slides
     * down on close, whichever path calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_down);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // With rotation enabled by preference, landscape lays an ID card fragment over the content
        // and portrait clears that overlay; otherwise the screen is locked back to portrait.
        if (mujiPreference.isEnableRotate().get()) {
            //idcardモーダル専用
            if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((RelativeLayout) findViewById(R.id.over_view)).removeAllViews();
                // Both the overlay's views and its fragment are removed, so returning to portrait
                // leaves no stale card behind.
                Fragment overFragment = getSupportFragmentManager().findFragmentById(R.id.over_view);
                if (overFragment != null) {
                    // Allowing state loss keeps the commit from throwing if the configuration
                    // change arrives after the state has been saved.
                    getSupportFragmentManager().beginTransaction().remove(overFragment).commitAllowingStateLoss();
                }
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.over_view, IDCardFragment_.builder().build());
                ft.commitAllowingStateLoss();
            }
            super.onConfigurationChanged(newConfiguration);
        } else {
            // Requests portrait again after any rotation while the preference is off.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onConfigurationChanged(newConfiguration);
        }
    }

    public void setRightMenuViewText(String textValue) {
        rightMenuView.setText(textValue);
    }

    public void setRightMenuViewListener(View.OnClickListener listener) {
        rightMenuView.setOnClickListener(listener);
    }

    /**
     * Web fragments get the first chance to consume back by going back in their own history; the
     * first one that returns true stops the search.
     */
    @Click
    void onBackBtnClicked(){
		 List<Fragment> fragments = getSupportFragmentManager().getFragments();
		 for (int i = 0; i < fragments.size(); ++i) {
		     Fragment fragment = fragments.get(i);
		     if(fragment instanceof WebViewBaseFragment){
		    	 if(((WebViewBaseFragment) fragment).onWebViewBack()){
		    		 return;
		    	 }
		     }
		 }

		 // Falls through to onBackPressed, which does nothing in landscape.
		 onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        //キーボード残り対応
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A nonempty back stack shows the back button; when the stack empties, the title is reset
        // to modalTitle, since pushed fragments may have changed it, and close returns.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setBackBtn();
        }else{
            titleTextView.setText(modalTitle);
            setCloseBtn();
        }
        // The custom listener runs after the bar is updated, so it sees the final button state.
        if (null != mListener) mListener.onBackStackChanged();
    }

    /**
     * Public entry point for fragments; delegates to progress, which subclasses can override.
     */
    public void showProgress(boolean progress) {
        progress(progress);
    }

    protected void progress(boolean progress) {
        if (progress) {
            ProgressManager.show(ModalActivity.this);
        } else {
            ProgressManager.dismiss();
        }
    }

    /**
     * Shows the back button and hides the close control.
     */
    public void setBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);
        closeBtn.setImageResource(R.drawable.nav_btn_back);
    }

    /**
     * Hides the back button and shows the close control with the close icon.
     */
    public void setCloseBtn() {
        backBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setImageResource(R.drawable.nav_btn_close);
    }

    /**
     * Only the positive button of a dialog tagged "version_alert" acts: it opens this app's store
     * listing through a market URI; every other button or tag is ignored.
     */
    @Override
    public void onDialogClick(int button, String tag) {
        if (button != Dialog.BUTTON_POSITIVE) {
            return;
        }
        if ("version_alert".equals(tag)) {
            Intent mCallIntent = new Intent(Intent.ACTION_VIEW);
            Uri uriUrl = Uri.parse("market://details?id=kor.com.mujipassport.android.app");
            mCallIntent.setData(uriUrl);
            startActivity(mCallIntent);
        }
    }

    @Override
    public void onBackPressed() {
        final Configuration configuration = getResources().getConfiguration();
        // Back is swallowed in landscape, and also when no configuration is available; only a
        // known non-landscape orientation lets the default handling pop the back stack or finish.
        if (configuration != null && Configuration.ORIENTATION_LANDSCAPE != configuration.orientation) {
            super.onBackPressed();
        }
    }

    @Override
    public void setScreenBrightnessFull() {
        //明るめ設定
        final WindowManager.LayoutParams lParams = getWindow().getAttributes();
        // A value of 1 is full brightness for this window only; the system setting is not changed.
        lParams.screenBrightness = (float) 1;
        getWindow().setAttributes(lParams);
    }

    @Override
    public void setScreenBrightnessNone() {
        //端末のデフォルトに戻す
        final WindowManager.LayoutParams lParams = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the window override, so the user's system brightness
        // applies again.
        lParams.screenBrightness =  WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lParams);
    }

    @Override
    public void setActionBarTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Always returns null; the title shown in titleTextView is not read back here.
     */
    @Override
    public String getActionBarTitle() {
        return null;
    }

    @Override
    public void fragmentCreate(Fragment fragment) {
        // The news screens go into the news slot's container, so the news fragment shown here
        // takes that slot while it lives and hands it back when destroyed.
        mTabFragment = SceneManager_.getInstance_(this).getFragment(SceneManager.FRAGMENT_INDEX_NEWS);
        SceneManager_.getInstance_(this).setFragment(fragment, SceneManager.FRAGMENT_INDEX_NEWS);
    }

    @Override
    public void fragmentDestory(Fragment fragment) {
        SceneManager_.getInstance_(this).setFragment(mTabFragment, SceneManager.FRAGMENT_INDEX_NEWS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. It fires callPhoneGranted only when exactly one
        // CALL_PHONE permission was requested and its single result is 0, PERMISSION_GRANTED; a
        // denial, another permission or an unregistered callback does nothing.
        switch (requestCode) {
            case 0: {
                if (permissions != null && permissions.length == 1 && "android.permission.CALL_PHONE".equals(permissions[0]) && grantResults.length == 1) {
                    if (0 == grantResults[0]) {
                        if (mRequestPermissionsResult != null) {
                            mRequestPermissionsResult.callPhoneGranted();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs on a background thread because it makes a network call; a null response or one without
     * a body is dropped silently and the UI is left unchanged.
     */
    @Background
    void clipNews(){
        ResponseEntity<MujiApiResponse> clipResult = mApiHelper.addClipNews(newsItem.getNewsId());
        if (clipResult != null && clipResult.hasBody()) {
            clipNewsReslt(clipResult.getBody());
        }
    }

    /**
     * Posted back to the UI thread; only result code 0 marks the item clipped, so the next menu
     * offers unclip, and plays the pin animation.
     */
    @UiThread
    void clipNewsReslt(MujiApiResponse response){
        if(response.getResultCode(this) == 0){
            newsItem.setClipFlag(1);
            mFavoriteUtil.executeAddFavoriteAnimation(R.drawable.big_pin_a);
        }
    }

    /**
     * Background counterpart of clipNews for removing the clip; the same null and empty-body rules
     * apply.
     */
    @Background
    void unclipNews(){
        ResponseEntity<MujiApiResponse> unclipResult = mApiHelper.deleteClipNews(newsItem.getNewsId());
        if (unclipResult != null && unclipResult.hasBody()) {
            unclipNewsReslt(unclipResult.getBody());
        }
    }

    /**
     * Result code 0 marks the item unclipped, so the next menu offers clip again, and plays the
     * removal animation; any other code leaves the flag as it was.
     */
    @UiThread
    void unclipNewsReslt(MujiApiResponse response){
        if(response.getResultCode(this) == 0){
            newsItem.setClipFlag(0);
            mFavoriteUtil.executeDelFavoriteAnimation(R.drawable.big_pin);
        }
    }

}
