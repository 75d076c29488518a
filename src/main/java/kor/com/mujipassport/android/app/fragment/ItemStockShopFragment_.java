/*
 * Subclass of ItemStockShopFragment that connects it to the AndroidAnnotations runtime: it reads
 * fragment arguments into fields, creates the adapter, API helpers and image aspect, binds view
 * fields and click handlers, then calls afterViews. onCreate runs init_ before super.onCreate;
 * onCreateView keeps the root view so internalFindViewById can search it; onViewCreated fires
 * onViewChanged, which does the binding. setNearestData, errorTip, hideLoading and progress are
 * rerouted so their parent bodies run through UiThreadExecutor. FragmentBuilder_ creates instances
 * of this subclass with their arguments.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.ItemStockShopAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.JanItem;
import kor.com.mujipassport.android.app.model.api.ShopStock;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemStockShopFragment_ extends ItemStockShopFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys; injectFragmentArguments_ and FragmentBuilder_ use the same literal strings,
     * so renaming one requires changing all three places.
     */
    public static final String CURRENT_ITEM_ARG = "currentItem";
    public static final String FROM_ARG = "from";
    public static final String ITEM_NAME_ARG = "itemName";
    public static final String JAN_CODE_ARG = "janCode";
    public static final String PRICE_ARG = "price";
    public static final String ROOT_NAME_ARG = "rootName";

    /**
     * Root view kept from onCreateView; it is null before that and after onDestroyView, when
     * internalFindViewById returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean registry for the BeanHolder interface, keyed by class; getBean returns null for a class
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so registerOnViewChangedListener inside init_ attaches
        // here, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and beans are set before super.onCreate, so any parent lifecycle code already
        // sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_item_stock_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared after the view is destroyed; queued UI-thread tasks rely on
        // the parent's getView() checks to avoid touching them.
        super.onDestroyView();
        contentView_ = null;
        mScrollView = null;
        mMapLayout = null;
        mLoadingMapView = null;
        mProductImg = null;
        mProductName = null;
        mProductPrice = null;
        mProductJan = null;
        mSelectNet = null;
        mLoading = null;
    }

    /**
     * Order matters: preferences and the error string first, then arguments, then the adapter,
     * helpers and Volley aspect, and init() last so it can use all of them.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        mujiPrefs = new MujiPreference_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSysErrTip = resources_.getString(R.string.sys_error);
        injectFragmentArguments_();
        mItemStockShopAdapter = ItemStockShopAdapter_.getInstance_(getActivity(), this);
        mHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mMujiApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once the view exists, and causes onViewChanged to bind views and call
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItemStockShopFragment_.FragmentBuilder_ builder() {
        return new ItemStockShopFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Any lookup can return null when the layout lacks that id; click handlers are attached only
     * to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mScrollView = ((ViewGroup) hasViews.internalFindViewById(R.id.scroll_view));
        mMapLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.map_layout));
        mLoadingMapView = hasViews.internalFindViewById(R.id.loading_map);
        mProductImg = ((NetworkImageView) hasViews.internalFindViewById(R.id.item_stock_shop_product_img));
        mProductName = ((TextView) hasViews.internalFindViewById(R.id.product_name));
        mProductPrice = ((TextView) hasViews.internalFindViewById(R.id.product_price));
        mProductJan = ((TextView) hasViews.internalFindViewById(R.id.product_jan));
        mSelectNet = ((ViewGroup) hasViews.internalFindViewById(R.id.select_net));
        mLoading = hasViews.internalFindViewById(R.id.loading);
        View view_search_prefecture = hasViews.internalFindViewById(R.id.search_prefecture);
        AdapterView view_android_id_list = (AdapterView) hasViews
                .internalFindViewById(android.R.id.list);
        if (view_search_prefecture != null) {
            view_search_prefecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemStockShopFragment_.this.searchPrefecture();
                }
            });
        }
        if (mSelectNet != null) {
            mSelectNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemStockShopFragment_.this.selectNet();
                }
            });
        }
        if (view_android_id_list != null) {
            view_android_id_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView_, View view_, int position_, long id_) {
                    // The row's adapter item is cast to ShopStock, so the list adapter must hold
                    // ShopStock items.
                    ItemStockShopFragment_.this.listItemClicked(((ShopStock) adapterView_.getAdapter().getItem(position_)));
                }
            });
        }
        // Called last because setData inside afterViews writes to the view fields assigned above.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its default, e.g. from stays 0 rather than
        // -1 and so later selects sceneTransactionAccordanceFrom.
        if (args_ != null) {
            if (args_.containsKey("rootName")) {
                rootName = args_.getString("rootName");
            }
            if (args_.containsKey("janCode")) {
                janCode = args_.getString("janCode");
            }
            if (args_.containsKey("currentItem")) {
                currentItem = ((JanItem) args_.getSerializable("currentItem"));
            }
            if (args_.containsKey("itemName")) {
                itemName = args_.getString("itemName");
            }
            if (args_.containsKey("price")) {
                price = args_.getString("price");
            }
            if (args_.containsKey("from")) {
                from = args_.getInt("from");
            }
        }
    }

    @Override
    void setNearestData(final boolean isRefreshMap) {
        // Runs the parent body through UiThreadExecutor with delay 0; the task may run after the
        // view is destroyed, which the parent's getView() check covers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItemStockShopFragment_.super.setNearestData(isRefreshMap);
            }
        }, 0);
    }

    @Override
    void errorTip(final String tip) {
        // Same UI-thread rerouting as setNearestData, so the dialog is shown from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItemStockShopFragment_.super.errorTip(tip);
            }
        }, 0);
    }

    @Override
    void hideLoading() {
        // Rerouted to the UI thread because the parent changes mLoading's visibility.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItemStockShopFragment_.super.hideLoading();
            }
        }, 0);
    }

    @Override
    protected void progress(final boolean isShow) {
        // Rerouted to the UI thread so ProgressManager is shown or dismissed there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItemStockShopFragment_.super.progress(isShow);
            }
        }, 0);
    }

    /**
     * Each setter stores its value in the inherited args bundle under the key
     * injectFragmentArguments_ reads, and returns the builder for chaining.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ItemStockShopFragment_.FragmentBuilder_, ItemStockShopFragment> {

        @Override
        public ItemStockShopFragment build() {
            // Creates the subclass, not ItemStockShopFragment, so argument injection and view
            // binding actually run.
            ItemStockShopFragment_ fragment_ = new ItemStockShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ItemStockShopFragment_.FragmentBuilder_ rootName(String rootName) {
            args.putString("rootName", rootName);
            return this;
        }

        public ItemStockShopFragment_.FragmentBuilder_ janCode(String janCode) {
            args.putString("janCode", janCode);
            return this;
        }

        public ItemStockShopFragment_.FragmentBuilder_ currentItem(JanItem currentItem) {
            args.putSerializable("currentItem", currentItem);
            return this;
        }

        public ItemStockShopFragment_.FragmentBuilder_ itemName(String itemName) {
            args.putString("itemName", itemName);
            return this;
        }

        public ItemStockShopFragment_.FragmentBuilder_ price(String price) {
            args.putString("price", price);
            return this;
        }

        public ItemStockShopFragment_.FragmentBuilder_ from(int from) {
            args.putInt("from", from);
            return this;
        }

    }

}
