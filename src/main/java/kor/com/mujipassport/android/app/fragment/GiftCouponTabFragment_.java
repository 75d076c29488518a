/*
 * Builds GiftCouponTabFragment with its page tag taken from the fragment arguments, and runs its
 * afterViews once the layout exists. onCreate registers this fragment on its own notifier and
 * reads the arguments, both before the base onCreate runs. onCreateView keeps the base view, or
 * inflates gift_coupon_container when the base returns none. onViewCreated then fires the
 * notifier, which calls onViewChanged and so afterViews. Create instances through builder() so the
 * tag is set as an argument.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftCouponTabFragment_
    extends GiftCouponTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged in onViewCreated calls
     * each of them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    public final static String GIFT_COUPON_PAGE_TAG_ARG = "giftCouponPageTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it; the previous
        // notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the base returns null is the default layout inflated, with attachToRoot false
        // because the framework adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.gift_coupon_container, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view reference so internalFindViewById returns null until the view is created
        // again.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // ModalActivity passes its intent extras as the arguments, so the page tag arrives under
        // the extra's key. It stays 0 when absent.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after contentView_ is set, so views looked up through internalFindViewById
        // exist when afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GiftCouponTabFragment_.FragmentBuilder_ builder() {
        return new GiftCouponTabFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class has been put.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any earlier bean stored under the same class.
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(GIFT_COUPON_PAGE_TAG_ARG)) {
                giftCouponPageTag = args.getInt(GIFT_COUPON_PAGE_TAG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GiftCouponTabFragment_.FragmentBuilder_, GiftCouponTabFragment>
    {


        @Override
        public GiftCouponTabFragment build() {
            GiftCouponTabFragment_ fragment_ = new GiftCouponTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GiftCouponTabFragment_.FragmentBuilder_ giftCouponPageTag(int giftCouponPageTag) {
            // Example: builder().giftCouponPageTag(2).build() gives a fragment whose onCreate
            // reads 2 into giftCouponPageTag.
            args.putInt(GIFT_COUPON_PAGE_TAG_ARG, giftCouponPageTag);
            return this;
        }

    }

}
