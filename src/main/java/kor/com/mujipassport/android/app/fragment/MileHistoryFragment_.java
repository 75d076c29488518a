/*
 * Extends MileHistoryFragment to supply its views, resources, beans and arguments, and to move
 * work between threads. onCreate reads the isCurrentYear argument and the range format string and
 * obtains the API helper, both adapters and the account manager. Once the view exists,
 * onViewChanged finds every view, binds the year toggle and calls afterViews. The two request
 * methods run on a background executor, while the two result methods and progress go through the
 * UI-thread executor, so network calls stay off the main thread and view updates return to it.
 * onDestroyView nulls each view field, which is why the parent result methods check getView first.
 */
package kor.com.mujipassport.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.adapter.MileHistoryAdapter_;
import kor.com.mujipassport.android.app.adapter.OldMileHistoryAdapter_;
import kor.com.mujipassport.android.app.helper.MujiApiHelper_;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager_;
import kor.com.mujipassport.android.app.model.api.GetMileHistoryResponse;
import kor.com.mujipassport.android.app.model.api.GetOldMileResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MileHistoryFragment_
    extends MileHistoryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String IS_CURRENT_YEAR_ARG = "isCurrentYear";
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This layout is always used, because the parent onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_mile_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mileTotalView = null;
        mileTitle = null;
        mileAcceptRangeView = null;
        mileStageTipView = null;
        mileInvalidTipView = null;
        yearMsgBtnView = null;
        listView = null;
        listEmptyView = null;
        mListTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The activity must be attached at onCreate, since the resources and every bean are
        // obtained through getActivity.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here so the format is ready before afterViews uses it.
        mHistoryRecorderRange = resources_.getString(R.string.mile_history_recorder_range);
        injectFragmentArguments_();
        apiHelper = MujiApiHelper_.getInstance_(getActivity(), this);
        adapter = MileHistoryAdapter_.getInstance_(getActivity(), this);
        oldMileAdapter = OldMileHistoryAdapter_.getInstance_(getActivity(), this);
        mMujiAccountInfoManager = MujiAccountInfoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MileHistoryFragment_.FragmentBuilder_ builder() {
        return new MileHistoryFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mileTotalView = ((TextView) hasViews.internalFindViewById(R.id.mile_amounts));
        mileTitle = ((TextView) hasViews.internalFindViewById(R.id.mile_title));
        mileAcceptRangeView = ((TextView) hasViews.internalFindViewById(R.id.mile_accept_range));
        mileStageTipView = ((TextView) hasViews.internalFindViewById(R.id.mile_stage_tip));
        mileInvalidTipView = ((TextView) hasViews.internalFindViewById(R.id.mile_invalid_tip));
        yearMsgBtnView = ((TextView) hasViews.internalFindViewById(R.id.year_msg_btn));
        // The list and empty views use the ids that ListFragment looks for.
        listView = ((ListView) hasViews.internalFindViewById(android.R.id.list));
        listEmptyView = hasViews.internalFindViewById(android.R.id.empty);
        mListTitle = hasViews.internalFindViewById(R.id.list_title);
        {
            View view = yearMsgBtnView;
            // Binds the year toggle only when the layout contains it.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MileHistoryFragment_.this.toggleHistoryOfYear();
                    }
                });
            }
        }
        // afterViews runs only after every field above is set, because it reads them directly.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(IS_CURRENT_YEAR_ARG)) {
                // A missing key keeps the default of true.
                isCurrentYear = args.getBoolean(IS_CURRENT_YEAR_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MileHistoryFragment_.FragmentBuilder_, MileHistoryFragment>
    {


        @Override
        public MileHistoryFragment build() {
            MileHistoryFragment_ fragment_ = new MileHistoryFragment_();
            // args holds the values set through isCurrentYear(), so they must be set before
            // build().
            fragment_.setArguments(args);
            return fragment_;
        }

        public MileHistoryFragment_.FragmentBuilder_ isCurrentYear(boolean isCurrentYear) {
            args.putBoolean(IS_CURRENT_YEAR_ARG, isCurrentYear);
            return this;
        }

    }

    @Override
    protected void requestMileHistoryResult(final GetMileHistoryResponse historyResponse) {
        // Hands the parent handling to the UI-thread executor with no delay, since the background
        // request reaches it and it touches views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MileHistoryFragment_.super.requestMileHistoryResult(historyResponse);
            }
        }
        , 0);
    }

    @Override
    void requestOldMileResult(final GetOldMileResponse oldMileResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MileHistoryFragment_.super.requestOldMileResult(oldMileResponse);
            }
        }
        , 0);
    }

    @Override
    protected void progress(final boolean show) {
        // Goes through the UI-thread executor like the result methods, because background requests
        // also call progress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MileHistoryFragment_.super.progress(show);
            }
        }
        , 0);
    }

    @Override
    void requestMileHistory() {
        // Runs the parent request on a background thread under the id "GetMileHistory".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetMileHistory", 0, "") {


            @Override
            public void execute() {
                try {
                    MileHistoryFragment_.super.requestMileHistory();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void requestOldMile() {
        // Uses the id that onDestroy cancels, so a pending or running previous-year request is
        // cancelled when the fragment is destroyed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestOldMile", 0, "") {


            @Override
            public void execute() {
                try {
                    MileHistoryFragment_.super.requestOldMile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
