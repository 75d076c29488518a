/*
 * Subclass that wires DeleteAccountDialog at runtime using the AndroidAnnotations API. In
 * onCreate, before the parent's onCreate, init_ fills mujiPreference and mApiHelper, so the parent
 * can use both from the start of its lifecycle. No arguments are injected, and the builder only
 * makes a new instance with its arguments Bundle attached. It also keeps the content view between
 * onCreateView and onDestroyView for view lookups, and a map of beans keyed by class.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeleteAccountDialog_
    extends DeleteAccountDialog
    implements HasViews, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class, so storing a second one for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // This notifier is active only during init_ and the parent's onCreate; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        mujiPreference = new MujiPreference_(getActivity());
        // The helper is obtained from the activity with this fragment passed as the second
        // argument; it needs an attached activity, which is the case by onCreate.
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeleteAccountDialog_ .FragmentBuilder_ builder() {
        return new DeleteAccountDialog_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<DeleteAccountDialog_.FragmentBuilder_, DeleteAccountDialog> {

        @Override
        public DeleteAccountDialog build() {
            DeleteAccountDialog_ fragment_ = new DeleteAccountDialog_();
            // The builder offers no setters, so these arguments are whatever the base builder
            // holds.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
