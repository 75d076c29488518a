/*
 * Extends AddCommentFragment with its lifecycle wiring. It reads arguments and beans in onCreate,
 * inflates the layout when the parent returns null, and binds views and text listeners once the
 * view exists before calling afterViews. Binding is driven by OnViewChangedNotifier: onCreate
 * installs this fragment's notifier while init_ registers itself, and onViewCreated fires it. The
 * API methods are overridden to run on BackgroundExecutor, and the result and progress methods to
 * run on UiThreadExecutor. FragmentBuilder_ writes arguments under the same keys that
 * injectFragmentArguments_ reads.
 */
package kor.com.mujipassport.android.app.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCommentFragment_
    extends AddCommentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment; onViewCreated fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to whichever notifier is current, so this
        // one is swapped in for init_ and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so the bind step finds no views
     * then.
     */
    public  <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so fragment_add_comment is inflated; a non-null view from the
        // parent would be used as is.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops view references so the destroyed hierarchy is not held. onViewChanged binds them
        // again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        mItemImage = null;
        mItemText = null;
        mCommentEdit = null;
        mNicknameEdit = null;
        mEditButton = null;
        mEditText = null;
    }

    /**
     * Arguments are read here, before any view exists, so setData later sees jan, comment, the
     * title and the image URL.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The helper receives this fragment as well as the activity.
        mMujiApiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        mVolleyAspect = VolleyAspect_.getInstance_(getActivity());
        accountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
        // Both account manager fields come from the same getInstance_ call; setData reads
        // mMujiAccountInfoManager.
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ is already set, so
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Beans are keyed by class; getBean returns null for a class never put, and the cast is
     * unchecked.
     */
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public void onViewChanged(HasViews hasViews) {
        mItemImage = ((NetworkImageView) hasViews.internalFindViewById(R.id.add_comment_item_image));
        mItemText = ((TextView) hasViews.internalFindViewById(R.id.add_commnet_item_text));
        mCommentEdit = ((EditText) hasViews.internalFindViewById(R.id.add_comment_edit_comment));
        mNicknameEdit = ((EditText) hasViews.internalFindViewById(R.id.add_comment_edit_nickname));
        mEditButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.add_comment_btn_edit));
        mEditText = ((TextView) hasViews.internalFindViewById(R.id.add_comment_text_edit_btn));
        if (mEditText!= null) {
            // Clicks on the label text, not on the RelativeLayout, reach clickedEdit.
            mEditText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AddCommentFragment_.this.clickedEdit();
                }
            }
            );
        }
        // Attached before afterViews, so the setText in setData already fires this watcher and
        // sets the button's initial state.
        TextView textView = ((TextView) hasViews.internalFindViewById(R.id.add_comment_edit_comment));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    AddCommentFragment_.this.editViewTextChangeComment();
                }

                public void afterTextChanged(Editable editable) {
                }

            }
            );
        }
        // Same as the comment watcher: any change to the nickname re-runs the check.
        TextView textView1 = ((TextView) hasViews.internalFindViewById(R.id.add_comment_edit_nickname));
        if (textView1 != null) {
            textView1.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    AddCommentFragment_.this.editViewTextChangeNickname();
                }

                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // Runs last, so every field and watcher exists when setData fills the views.
        afterViews();
   }

    /**
     * A key that is missing leaves the field at its default: null for strings, 0 for sendToFBFlag.
     * Keys present replace it, even when the stored value is null.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("jan")) {
                jan = args.getString("jan");
            }
            if (args.containsKey("comment")) {
                comment = args.getString("comment");
            }
            if (args.containsKey("nickname")) {
                nickname = args.getString("nickname");
            }
            if (args.containsKey("sendToFBFlag")) {
                sendToFBFlag = args.getInt("sendToFBFlag");
            }
            if (args.containsKey("commentId")) {
                commentId = args.getString("commentId");
            }
            if (args.containsKey("titleName")) {
                titleName = args.getString("titleName");
            }
            if (args.containsKey("productImgUrl")) {
                productImgUrl = args.getString("productImgUrl");
            }
            if (args.containsKey("netstoreLink")) {
                netstoreLink = args.getString("netstoreLink");
            }
            if (args.containsKey("standardName")) {
                standardName = args.getString("standardName");
            }
        }
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> ,Object>();

    /**
     * Each setter puts one value into the base builder's args Bundle. build hands that Bundle to a
     * new AddCommentFragment_ as its arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddCommentFragment>
    {

        public AddCommentFragment build() {
            AddCommentFragment_ fragment_ = new AddCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ jan(String jan) {
            args.putString("jan", jan);
            return this;
        }

        public FragmentBuilder_ comment(String comment) {
            args.putString("comment", comment);
            return this;
        }

        public FragmentBuilder_ nickname(String nickname) {
            args.putString("nickname", nickname);
            return this;
        }

        public FragmentBuilder_ sendToFBFlag(int sendToFBFlag) {
            args.putInt("sendToFBFlag", sendToFBFlag);
            return this;
        }

        public FragmentBuilder_ commentId(String commentId) {
            args.putString("commentId", commentId);
            return this;
        }

        public FragmentBuilder_ titleName(String titleName) {
            args.putString("titleName", titleName);
            return this;
        }

        public FragmentBuilder_ productImgUrl(String productImgUrl) {
            args.putString("productImgUrl", productImgUrl);
            return this;
        }

        public FragmentBuilder_ netstoreLink(String netstoreLink) {
            args.putString("netstoreLink", netstoreLink);
            return this;
        }

        public FragmentBuilder_ standardName(String standardName) {
            args.putString("standardName", standardName);
            return this;
        }

    }

    /**
     * Called from the background thread in runAddCommentApi, so the parent logic is posted to the
     * UI thread with no delay.
     */
    void ResultAddResult(final MujiApiResponse responseBode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddCommentFragment_.super.ResultAddResult(responseBode);
            }
        }, 0L);
    }

    /**
     * Posted to the UI thread because runDeleteCommentApi calls it from a background thread.
     */
    void ResultDeleteResult() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddCommentFragment_.super.ResultDeleteResult();
            }
        }, 0L);
    }

    /**
     * Both background API methods call progress, so showing and dismissing are posted to the UI
     * thread.
     */
    protected  void progress(final boolean bool) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddCommentFragment_.super.progress(bool);
            }
        }, 0L);
    }

    /**
     * Runs the parent's blocking add call on BackgroundExecutor. Any Throwable is passed to the
     * default uncaught exception handler instead of being lost inside the executor.
     */
    void runAddCommentApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddCommentFragment_.super.runAddCommentApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same as runAddCommentApi, for the delete call.
     */
    void runDeleteCommentApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddCommentFragment_.super.runDeleteCommentApi();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
