/*
 * Subclass that wires ImportantNoticeActivity to its layout. onCreate creates the preference and
 * API helper, registers this instance for view-change notification and then sets the layout.
 * Setting the layout triggers onViewChanged, which looks up the two text views and two buttons,
 * attaches click handlers and finally calls afterViews. The static intent methods return a builder
 * that starts this screen from a context, a platform fragment or a support fragment. The bean map
 * stores objects by class for getBean and putBean.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportantNoticeActivity_
    extends ImportantNoticeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's one while init_ runs, so
        // registerOnViewChangedListener in init_ attaches to onViewChangedNotifier_. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last because setContentView fires onViewChanged, and that runs
        // afterViews, which needs mujiPreference from init_ to be set already.
        setContentView(R.layout.activity_important_notice);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApiHelper = MujiApiHelper_.getInstance_(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound whichever way the content is
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImportantNoticeActivity_ .IntentBuilder_ intent(Context context) {
        return new ImportantNoticeActivity_ .IntentBuilder_(context);
    }

    public static ImportantNoticeActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ImportantNoticeActivity_ .IntentBuilder_(fragment);
    }

    public static ImportantNoticeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ImportantNoticeActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T > T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRestoreId = ((TextView) hasViews.internalFindViewById(R.id.settings_restore_id));
        mRestorePin = ((TextView) hasViews.internalFindViewById(R.id.settings_restore_pin));
        View view_mail_button = hasViews.internalFindViewById(R.id.mail_button);
        View view_start_button = hasViews.internalFindViewById(R.id.start_button);
        // A button id missing from the layout leaves that button without a handler instead of
        // throwing.
        if (view_mail_button!= null) {
            view_mail_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mailBtnClicked();
                }
            }
            );
        }
        if (view_start_button!= null) {
            view_start_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    startBtnClicked();
                }
            }
            );
        }
        // afterViews runs only after the text views above are assigned, because it writes into
        // them.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImportantNoticeActivity_ .IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor. A builder
         * made from a context leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImportantNoticeActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context for building the intent.
            super(fragment.getActivity(), ImportantNoticeActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ImportantNoticeActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start goes through the support fragment first, then the platform fragment, then
            // the context. This way the result goes back to whichever object created the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
