/*
 * Fills a navigation drawer with the user's nickname, birthday, avatar and unread notice and
 * coupon counts, and turns each drawer row into a launch of ModalActivity_ hosting the matching
 * screen. Account data is read from the account info manager in afterViews and again in every
 * onResume. onResume then calls navigationShowed, which reloads the cached avatar and the badge
 * counts from the start-up status manager. Changing the avatar runs as a chain: the image button
 * shows a confirm dialog, the positive click starts an image picker, and onActivityResult decodes
 * the result. The result is cut into a circle and cached as the UserImg file in the cache
 * directory, which loadUserImg reads back later.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.IOException;
import java.io.InputStream;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.helper.NavigationShowDelegate;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetStatusOfStartUpResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment_;
import kor.com.mujipassport.android.app.ui.OpenBrowserDialogFragment_;
import kor.com.mujipassport.android.app.util.BitmapUtils;
import kor.com.mujipassport.android.app.util.MujiPreference_;

/**
 * The fragment acts as the drawer content, as the delegate told when the drawer is shown, as the
 * listener for its own confirm dialog, and as a touch listener that keeps the parent from stealing
 * a gesture.
 */
@EFragment(R.layout.fragment_navigation_drawer)
public class NavigationDrawerFragment extends Fragment implements View.OnTouchListener, NavigationShowDelegate, AlertDialogFragment.OnAlertDialogClickListener {

    @ViewById(R.id.navigation_drawer_user_image)
    ImageView mUserHeadImg;
    @ViewById(R.id.navigation_drawer_user_name)
    TextView mUserName;
    /**
     * Shows the birthday as month and day, or a hyphen string when no birthday is set.
     */
    @ViewById(R.id.navigation_drawer_user_atribute)
    TextView mUserAtribute;
    /**
     * Hidden by setAccountData once a Facebook or Instagram flag is positive; nothing in this
     * class makes it visible again.
     */
    @ViewById(R.id.navigation_drawer_button_account_regist)
    Button mAccountRegistBtn;
    /**
     * Hidden once a birthday is known, so a user can only reach birthday entry from here while it
     * is empty.
     */
    @ViewById(R.id.navigation_drawer_birthday_set_button)
    TextView birthdayBtn;
    @ViewById(R.id.navigation_drawer_news_hint)
    TextView mNewsHint;
    /**
     * Badge holding the unread notice count; navigationShowed hides it when the count is zero or
     * less.
     */
    @ViewById(R.id.navigation_drawer_notification_hint)
    TextView mNotificationHint;
    @ViewById(R.id.navigation_drawer_coupon_hint)
    TextView mCouponHint;
    @ViewById(R.id.navigation_drawer_help_button)
    Button mHelpButton;

    @Pref
    MujiPreference_ mujiPreference;

    @Bean
    MujiAccountInfoManager mMujiAccountInfoManager;

    @Bean
    MujiApiHelper mApiHelper;

    @Bean
    MujiStatusOfStartUpManager statusOfStartUpManager;

    /**
     * The path is the same one that saveImageWithBitmap and saveImageWithUri write to. A missing
     * or unreadable file gives null, and the placeholder image from the layout then stays in
     * place.
     */
    void loadUserImg() {
        Bitmap userImg = BitmapUtils.retrieveBitmap(getActivity().getCacheDir() + "/UserImg");
        if (userImg != null) {
            setHeadImage(userImg);
        }
    }


