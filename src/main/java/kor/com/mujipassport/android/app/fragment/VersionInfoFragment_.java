/*
 * Gives the version fragment its view and fills it. onCreateView inflates the version info layout
 * when the parent returns none, and onViewCreated fires the notifier registered during onCreate.
 * onViewChanged then binds mVersionText and calls afterViews to write the version. onDestroyView
 * drops both references so no destroyed view is kept.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionInfoFragment_
    extends VersionInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while init_ and the parent's onCreate run,
        // so the registration lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has set the root view, and again after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Null means the parent supplies no view, so the layout is inflated unattached; the
        // fragment system adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_versioninfo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mVersionText is bound again in onViewChanged when a new view is created.
        mVersionText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VersionInfoFragment_ .FragmentBuilder_ builder() {
        return new VersionInfoFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews runs, because afterViews writes the version into mVersionText.
        mVersionText = ((TextView) hasViews.internalFindViewById(R.id.version_text));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VersionInfoFragment_ .FragmentBuilder_, VersionInfoFragment>
    {


        @Override
        public VersionInfoFragment build() {
            // Creates the generated subclass so the view wiring applies, and passes along the
            // builder's arguments.
            VersionInfoFragment_ fragment_ = new VersionInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
