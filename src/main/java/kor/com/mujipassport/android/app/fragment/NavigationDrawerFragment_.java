/*
 * Extends NavigationDrawerFragment with AndroidAnnotations wiring: during onCreate it supplies the
 * preference, manager and API helper fields, and once the view exists it looks up the drawer's
 * widgets, attaches one click handler per button, then calls afterViews. The view lookup is driven
 * by a per-fragment OnViewChangedNotifier that onViewCreated fires, which calls back onViewChanged
 * with this fragment as the source of views. Four methods re-route calls to the parent: the header
 * image and account data are applied on the UI thread, while image saving runs on a background
 * executor. View references are cleared in onDestroyView so the next onCreateView and
 * onViewCreated pass binds them afresh.
 */
package kor.com.mujipassport.android.app.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.manager.MujiStatusOfStartUpManager_;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationDrawerFragment_
    extends NavigationDrawerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; onCreate makes it the current one while init_ registers
     * this object, so only this fragment's onViewCreated triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, set in onCreateView and nulled in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, so the
        // registration inside init_ lands on onViewChangedNotifier_; restoring the old one
        // afterwards keeps later registrations by other components from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so callers get
        // null; onViewChanged tolerates that through its per-view null checks.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins, and the drawer layout is inflated only when the
        // parent returns none; attachToRoot is false because the fragment manager attaches the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        }
        // The same view is kept in contentView_ so the lookups in onViewChanged search this
        // hierarchy.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every bound view stops the fragment, which can outlive its view on the back
        // stack, from holding the old hierarchy; onViewChanged reassigns all of them when a new
        // view is created.
        contentView_ = null;
        mUserHeadImg = null;
        mUserName = null;
        mUserAtribute = null;
        birthdayBtn = null;
        mNewsHint = null;
        mNotificationHint = null;
        mCouponHint = null;
        mAccountRegistBtn = null;
        mHelpButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each dependency is built from the hosting activity, which is attached while onCreate
        // runs; the API helper also receives this fragment.
        mujiPreference = new MujiPreference_(getActivity());
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        statusOfStartUpManager = MujiStatusOfStartUpManager_.getInstance_(getActivity());
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so the call reaches onViewChanged below, which
        // binds views and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating instances: builder().build() yields this subclass carrying the
     * arguments collected in the builder's bundle.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_, NavigationDrawerFragment >
    {


        @Override
        public NavigationDrawerFragment build() {
            // Instantiates this subclass, not the parent, so the injection and view binding above
            // take effect; args is the bundle accumulated by FragmentBuilder.
            NavigationDrawerFragment_ fragment_ = new NavigationDrawerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Per-instance bean store keyed by class; getBean returns null for a class never put, and
     * putBean replaces any earlier bean stored for the same class.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>,Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Hands the parent's implementation to UiThreadExecutor with a 0 ms delay, so a caller on a
     * background thread can update the header image without touching views off the main thread.
     */
    void setHeadImage(final Bitmap image) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the parent's method; a plain setHeadImage call
                // here would re-enter this override and post itself again without end.
                NavigationDrawerFragment_.super.setHeadImage(image);
            }

        }, 0);
    }

    /**
     * Same main-thread handoff as setHeadImage, used for filling in the account fields from the
     * response.
     */
    void setAccountData(final GetAccountInfoResponse accountInfo) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Qualified super call for the same reason as in setHeadImage: an unqualified call
                // would come back to this override.
                NavigationDrawerFragment_.super.setAccountData(accountInfo);
            }

        }, 0);
    }

    /**
     * Runs the parent's save off the main thread through BackgroundExecutor with zero delay, so
     * decoding and writing the image does not block the UI.
     */
    void saveImageWithBitmap(final Bitmap image) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    NavigationDrawerFragment_.super.saveImageWithBitmap(image);
                } catch (Throwable e) {
                    // Any throwable from the save goes to the process-wide default handler, as an
                    // uncaught error on this thread would, instead of being lost inside the
                    // executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same background handoff as saveImageWithBitmap, for an image given by URI.
     */
    void saveImageWithUri(final Uri mImageCaptureUri) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    NavigationDrawerFragment_.super.saveImageWithUri(mImageCaptureUri);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the layout lacks the id or no view exists; the field
        // then stays null and the matching listener below is skipped.
        mUserHeadImg = ((ImageView) hasViews.internalFindViewById(R.id.user_icon_imageview));
        mUserName = ((TextView) hasViews.internalFindViewById(R.id.user_name_textview));
        mUserAtribute = ((TextView) hasViews.internalFindViewById(R.id.user_atribute_textview));
        birthdayBtn = ((TextView) hasViews.internalFindViewById(R.id.birthday_registration_button));
        mNewsHint = ((TextView) hasViews.internalFindViewById(R.id.news_hint));
        mNotificationHint = ((TextView) hasViews.internalFindViewById(R.id.notification_hint));
        mCouponHint = ((TextView) hasViews.internalFindViewById(R.id.coupon_hint));
        mAccountRegistBtn = ((Button) hasViews.internalFindViewById(R.id.account_registration_button));
        mHelpButton = ((Button) hasViews.internalFindViewById(R.id.help_button));
        // Views used only to receive clicks are held in locals, not fields, since nothing outside
        // this method needs them.
        View newsButton = hasViews.internalFindViewById(R.id.news_button);
        View notificationButton = hasViews.internalFindViewById(R.id.notification_button);
        View couponButton = hasViews.internalFindViewById(R.id.coupon_button);
        View mileHistoryButton = hasViews.internalFindViewById(R.id.mile_history_button);
        View purchaseHistoryButton = hasViews.internalFindViewById(R.id.purchase_history_button);
        View pointHistoryButton = hasViews.internalFindViewById(R.id.point_history_button);
        View giftListButton = hasViews.internalFindViewById(R.id.gift_list_button);
        View navigationButtonMouth = hasViews.internalFindViewById(R.id.navigation_button_mouth);
        View giftHistoryButton = hasViews.internalFindViewById(R.id.gift_history_button);
        View tutorialButton = hasViews.internalFindViewById(R.id.tutorial_button);
        View webMujiTopButton = hasViews.internalFindViewById(R.id.web_muji_top_button);
        View signUpButton = hasViews.internalFindViewById(R.id.sign_up_button);
        View userInfoButton = hasViews.internalFindViewById(R.id.user_info_button);
        View pushSettingButton = hasViews.internalFindViewById(R.id.push_setting_button);
        View reinstallButton = hasViews.internalFindViewById(R.id.reinstall_button);
        View navigationButtonDeleteAccount = hasViews.internalFindViewById(R.id.navigation_button_delete_account);
        View navigationButtonConfirmIdPin = hasViews.internalFindViewById(R.id.navigation_button_confirm_id_pin);
        View agreementButton = hasViews.internalFindViewById(R.id.agreement_button);
        View versionButton = hasViews.internalFindViewById(R.id.version_button);
        // Every listener forwards through NavigationDrawerFragment_.this to a parent handler;
        // tapping the head image starts setLocalImage.
        if (mUserHeadImg!= null) {
            mUserHeadImg.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.setLocalImage();
                }

            }
            );
        }
        if (newsButton!= null) {
            newsButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.newsListClicked();
                }

            }
            );
        }
        if (notificationButton!= null) {
            notificationButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.notificationListClicked();
                }

            }
            );
        }
        if (couponButton!= null) {
            couponButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.couponClicked();
                }

            }
            );
        }
        if (mileHistoryButton!= null) {
            mileHistoryButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.mileHistoryClicked();
                }

            }
            );
        }
        if (purchaseHistoryButton!= null) {
            purchaseHistoryButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.purchaseHistoryClicked();
                }

            }
            );
        }
        if (pointHistoryButton!= null) {
            pointHistoryButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.pointHistoryClicked();
                }

            }
            );
        }
        if (giftListButton!= null) {
            giftListButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.giftListClicked();
                }

            }
            );
        }
        // The view navigation_button_mouth is wired to mouthClicked.
        if (navigationButtonMouth!= null) {
            navigationButtonMouth.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.mouthClicked();
                }

            }
            );
        }
        if (giftHistoryButton!= null) {
            giftHistoryButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.giftHistoryClicked();
                }

            }
            );
        }
        if (tutorialButton!= null) {
            tutorialButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.tutorialClicked();
                }

            }
            );
        }
        if (webMujiTopButton!= null) {
            webMujiTopButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.mujiTopClicked();
                }

            }
            );
        }
        if (signUpButton!= null) {
            signUpButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.signUpClicked();
                }

            }
            );
        }
        if (userInfoButton!= null) {
            userInfoButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.userInfoClicked();
                }

            }
            );
        }
        if (pushSettingButton!= null) {
            pushSettingButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.pushSettingClicked();
                }

            }
            );
        }
        // The view reinstall_button is wired to restoreClicked, so ids and handler names do not
        // always match; check both before renaming either.
        if (reinstallButton!= null) {
            reinstallButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.restoreClicked();
                }

            }
            );
        }
        if (navigationButtonDeleteAccount!= null) {
            navigationButtonDeleteAccount.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.deleteAccountClicked();
                }

            }
            );
        }
        if (navigationButtonConfirmIdPin!= null) {
            navigationButtonConfirmIdPin.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.idConfrimClicked();
                }

            }
            );
        }
        if (agreementButton!= null) {
            agreementButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.agreementClicked();
                }

            }
            );
        }
        if (versionButton!= null) {
            versionButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.versionClicked();
                }

            }
            );
        }
        // mHelpButton, birthdayBtn and mAccountRegistBtn are fields, so their listeners are
        // attached to the same references the parent can read and change.
        if (mHelpButton!= null) {
            mHelpButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.helpClicked();
                }

            }
            );
        }
        if (birthdayBtn!= null) {
            birthdayBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.birthdayRegistration();
                }

            }
            );
        }
        if (mAccountRegistBtn!= null) {
            mAccountRegistBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationDrawerFragment_.this.accountRegistration();
                }

            }
            );
        }
        // Called last, once every field is bound and every listener attached, so the parent's
        // afterViews can use all of them.
        afterViews();
    }

}