    /**
     * Setting the image is skipped when the fragment has no view, since the bound ImageView would
     * then be stale or null.
     */
    void setHeadImage(Bitmap bitmap) {
        if (getView() != null) {
            mUserHeadImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs once the annotated views are bound. It fills the account fields from whatever response
     * the manager already holds and waits for no network call.
     */
    @AfterViews
    void afterViews() {
        GetAccountInfoResponse response = mMujiAccountInfoManager.getAccountInfoResponse();

        if (response != null) {
            setAccountData(response);
        }


    }

    /**
     * The view guard keeps the bound widgets usable, and the activity guard keeps getString from
     * failing while the fragment is detached. A null response changes nothing, so the widgets keep
     * their earlier text.
     */
    void setAccountData(GetAccountInfoResponse response) {

        if (getView() == null) {
            return;
        }

        if (response == null) {
            return;
        }

        if (getActivity() == null) return;

        if ((response.getFacebookFlag() > 0) || (response.getInstagramFlag() > 0)) {
            mAccountRegistBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(response.getNickName())) {
            mUserName.setText(response.getNickName());
        } else {
            mUserName.setText(getString(R.string.no_data_hyphen));
        }

        if ((response.getBirthday() != null) && (response.getBirthday().length() > 0)) {
            // birthday is yyyyMMdd
            String day = response.getBirthday().substring(6, 8);
            String month = response.getBirthday().substring(4, 6);
            mUserAtribute.setText(month + getString(R.string.month) + day + getString(R.string.day));
            birthdayBtn.setVisibility(View.GONE);
        } else {
            mUserAtribute.setText(getString(R.string.no_data_hyphen));
        }
    }

    /**
     * Opens a yes/cancel dialog with this fragment as its listener, so the positive answer comes
     * back through onDialogClick.
     */
    @Click(R.id.navigation_drawer_user_image_button)
    void setLocalImage() {
        AlertDialogFragment dialog = AlertDialogFragment_.builder().message(getString(R.string.settings_local_image_save_tip)).positiveButtonText(getString(R.string.yes)).negativeButtonText(getString(R.string.cancel)).build();
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "AlertDialogFragment");
    }

    @Click(R.id.navigation_drawer_news_button)
    void newsListClicked() {
        // Each drawer row below follows one pattern: it launches ModalActivity_ with the screen
        // class to host and a title string, and some rows add a page URL or a page tag.
        ModalActivity_.intent(getActivity()).fragmentClass(NewsFragment_.class).modalTitle(getResources().getString(R.string.title_news)).start();
    }

    @Click(R.id.navigation_drawer_notification_button)
    void notificationListClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(NotificationFragment_.class).modalTitle(getString(R.string.notification)).start();
    }

