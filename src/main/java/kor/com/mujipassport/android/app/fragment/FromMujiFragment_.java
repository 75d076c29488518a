/*
 * Makes FromMujiFragment usable through builder(): the category-list reply is stored as a
 * serialized argument and read back into newsCategoryListResponse during onCreate. The view comes
 * from fragment_from_muji unless the parent onCreateView returns one. onViewCreated then binds
 * from_muji_pager and calls afterViews, which sets the pager adapter. onDestroyView drops the view
 * and pager references until the next onCreateView.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.GetMujiNewsCategoryListResponse;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FromMujiFragment_
    extends FromMujiFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Key shared by the builder setter and injectFragmentArguments_, so both sides must use this
     * constant.
     */
    public final static String NEWS_CATEGORY_LIST_RESPONSE_ARG = "newsCategoryListResponse";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read here, before the parent onCreate, so newsCategoryListResponse is set
        // before any view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, when there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority; the default layout is inflated only when the
        // parent returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_from_muji, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the fragment holds no reference to a destroyed view tree; onCreateView
        // sets it again.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the view exists lets onViewChanged find from_muji_pager and then run
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.from_muji_pager));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, the field keeps its value (null for a new fragment), and the pager
            // then shows no pages.
            if (args.containsKey(NEWS_CATEGORY_LIST_RESPONSE_ARG)) {
                newsCategoryListResponse = ((GetMujiNewsCategoryListResponse) args.getSerializable(NEWS_CATEGORY_LIST_RESPONSE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FromMujiFragment>
    {


        @Override
        public FromMujiFragment build() {
            FromMujiFragment_ fragment_ = new FromMujiFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The reply goes in as a Serializable under NEWS_CATEGORY_LIST_RESPONSE_ARG and comes back
         * through the matching cast on creation.
         */
        public FragmentBuilder_ newsCategoryListResponse(GetMujiNewsCategoryListResponse newsCategoryListResponse) {
            args.putSerializable(NEWS_CATEGORY_LIST_RESPONSE_ARG, newsCategoryListResponse);
            return this;
        }

    }

}
