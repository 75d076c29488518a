/*
 * Runs the first-launch flow: a pager of five pages (begin, three intro pages, agreement), with a
 * header, next button and page indicator that follow the current page. Agreeing first loads shop
 * data if it is not loaded yet and waits for a shop-load message. It then registers an account
 * unless a barcode of at least 12 characters is already stored. After a successful registration
 * and account-info refresh, the intro version is saved and the notice screen opens. A restore
 * started from the begin page comes back as a restore-success message and jumps to the agreement
 * page. Push and link intents are forwarded to SchemeHelper.
 */
package kor.com.mujipassport.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.adapter.ViewPagerAdapter;
import kor.com.mujipassport.android.app.fragment.RestoreFragment_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.SchemeHelper;
import kor.com.mujipassport.android.app.listener.AccountInfoCallback;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.RegistAccountResponse;
import kor.com.mujipassport.android.app.msg.BaseMessage;
import kor.com.mujipassport.android.app.msg.MessageCenter;
import kor.com.mujipassport.android.app.msg.MessageListenerDelegate;
import kor.com.mujipassport.android.app.msg.MessageTable;
import kor.com.mujipassport.android.app.service.MujiApiService_;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.util.DataSaveUtil;
import kor.com.mujipassport.android.app.util.DialogUtil;
import kor.com.mujipassport.android.app.util.FcmPushUtil;
import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.util.VersionUtil;
import kor.com.mujipassport.android.app.view.IndicatorView;
import kor.com.mujipassport.android.app.view.Introduce1View;
import kor.com.mujipassport.android.app.view.Introduce1View_;
import kor.com.mujipassport.android.app.view.Introduce2View;
import kor.com.mujipassport.android.app.view.Introduce2View_;
import kor.com.mujipassport.android.app.view.Introduce3View;
import kor.com.mujipassport.android.app.view.Introduce3View_;
import kor.com.mujipassport.android.app.view.IntroduceAgreeView;
import kor.com.mujipassport.android.app.view.IntroduceAgreeView_;
import kor.com.mujipassport.android.app.view.IntroduceBeginView;
import kor.com.mujipassport.android.app.view.IntroduceBeginView_;
import kor.com.mujipassport.android.app.view.MujiViewPager;

import org.springframework.http.ResponseEntity;

