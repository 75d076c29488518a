/*
 * Runtime wiring subclass for BarcodeScanActivity. onCreate installs this instance's notifier
 * while init_ creates the preference, registers the listener and drops the title bar. It then
 * restores the previous notifier and sets the barcode layout. Each setContentView override fires
 * onViewChanged, which binds the layout fields, hooks the close button and calls afterViews.
 * IntentBuilder_ launches the screen from a Context, a framework Fragment or a support Fragment,
 * choosing the start call that can deliver the result back.
 */
package kor.com.mujipassport.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarcodeScanActivity_ extends BarcodeScanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; the setContentView overrides notify it so onViewChanged runs after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class for getBean/putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that registerOnViewChangedListener inside init_
        // attaches this activity to onViewChangedNotifier_. It is put back afterwards so other
        // objects keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it triggers onViewChanged and therefore
        // afterViews, which starts the camera permission check.
        setContentView(kor.com.mujipassport.android.app.R.layout.activity_barcode);
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static BarcodeScanActivity_.IntentBuilder_ intent(Context context) {
        return new BarcodeScanActivity_.IntentBuilder_(context);
    }

    public static BarcodeScanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BarcodeScanActivity_.IntentBuilder_(fragment);
    }

    public static BarcodeScanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BarcodeScanActivity_.IntentBuilder_(fragment);
    }

    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mBarcodeScanViewLayout and mView are used by onResume and onWindowFocusChanged, so the
        // layout must contain both ids.
        mBarcodeScanViewLayout = ((RelativeLayout) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.barcode_layout));
        mView = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.barcode_frame);
        View view_top_close_button = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.top_close_button);
        // The close button is optional; a click handler is attached only when the layout has one.
        if (view_top_close_button!= null) {
            view_top_close_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }

            }
            );
        }
        // Runs on every notifyViewChanged, so each setContentView call repeats the permission
        // check.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BarcodeScanActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor; startForResult prefers
         * fragmentSupport_, then fragment_.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BarcodeScanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the Intent targets this
            // class from that activity.
            super(fragment.getActivity(), BarcodeScanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BarcodeScanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
