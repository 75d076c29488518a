/*
 * Extends CheckInBaseFragment with its lifecycle wiring. It obtains SceneManager in onCreate and
 * inflates fragment_check_in_base when the parent gives no view. Once the view exists it calls
 * afterViews without binding any views. This uses the same notifier handshake: onCreate swaps in
 * this fragment's notifier while init_ registers itself, and onViewCreated fires it.
 * FragmentBuilder_ builds an instance with an argument Bundle.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.manager.SceneManager_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInBaseFragment_
    extends CheckInBaseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier makes the registration in init_ land on it; the
        // previous notifier is restored afterwards.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout must contain checkin_area, where afterViews places CheckInFragment_.
            contentView_ = inflater.inflate(R.layout.fragment_check_in_base, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No view fields are bound, so only the root is cleared.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Set before onCreate continues, so sceneManager is ready when afterViews runs after view
        // creation.
        sceneManager = SceneManager_.getInstance_(getActivity());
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

    /**
     * No views need binding; this only starts the child transaction.
     */
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> ,Object>();

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckInBaseFragment>
    {

        public CheckInBaseFragment build() {
            CheckInBaseFragment_ fragment_ = new CheckInBaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
