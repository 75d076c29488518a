/*
 * Extends AgreementViewFragment with its lifecycle wiring. It inflates
 * fragment_side_menu_agreement_webview, binds the view with id content to mAgreeView, then calls
 * afterViews. This uses the same notifier handshake: onCreate swaps in this fragment's notifier
 * while init_ registers itself, and onViewCreated triggers onViewChanged. FragmentBuilder_ creates
 * an instance with an argument Bundle, which this class never reads.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.view.IntroduceAgreeView;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgreementViewFragment_
    extends AgreementViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so this fragment's own notifier is
        // installed for that call and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public  <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent does not override onCreateView, so the layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_agreement_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the bound view so the destroyed hierarchy is not held.
        mAgreeView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public void onViewChanged(HasViews hasViews) {
        // The cast throws ClassCastException if the content view is not an IntroduceAgreeView.
        // afterViews calls mAgreeView directly, so a missing id fails there with
        // NullPointerException.
        mAgreeView = ((IntroduceAgreeView) hasViews.internalFindViewById(R.id.content));
        afterViews();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> ,Object>();

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AgreementViewFragment>
    {

        public AgreementViewFragment build() {
            AgreementViewFragment_ fragment_ = new AgreementViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