    @Click(R.id.navigation_drawer_coupon_button)
    void couponClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(CouponListFragment_.class).modalTitle(getResources().getString(R.string.side_menu_coupon)).start();
    }

    @Click(R.id.navigation_drawer_mile_history_button)
    void mileHistoryClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(MileHistoryFragment_.class).modalTitle(getResources().getString(R.string.mile_history_recorder)).start();
    }

    @Click(R.id.navigation_drawer_purchase_history_button)
    void purchaseHistoryClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(PurchaseHistoryFragment_.class).modalTitle(getResources().getString(R.string.side_menu_purchase_history)).start();
    }

    @Click(R.id.navigation_drawer_point_history_button)
    void pointHistoryClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(PointHistoryFragment_.class).modalTitle(getResources().getString(R.string.point_history_list_title)).start();
    }

    @Click(R.id.navigation_drawer_gift_coupon_button)
    void giftListClicked() {
        // giftCouponPageTag(0) is handed to the hosted screen together with the title.
        ModalActivity_.intent(getActivity()).fragmentClass(GiftCouponTabFragment_.class).modalTitle(getResources().getString(R.string.side_menu_ex_coupon)).giftCouponPageTag(0).start();
    }

    @Click(R.id.navigation_drawer_mouth_button)
    void mouthClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(WantHoldCommentFragment_.class).modalTitle(getString(R.string.want_hold_comment_history)).start();
    }

    @Click(R.id.navigation_drawer_gift_history_button)
    void giftHistoryClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(GiftCouponHistoryTabFragment_.class).modalTitle(getResources().getString(R.string.gift_list_point_title)).start();
    }

    @Click(R.id.navigation_drawer_tutorial_button)
    void tutorialClicked() {
        // Loads a fixed guide page inside the in-app web view screen, whereas the store top row
        // below hands its URL to a browser dialog.
        ModalActivity_.intent(getActivity()).fragmentClass(InfoWebViewFragment_.class).url("https://www.store.example/kr/guide/").modalTitle(getResources().getString(R.string.side_menu_tutorial)).start();

    }

    @Click(R.id.navigation_drawer_muji_top_button)
    void mujiTopClicked() {
        // Unlike the other rows, this one shows a dialog fragment over the current screen and
        // starts no modal activity.
        OpenBrowserDialogFragment_.builder().url("http://m.store-kr.example/mobile/display/displayShop.lecs?storeNo=1&siteNo=13013&displayNo=MJ5A01A01&influx_channel_no=104835&influx_channel_detail_no=393653").build().show(getFragmentManager(), "OpenBrowserDialogFragment");
    }

    @Click(R.id.navigation_drawer_account_button)
    void signUpClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(SignUpSettingsFragment_.class).modalTitle(getResources().getString(R.string.side_menu_sign_up)).start();
    }

    @Click(R.id.navigation_drawer_user_atribute_button)
    void userInfoClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(UserInfoSettingsFragment_.class).modalTitle(getResources().getString(R.string.side_menu_user_info_title)).start();
    }

    @Click(R.id.navigation_drawer_push_setting_button)
    void pushSettingClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(PushSettingFragment_.class).modalTitle(getResources().getString(R.string.side_menu_push_setting_title)).start();
    }

    @Click(R.id.navigation_drawer_restore_button)
    void restoreClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(RestoreFragment_.class).modalTitle(getResources().getString(R.string.settings_restore_title)).start();
    }

    @Click(R.id.navigation_drawer_account_delete_button)
    void deleteAccountClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(AccountDeleteFragment_.class).modalTitle(getString(R.string.side_menu_delete_account_title)).start();
    }

    @Click(R.id.navigation_drawer_id_info_confirm_button)
    void idConfrimClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(ConfirmIdPinFragment_.class).modalTitle(getString(R.string.side_menu_confirm_id_pin_title)).start();
    }

    @Click(R.id.navigation_drawer_agreement_button)
    void agreementClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(AgreementViewFragment_.class).modalTitle(getResources().getString(R.string.side_menu_agreement)).start();
    }

    @Click(R.id.navigation_drawer_version_button)
    void versionClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(VersionInfoFragment_.class).modalTitle(getResources().getString(R.string.side_menu_version)).start();
    }

    @Click(R.id.navigation_drawer_help_button)
    void helpClicked() {
        ModalActivity_.intent(getActivity()).fragmentClass(InfoWebViewFragment_.class).url("https://www.store.example/kr/mt/contact/").modalTitle(getResources().getString(R.string.side_menu_help)).start();
    }

    @Click(R.id.navigation_drawer_birthday_set_button)
    void birthdayRegistration() {
        // Opens the same user info screen as userInfoClicked, but with the settings title, so the
        // birthday can be filled in.
        ModalActivity_.intent(getActivity()).fragmentClass(UserInfoSettingsFragment_.class).modalTitle(getResources().getString(R.string.settings_user_info)).start();

    }

    @Click(R.id.navigation_drawer_button_account_regist)
    void accountRegistration() {
        // Goes to the same sign-up screen as signUpClicked.
        ModalActivity_.intent(getActivity()).fragmentClass(SignUpSettingsFragment_.class).modalTitle(getResources().getString(R.string.side_menu_sign_up)).start();

    }

    /**
     * Reapplies account data on each resume, so edits made in the modal screens appear when the
     * user returns. It then refreshes the avatar and badges through navigationShowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetAccountInfoResponse response = mMujiAccountInfoManager.getAccountInfoResponse();

        if (response != null) {
            setAccountData(response);
        }

        navigationShowed();
    }

    @Override
    public void navigationShowed() {
        loadUserImg();

        GetStatusOfStartUpResponse response = statusOfStartUpManager.getResponse();

        if (response.getNoticeCount() > 0) {
            // The empty string concatenation turns the int count into text; for example, a count
            // of 3 is shown as "3".
            mNotificationHint.setText(response.getNoticeCount() + "");
            mNotificationHint.setVisibility(View.VISIBLE);

        } else {
            mNotificationHint.setVisibility(View.GONE);
        }

        if (response.getCouponCount() > 0) {
            mCouponHint.setText(response.getCouponCount() + "");
            mCouponHint.setVisibility(View.VISIBLE);
        } else {
            mCouponHint.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDialogClick(int which, String tag) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            //获取图片
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            // The openable category limits the picker to content that can be opened as a stream,
            // which saveImageWithUri depends on.
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            getImage.setType("image/*");
            // These extras ask the picker for a square 80 by 80 crop returned inline as a bitmap,
            // so onActivityResult handles both a content URI and an inline "data" bitmap.
            getImage.putExtra("crop", "true");
            getImage.putExtra("aspectX",1);
            getImage.putExtra("aspectY",1);
            getImage.putExtra("outputX", 80);
            getImage.putExtra("outputY", 80);
            getImage.putExtra("return-data", true);

            // Request code 1000 is the value onActivityResult checks to recognise this pick.
            startActivityForResult(getImage, 1000);
        }
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with other codes, a cancelled result or no intent go to the superclass.
        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK) & (data != null)) {

            Uri fileUri = data.getData();

            Bitmap photo = null;

            if (fileUri != null) {
                // A URI is preferred over the inline bitmap; when a URI is present, photo stays
                // null and the bitmap branch below does not run.
                saveImageWithUri(fileUri);
            }

            else{
                Bundle extras = data.getExtras();

                if (extras != null) {
                    // The inline bitmap is the small image a picker returns when it honours
                    // return-data.
                    photo = extras.getParcelable("data");

                }
            }

            if (photo != null) {
                saveImageWithBitmap(photo);
            }




        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The bitmap is scaled to the current size of the avatar view and cut into a circle. It is
     * then cached at the shared path, so later calls to loadUserImg show it, and finally
     * displayed.
     */
    void saveImageWithBitmap(Bitmap originBitmap) {


        originBitmap = Bitmap.createScaledBitmap(originBitmap, mUserHeadImg.getWidth(), mUserHeadImg.getHeight(), true);
        originBitmap = BitmapUtils.getCircleBitmap(originBitmap);
        BitmapUtils.cacheBitmap(originBitmap, getActivity().getCacheDir() + "/UserImg");

        setHeadImage(originBitmap);
    }

    /**
     * Decodes the picked image in two passes so that a large photo is not loaded at full size. The
     * first pass reads only the bounds, which drive the sample size computed from the view's width
     * and height. The second pass decodes the subsampled pixels.
     */
    void saveImageWithUri(Uri fileUri) {
        try {
            InputStream is = getActivity().getContentResolver().openInputStream(fileUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is,null, opts);

            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, mUserHeadImg.getWidth(), mUserHeadImg.getHeight());

            // The bounds pass uses up the stream, so it is closed and the URI is opened again
            // before the real decode.
            is.close();

            is = getActivity().getContentResolver().openInputStream(fileUri);
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            bitmap = BitmapUtils.getCircleBitmap(bitmap, mUserHeadImg.getWidth());
            BitmapUtils.cacheBitmap(bitmap, getActivity().getCacheDir() + "/UserImg");


            is.close();

            // Only this URI path records "Local" in the preference; saveImageWithBitmap does not
            // touch it.
            mujiPreference.userImageUrl().put("Local");

            setHeadImage(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // drawerlayout touchevent


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Claiming ACTION_DOWN and asking the parent not to intercept keeps the drawer container
        // from taking over the gesture that starts on this view. Returning true for the down event
        // makes the view receive the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        // Later events in the gesture are not consumed here, so they continue to the view's own
        // handling.
        return false;
    }


}
