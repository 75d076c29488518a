/*
 * Subclass that wires FirstPassportDialogFragment at runtime using the AndroidAnnotations API. It
 * has nothing to inject, so init_ is empty, and the builder just creates an instance with its
 * arguments Bundle attached. It still installs its own view-change notifier during onCreate and
 * restores the previous one afterwards. It keeps the content view between onCreateView and
 * onDestroyView so lookups by id work only while a view exists, and it keeps a map of beans keyed
 * by class. The guide behaviour itself lives entirely in the parent.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstPassportDialogFragment_
    extends FirstPassportDialogFragment
    implements HasViews, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The notifier swap covers only init_ and the parent's onCreate, so registrations in those
        // calls go to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // No content view means null, both before onCreateView and after onDestroyView.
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

    /**
     * Empty because this fragment has no injected fields or arguments.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FirstPassportDialogFragment_ .FragmentBuilder_ builder() {
        return new FirstPassportDialogFragment_ .FragmentBuilder_();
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

    public static class FragmentBuilder_ extends FragmentBuilder<FirstPassportDialogFragment_.FragmentBuilder_, FirstPassportDialogFragment> {

        @Override
        public FirstPassportDialogFragment build() {
            FirstPassportDialogFragment_ fragment_ = new FirstPassportDialogFragment_();
            // No setters exist, so these arguments carry nothing the parent reads.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
