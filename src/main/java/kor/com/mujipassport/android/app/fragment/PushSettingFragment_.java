/*
 * Subclass that supplies PushSettingFragment's dependencies and views. onCreate creates the
 * preferences object and the API helper and registers for view notification. onCreateView inflates
 * the push-setting layout when the parent returns none, and onViewCreated triggers onViewChanged.
 * That method binds the three toggles, attaches each toggle's change listener and then calls
 * afterViews. Because the listeners are attached before afterViews, the checked states it restores
 * pass through the same handlers as user taps. onDestroyView clears the view references.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushSettingFragment_ extends PushSettingFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registration there targets this
        // fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so onViewChanged leaves the toggles null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is used only when the parent's onCreateView returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_push_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so a fragment kept without its view holds no destroyed
        // toggles.
        contentView_ = null;
        mPushToggleButton = null;
        mIdCardToggleButton = null;
        mPlaceToggleButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences object is built on the activity, so it exists before onViewChanged and
        // afterViews read from it.
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Beans are keyed by class. A second putBean for the same class replaces the first, and an
     * unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPushToggleButton = (ToggleButton) hasViews.internalFindViewById(R.id.push_setting_toggle_push);
        mIdCardToggleButton = (ToggleButton) hasViews.internalFindViewById(R.id.push_setting_toggle_rotate);
        mPlaceToggleButton = (ToggleButton) hasViews.internalFindViewById(R.id.push_setting_toggle_place);
        // Each toggle gets a listener only if it is found in the layout. A missing toggle stays
        // null.
        if (mPushToggleButton != null) {
            mPushToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onTogglePushButton(compoundButton, b);
                }
            });
        }
        if (mIdCardToggleButton != null) {
            mIdCardToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onToggleIdCardButton(compoundButton, b);
                }
            });
        }
        // The place listener is registered here, before onResume calls checkToggle, which is why
        // that sync can reach onTogglePlaceButton.
        if (mPlaceToggleButton != null) {
            mPlaceToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onTogglePlaceButton(compoundButton, b);
                }
            });
        }
        // Runs after every listener is attached, so the states set in afterViews go through the
        // handlers above.
        afterViews();
    }

    /**
     * build creates this subclass rather than the parent and attaches the arguments collected by
     * the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PushSettingFragment> {

        @Override
        public PushSettingFragment build() {
            PushSettingFragment_ fragment_ = new PushSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
