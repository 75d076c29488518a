/*
 * Subclass of CommentListFragment that supplies its layout, its argument injection and its
 * threading. onCreate installs this fragment's notifier, reads the arguments and builds the API
 * helper, the two adapters and the image-loading aspect. onViewCreated then triggers
 * onViewChanged, which binds the views, attaches the two click handlers and calls afterViews.
 * getListData is pushed to a background task, while getResultList and progress are posted back to
 * the main thread. FragmentBuilder_ fills the argument Bundle under the keys read back here.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.MineCommentListAdapter_;
import kor.com.mujipassport.android.app.adapter.OtherCommentListAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.model.api.GetCommentListResponse;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;
import kor.com.mujipassport.android.app.view.MeasuredListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentListFragment_
    extends CommentListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_; both sides
     * must use the same constants.
     */
    public final static String JAN_ARG = "jan";
    public final static String AUTHER_FLAG_ARG = "autherFlag";
    public final static String TITLE_NAME_ARG = "titleName";
    public final static String PRODUCT_IMG_URL_ARG = "productImgUrl";
    public final static String COMMENT_LINK_FLAG_ARG = "commentLinkFlag";
    /**
     * Root view from onCreateView; view lookups search only within it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean storage for getBean/putBean, one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so its listener registration targets this
        // fragment's notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before the view exists or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView returns null, so the comment list layout is always inflated here,
        // not attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so a destroyed view hierarchy is not retained.
        contentView_ = null;
        mItemImage = null;
        mItemText = null;
        mMineCommentList = null;
        mOtherCommentList = null;
        mIntentButton = null;
        mEmptyText = null;
        mOtherCommentContinue = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so jan, titleName and the other fields are set
        // before afterViews ever runs.
        injectFragmentArguments_();
        this.mMujiApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        this.mMineCommentListAdapter = MineCommentListAdapter_.getInstance_(getActivity(), this);
        this.mOtherCommentListAdapter = OtherCommentListAdapter_.getInstance_(getActivity(), this);
        this.mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged, which binds views and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Null when nothing was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout gives a null field; the listener blocks below guard for
        // that.
        mItemImage = ((NetworkImageView) hasViews.internalFindViewById(R.id.comment_list_item_image));
        mItemText = ((TextView) hasViews.internalFindViewById(R.id.comment_list_item_text));
        mMineCommentList = ((MeasuredListView) hasViews.internalFindViewById(R.id.comment_list_mine_comment));
        mOtherCommentList = ((MeasuredListView) hasViews.internalFindViewById(R.id.comment_list_other_comment));
        mIntentButton = ((TextView) hasViews.internalFindViewById(R.id.comment_list_btn_intent));
        mEmptyText = ((TextView) hasViews.internalFindViewById(R.id.comment_list_text_empty));
        mOtherCommentContinue = ((TextView) hasViews.internalFindViewById(R.id.comment_list_other_comment_continue));
        {
            View view = hasViews.internalFindViewById(R.id.comment_list_btn_intent);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Opens the want/hold comment history in a modal screen.
                        CommentListFragment_.this.intentWantHoldCommentClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.comment_list_other_comment_continue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Loads the next page of comments.
                        CommentListFragment_.this.otherCommentContinueClicked();
                    }

                }
                );
            }
        }
        // Runs after every view is bound, since afterViews sets adapters on the two lists and may
        // hide the intent button.
        afterViews();
    }

    /**
     * Copies only keys that are present; absent keys keep the field defaults, for example
     * commentLinkFlag stays false.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(JAN_ARG)) {
                jan = args.getString(JAN_ARG);
            }
            if (args.containsKey(AUTHER_FLAG_ARG)) {
                // The injected flag is overwritten with the total mode when afterViews runs.
                autherFlag = args.getInt(AUTHER_FLAG_ARG);
            }
            if (args.containsKey(TITLE_NAME_ARG)) {
                titleName = args.getString(TITLE_NAME_ARG);
            }
            if (args.containsKey(PRODUCT_IMG_URL_ARG)) {
                productImgUrl = args.getString(PRODUCT_IMG_URL_ARG);
            }
            if (args.containsKey(COMMENT_LINK_FLAG_ARG)) {
                commentLinkFlag = args.getBoolean(COMMENT_LINK_FLAG_ARG);
            }
        }
    }

    @Override
    void getResultList(final GetCommentListResponse response) {
        // Posts the page result to the main thread, since it touches views and the adapters.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentListFragment_.super.getResultList(response);
            }

        }
        , 0);
    }

    @Override
    protected void progress(final boolean isShow) {
        // Posts show or hide of the progress indicator to the main thread, which lets getListData
        // call it from its background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentListFragment_.super.progress(isShow);
            }

        }
        , 0);
    }

    @Override
    void getListData() {
        // Runs the blocking fetch in the background under the id CommentListFragment, the same
        // value as the base TAG, so onDestroy's cancelAll stops it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CommentListFragment", 0, "") {


            @Override
            public void execute() {
                try {
                    CommentListFragment_.super.getListData();
                } catch (Throwable e) {
                    // Any failure goes to the default uncaught exception handler instead of
                    // vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder. For example, builder().jan(code).titleName(name).build() sets just those two
     * keys and leaves the others at defaults.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CommentListFragment>
    {


        @Override
        public CommentListFragment build() {
            // Builds this subclass so the layout and threading overrides apply.
            CommentListFragment_ fragment_ = new CommentListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ jan(String jan) {
            args.putString(JAN_ARG, jan);
            return this;
        }

        public FragmentBuilder_ autherFlag(int autherFlag) {
            args.putInt(AUTHER_FLAG_ARG, autherFlag);
            return this;
        }

        public FragmentBuilder_ titleName(String titleName) {
            args.putString(TITLE_NAME_ARG, titleName);
            return this;
        }

        public FragmentBuilder_ productImgUrl(String productImgUrl) {
            args.putString(PRODUCT_IMG_URL_ARG, productImgUrl);
            return this;
        }

        public FragmentBuilder_ commentLinkFlag(boolean commentLinkFlag) {
            args.putBoolean(COMMENT_LINK_FLAG_ARG, commentLinkFlag);
            return this;
        }

    }

}