public class IntroduceActivity extends FragmentActivity
    implements AccountInfoCallback, View.OnClickListener, AlertDialogFragment.OnAlertDialogClickListener, MessageListenerDelegate {
    MujiApiHelper mApiHelper;
    MessageCenter messageCenter;
    SchemeHelper mSchemeHelper;

    TextView mIntroduceHeader;
    Button mNextBtn;
    IndicatorView mPageIndicator;
    MujiPreference_ pref;
    MujiViewPager container;

    MujiAccountInfoManager mMujiAccountInfoManager;

    private int old = 0;
    private boolean isRestore = false;
    private static final int INTRO_PAGE_TWO = 1;
    String versionName;

    //for android 13 updated
    private final ActivityResultLauncher<String> requestPermissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            // The launcher is created in a field initializer, so it is registered before the
            // activity starts, as registerForActivityResult requires.
            if (!isGranted) {
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
            }
        });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkNotificationPermission();
    }

    private void checkNotificationPermission() {
        // Notification permission is only requested on API 33 and up. It is skipped when already
        // granted or when a rationale should be shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from messageCenter, which it joins for restore and shop-load
        // messages.
        messageCenter.removeListener(this);
    }

    void initConfig() {
        messageCenter.registerListener(this, MessageTable.MSG_CTL_RESTORE_SUCCESS);

        // The cache is cleared right away only if storage write is already granted. Otherwise
        // storage and accounts are requested together, and onRequestPermissionsResult clears the
        // cache if storage comes back granted.
        if (checkSelfPermissionStorage(this)) {
            DataSaveUtil.deleteCache(this);
        }

        IntroduceBeginView view0 = IntroduceBeginView_.build(this);
        view0.bindListener(this);

        Introduce1View view2 = Introduce1View_.build(this);

        Introduce2View view3 = Introduce2View_.build(this);

        Introduce3View view4 = Introduce3View_.build(this);
        view4.bindListener(this);

        IntroduceAgreeView view5 = IntroduceAgreeView_.build(this);
        view5.bindListener(this);

        // Page order matters: 0 is begin, 1 to 3 are intro pages and 4 is agreement. The indexes 3
        // and 4 used elsewhere depend on it.
        final List<View> pages = new ArrayList<View>();
        pages.add(view0);
        pages.add(view2);
        pages.add(view3);
        pages.add(view4);
        pages.add(view5);

        // Swiping stays off until the startup button on page 0 turns it on.
        container.setScrollble(false);
        container.setAdapter(new ViewPagerAdapter(pages));

        // The indicator covers the three intro pages; pages 1 to 3 map to indicator positions 0 to
        // 2 by subtracting one.
        mPageIndicator.setIndicatorView(3, IndicatorView.VIEW_KIND_IMAGEVIEW, R.drawable.page_introduce_on,
            R.drawable.page_indicator_off, 3);

        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Coming back to page 0 locks swiping again.
                if (position == 0) {
                    container.setScrollble(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Page-dependent UI is updated when the pager reaches the settling state. Pages 1
                // to 3 show the indicator and next button, while pages 0 and 4 hide them.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (container.getCurrentItem() > 0 && container.getCurrentItem() < 4) {
                        mPageIndicator.setVisibility(View.VISIBLE);
                        mIntroduceHeader.setText(R.string.intro_welcome_title);
                        mNextBtn.setVisibility(View.VISIBLE);

                        // old holds the page seen at the start of a drag or at the last idle. For
                        // example, dragging from page 1 to 2 gives old=1 and current=2, so the
                        // indicator moves to position 1; a drag that snaps back leaves it alone.
                        if (old != container.getCurrentItem()) {
                            mPageIndicator.nextAction(container.getCurrentItem() -1);
                        }

                    } else {
                        mPageIndicator.setVisibility(View.GONE);
                        mNextBtn.setVisibility(View.GONE);
                        if (container.getCurrentItem() == 0) {
                            mPageIndicator.nextAction(0);
                            mIntroduceHeader.setText(R.string.intro_welcome_title);
                        } else {
                            // Only page 4 reaches this branch, so the header switches to the
                            // agreement title and the indicator rests on its last position, 2.
                            mIntroduceHeader.setText(R.string.side_menu_agreement);
                            mPageIndicator.nextAction(2);
                        }
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    old = container.getCurrentItem();

                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    old = container.getCurrentItem();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.intro_agree_btn:

            // Shop data is loaded first; the flow continues in getMessage when
            // MSG_CTL_SHOP_LOAD_FINISH arrives.
            if (!pref.isShopLoad().get()) {
                progress(true);
                messageCenter.registerListener(this, MessageTable.MSG_CTL_SHOP_LOAD_FINISH);
                MujiApiService_.intent(this).getModifiedShopArray(pref.updateShopDate().get()).start();
            } else {
                // a barcode shorter than 12 digits counts as not registered yet
                if (pref.barcodeNo().get().isEmpty() || pref.barcodeNo().get().length() < 12) {
                    // Registration runs whether or not GET_ACCOUNTS is granted; the check only
                    // decides the flag passed on.
                    checkSelfPermissionAccounts(this);
                } else {
                    onRegisterResultSuccess();
                }
            }
            break;

        case R.id.intro_startup_btn:
            // Moves from the begin page to the first intro page and unlocks swiping.
            container.setCurrentItem(INTRO_PAGE_TWO);
            container.setScrollble(true);
            break;

        case R.id.intro_restore_btn:
            // Restore runs in a modal screen; success comes back here as MSG_CTL_RESTORE_SUCCESS.
            ModalActivity_.intent(IntroduceActivity.this).fragmentClass(RestoreFragment_.class).isFirstRestore(true)
                .modalTitle(getResources().getString(R.string.settings_restore_title)).start();
            break;

        default:
            break;
        }
    }

    void registAccountContinue(boolean isPermitted) {
        // Progress is hidden again in onRegisterResultSuccess, in getAccountInfoError, or below on
        // a non-zero result code.
        progress(true);
        String pushRegistId = pref.pushRegistrId().get();
        if (isPermitted) {
            // When permitted, an empty stored push id falls back to the FCM token and then to a
            // fixed marker. When not permitted, the stored value is sent as it is, which may be
            // empty.
            if (TextUtils.isEmpty(pushRegistId)) {
                pushRegistId = FcmPushUtil.getFcmPushToken(this);
            }
            if (TextUtils.isEmpty(pushRegistId)) {
                pushRegistId = "NotAllowToPush";
            }
        }

        // The response comes back from this call directly and is checked right below.
        ResponseEntity<RegistAccountResponse> res = mApiHelper.registAccount(null, null, pushRegistId);

        if (res != null && res.hasBody()) {
            RegistAccountResponse body = res.getBody();
            // Result code 0 is success. The barcode and PIN are saved, then account info is
            // refreshed with this activity as the AccountInfoCallback, so getAccountInfoSuccess or
            // getAccountInfoError follows.
            if (body != null && body.getResultCode(this) == 0) {
                pref.barcodeNo().put(body.getBarcodeNo());
                pref.barcodePin().put(body.getBarcodePin());
                mMujiAccountInfoManager.refreshAccountInfoResponse(this);
            } else {
                progress(false);
            }
        } else {
            // No response or an empty body shows a retry dialog. Its positive button reruns the
            // permission check and registration through onDialogClick.
            DialogUtil.showNetworkErrorRetryDialog(this);
        }
    }

    void onRegisterResultSuccess() {
        PackageInfo pInfo = null;
        pInfo = VersionUtil.getPackageInfo(this);

        // The running version name is stored as introduceVersion. pInfo is used without a null
        // check.
        pref.edit().introduceVersion().put(pInfo.versionName).apply();
        ImportantNoticeActivity_.intent(IntroduceActivity.this).start();
        progress(false);
        // finish removes the intro, so going back from the notice screen does not reopen it.
        finish();
    }

    @Override
    public void onDialogClick(int which, String tag) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // Only the network-error dialog is handled here; other tags are ignored.
        if (DialogUtil.NET_ERROR_TAG.equals(tag)) {
            checkSelfPermissionAccounts(this);
        }
    }

    void onNextBtnDown() {

        // From page 3 the next step is the agreement page, so the indicator and button are hidden.
        // Otherwise the indicator moves to the current index; for example, from page 1 it moves to
        // position 1 as the pager moves to page 2.
        if (container.getCurrentItem() == 3) {
            mPageIndicator.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
        } else {
            mPageIndicator.nextAction(container.getCurrentItem());
        }

        container.setCurrentItem(container.getCurrentItem() + 1);
    }

    @Override
    public void onListenerExit() {

    }

    @Override
    public void getMessage(BaseMessage msg) {
        switch (msg.getMsgId()) {
        case MSG_CTL_SHOP_LOAD_FINISH:
            // Uses the same rule as the agree button: an empty barcode or one shorter than 12
            // characters means a new account must be registered.
            if (pref.barcodeNo().get().isEmpty() || pref.barcodeNo().get().length() < 12) {
                checkSelfPermissionAccounts(this);
            } else {
                onRegisterResultSuccess();
            }
            break;

        case MSG_CTL_RESTORE_SUCCESS:
            // After a restore, the flow skips straight to the agreement page with the indicator
            // and button hidden.
            isRestore = true;
            container.setCurrentItem(4);
            mPageIndicator.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }

    @Override
    public void getAccountInfoSuccess() {
        onRegisterResultSuccess();
    }

    @Override
    public void getAccountInfoError() {
        progress(false);
    }

    // region <permission>----------------------------------------------
    private boolean checkSelfPermissionAccounts(Activity activity) {
        // Both branches continue registration; the return value only reports whether the
        // permission is granted.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            registAccountContinue(true);
            return true;
        }
        else {
            registAccountContinue(false);
            return false;
        }
    }

    private boolean checkSelfPermissionStorage(Activity activity) {
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else {
            // Both permissions are requested together with request code 0, and the answer is
            // handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String [] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS},
                0);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single GET_ACCOUNTS result continues registration with the grant, and a granted
        // storage result in the first entry clears the cache.
        if (permissions != null && permissions.length == 1 && Manifest.permission.GET_ACCOUNTS.equals(permissions[0])) {
            // Registration counts as permitted only when exactly one result is present and it is
            // granted.
            registAccountContinue(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        } else if (permissions != null && permissions.length >= 1 &&
            Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) &&
            grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DataSaveUtil.deleteCache(this);
        }
    }

    // endregion---------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void progress(boolean onOff) {

        if (onOff) {
            // Progress is shown and dismissed through ProgressManager.
            ProgressManager.show(this);
        } else {
            ProgressManager.dismiss();
        }
    }

    // region <push>----------------------------------------------------
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("intent target :" + intent.getStringExtra("target"));

        if (intent != null) {
            // The push target extra and the data URI are each passed to jumpToPage. If both are
            // present, both are handled, target first.
            if (intent.getStringExtra("target") != null) {
                mSchemeHelper.jumpToPage(this, intent.getStringExtra("target"));
            }

            if (intent.getDataString() != null) {
                mSchemeHelper.jumpToPage(this, intent.getDataString());
            }
        }
    }
    // endregion-------------------------------------------------------------

}
