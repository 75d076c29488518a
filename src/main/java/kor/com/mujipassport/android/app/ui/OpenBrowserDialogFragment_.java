/*
 * Completes OpenBrowserDialogFragment. Before the parent's onCreate, onCreate creates the
 * preference wrapper and copies the "url" argument into the url field, so the yes button and the
 * rotation check have what they read. FragmentBuilder_.url stores the address in the Bundle that
 * build() attaches. The fragment keeps the inflated root view for lookups while its view exists.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenBrowserDialogFragment_
    extends OpenBrowserDialogFragment
    implements HasViews, BeanHolder
{

    public final static String URL_ARG = "url";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so this instance's notifier is current
        // only while init_ and super.onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preference is set first and does not depend on arguments, so it exists even when no
        // arguments were given.
        mujiPreference = new MujiPreference_(getActivity());
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OpenBrowserDialogFragment_ .FragmentBuilder_ builder() {
        return new OpenBrowserDialogFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without a url argument the field stays null, and the yes button passes that null on.
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OpenBrowserDialogFragment_.FragmentBuilder_, OpenBrowserDialogFragment>
    {


        @Override
        public OpenBrowserDialogFragment build() {
            // Returns this subclass so that injection happens in onCreate; calling build() without
            // url() leaves url null.
            OpenBrowserDialogFragment_ fragmentOpenBrowserDialog_ = new OpenBrowserDialogFragment_();
            fragmentOpenBrowserDialog_.setArguments(args);
            return fragmentOpenBrowserDialog_;
        }

        public OpenBrowserDialogFragment_ .FragmentBuilder_ url(String url) {
            // Example: builder().url(u).build().show(fm, TAG) shows a dialog whose yes button
            // opens u.
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
