/*
 * Subclass of CouponExListFragment that supplies its layout, its view bindings, its dependencies
 * and its threading. onCreate installs a notifier, and init_ registers with it and creates the
 * adapter, API helper and account manager. onCreateView inflates the layout. onViewCreated then
 * triggers onViewChanged, which binds views and click listeners before calling afterViews.
 * getListData and getAccountInfo run on BackgroundExecutor, while getListResult and updateUserInfo
 * are queued on the main thread, so network work stays off the UI thread and view updates stay on
 * it.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.CouponExAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.CouponRedeem;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.model.api.GetCouponRedeemList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponExListFragment_
    extends CouponExListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The inflated root that internalFindViewById searches; it is null before onCreateView and
     * after onDestroyView, so lookups then return null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-instance map from class to object, read and written through getBean and putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so the registration
        // inside init_ attaches to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns null, so the layout is inflated here without attaching it,
        // because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_side_menu_coupon_exchange_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base onDestroyView runs first, while the fields still hold the old views; they are
        // cleared afterwards so the destroyed views are not kept alive.
        super.onDestroyView();
        contentView_ = null;
        mLoading = null;
        mDataArea = null;
        mCouponTabLayout = null;
        mCouponListView = null;
        mPointNum = null;
        mItemNum = null;
        mSortType = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded once per instance; the label order has to match getSortKey in the base class.
        mSorts = resources_.getStringArray(R.array.gift_sort_menu);
        // The adapter, helper and manager are created in onCreate, before any view exists, so
        // afterViews can already ask whether the adapter has rows.
        mCouponExAdapter = CouponExAdapter_.getInstance_(getActivity(), this);
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the source, which binds all view fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> classBean) {
        return ((T) beans_.get(classBean));
    }

    @Override
    public<T >void putBean(Class<T> classBean, T bean) {
        beans_.put(classBean, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, so the listener setup below checks
        // for null.
        mLoading = ((View) hasViews.internalFindViewById(R.id.loading));
        mDataArea = ((View) hasViews.internalFindViewById(R.id.data_area));
        mCouponTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.coupon_tab));
        // android.R.id.list is the id ListFragment expects for its list, so getListView in
        // afterViews returns this same view.
        mCouponListView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        mPointNum = ((TextView) hasViews.internalFindViewById(R.id.point_tv));
        mItemNum = ((TextView) hasViews.internalFindViewById(R.id.item_num_tv));
        mSortType = ((TextView) hasViews.internalFindViewById(R.id.sort_type_tv));
        View view_action_gift_list = hasViews.internalFindViewById(R.id.action_gift_list);
        if (view_action_gift_list!= null) {
            view_action_gift_list.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CouponExListFragment_.this.actionGiftList();
                }

            }
            );
        }
        if (mCouponListView!= null) {
            mCouponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row object is taken from the adapter at the tapped position and passed
                    // to listItemClicked.
                    CouponRedeem couponRedeem = ((CouponRedeem) parent.getAdapter().getItem(position));
                    CouponExListFragment_.this.listItemClicked(couponRedeem);
                }

            }
            );
        }
        // Runs last because afterViews uses mDataArea, mLoading and the list view bound above.
        afterViews();
    }

    @Override
    void updateUserInfo(final GetAccountInfoResponse accountInfo) {
        // Queued on the main thread with no delay, so the base method can touch views even when
        // called from the background task in getAccountInfo.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponExListFragment_.super.updateUserInfo(accountInfo);
            }

        }
        , 0L);
    }

    @Override
    void getListResult(final GetCouponRedeemList response) {
        // Moves the result of a background page request onto the main thread before the adapter
        // and text views are changed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CouponExListFragment_.super.getListResult(response);
            }

        }
        , 0L);
    }

    @Override
    void getAccountInfo() {
        // Runs the account lookup under the id "getAccountInfo"; any Throwable goes to the default
        // uncaught exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccountInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    CouponExListFragment_.super.getAccountInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getListData() {
        // The id "getCouponListApi" is the one cancelled in the base onDestroyView.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCouponListApi", 0L, "") {


            @Override
            public void execute() {
                try {
                    CouponExListFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CouponExListFragment>
    {


        @Override
        public CouponExListFragment build() {
            // Builds this subclass rather than the base class, so the wiring above is always
            // present, and attaches any builder arguments.
            CouponExListFragment_ fragment_ = new CouponExListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
