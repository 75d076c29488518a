/*
 * Subclass that carries out the annotations on NewsDetailFragment. onCreate injects string
 * resources, the newsItem argument and the helper beans while this fragment's view notifier is
 * installed. onCreateView inflates the layout because the base returns null. onViewCreated fires
 * onViewChanged, which looks up the views, attaches the click listeners and finally calls
 * afterViews. Overrides of the @UiThread methods post the base call to the main thread, and
 * overrides of the @Background methods run it on BackgroundExecutor. The builder stores the News
 * item under the "newsItem" argument key that injectFragmentArguments_ reads back.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.FavoriteAnimationHelper_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.model.api.News;
import kor.com.mujipassport.android.app.msg.MessageCenter_;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsDetailFragment_
    extends NewsDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key; the builder and injectFragmentArguments_ use the same literal.
     */
    public static final String NEWS_ITEM_ARG = "newsItem";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static NewsDetailFragment_.FragmentBuilder_ builder() {
        return new NewsDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside init_ registers with whichever notifier is current.
        // This fragment's own notifier is therefore installed around init_, and the previous one
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView, so view lookups then yield null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base returns null, so the layout is inflated here. It is not attached to the
        // container, because the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view; UI tasks that run later are stopped by the
        // getView checks in the base.
        contentView_ = null;
        mNewsDate = null;
        mNewsTitle = null;
        mNewsContent = null;
        mNewsLink = null;
        mNewsImage = null;
        mNewsArea = null;
        mNearestStore = null;
        mNearestStoreName = null;
        mNearestStoreDistance = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds when called from onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fromMujiMenuClip = resources_.getString(R.string.from_muji_menu_clip);
        fromMujiMenuUnclip = resources_.getString(R.string.from_muji_menu_unclip);
        fromMujiMenuBrowser = resources_.getString(R.string.from_muji_menu_browser);
        fromMujiMenuShare = resources_.getString(R.string.from_muji_menu_share);
        // Arguments are injected before afterViews can run, so newsItem is already set when the
        // views are bound.
        injectFragmentArguments_();
        mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
        accountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
        messageCenter = MessageCenter_.getInstance_(getActivity());
        // These helpers also receive the fragment itself, besides the activity.
        mApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mFavoriteUtil = FavoriteAnimationHelper_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, because it registered with this notifier in
        // init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNewsDate = hasViews.internalFindViewById(R.id.news_date);
        mNewsTitle = hasViews.internalFindViewById(R.id.news_title);
        mNewsContent = hasViews.internalFindViewById(R.id.news_content);
        mNewsLink = hasViews.internalFindViewById(R.id.news_link);
        mNewsImage = hasViews.internalFindViewById(R.id.news_image);
        mNewsArea = hasViews.internalFindViewById(R.id.news_image_area);
        mNearestStore = hasViews.internalFindViewById(R.id.news_nearest_store_layout);
        mNearestStoreName = hasViews.internalFindViewById(R.id.news_nearest_store_name);
        mNearestStoreDistance = hasViews.internalFindViewById(R.id.news_nearest_store_distance);
        // Null checks mean a layout lacking an id gets no listener rather than a crash.
        if (mNewsLink != null) {
            mNewsLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailFragment_.this.newsLinkClicked();
                }
            }
            );
        }
        if (mNearestStore != null) {
            mNearestStore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailFragment_.this.newsNearestStoreClicked();
                }
            }
            );
        }
        // Called last, so every view field is bound before afterViews uses it.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsDetailFragment_.FragmentBuilder_ , NewsDetailFragment>
    {


        @Override
        public NewsDetailFragment build() {
            // Building the generated subclass is what makes the injection above run; plain
            // NewsDetailFragment would get no beans or views.
            NewsDetailFragment_ fragment_ = new NewsDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewsDetailFragment_.FragmentBuilder_ newsItem(News newsItem) {
            // Stored with putSerializable, so the item must be Serializable and is restored from
            // the Bundle on recreation.
            args.putSerializable("newsItem", newsItem);
            return this;
        }

    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no key, newsItem stays null and afterViews skips binding.
        if (args != null) {
            if (args.containsKey("newsItem")) {
                newsItem = ((News) args.getSerializable("newsItem"));
            }
        }
    }

    @Override
    void setNewsDetail(final News news) {
        // Posts the base method to the main thread with no delay; the base then checks getView
        // before touching views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsDetailFragment_.super.setNewsDetail(news);
            }
        }
        , 0);
    }

    @Override
    void clipNewsReslt(final MujiApiResponse res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsDetailFragment_.super.clipNewsReslt(res);
            }
        }
        , 0);
    }

    @Override
    void unclipNewsReslt(final MujiApiResponse res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsDetailFragment_.super.unclipNewsReslt(res);
            }
        }
        , 0);
    }

    @Override
    void clipNews() {
        // The base call runs on the background executor instead of the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewsDetailFragment_.super.clipNews();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler, so it is
                    // reported instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void unclipNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewsDetailFragment_.super.unclipNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
