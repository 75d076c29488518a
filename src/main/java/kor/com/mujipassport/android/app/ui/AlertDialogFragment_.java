/*
 * Subclass that wires AlertDialogFragment at runtime using the AndroidAnnotations API. In
 * onCreate, before the parent's onCreate, it creates the preference object and copies values from
 * the arguments Bundle into the parent's text fields, so onCreateDialog finds them set.
 * FragmentBuilder_ is the way to make an instance: its chained setters put values into the
 * arguments under the *_ARG keys, and build() attaches those arguments to a new fragment. It also
 * keeps the content view between onCreateView and onDestroyView for view lookups, and a map of
 * beans keyed by class.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import kor.com.mujipassport.android.app.util.MujiPreference_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertDialogFragment_
    extends AlertDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_. A key changed on
     * only one side makes that value drop silently.
     */
    public final static String TITLE_ARG = "title";
    public final static String TITLE_ID_ARG = "titleId";
    public final static String MESSAGE_ARG = "message";
    public final static String MESSAGE_ID_ARG = "messageId";
    public final static String POSITIVE_BUTTON_TEXT_ARG = "positiveButtonText";
    public final static String POSITIVE_BUTTON_TEXT_ID_ARG = "positiveButtonTextId";
    public final static String NEUTRAL_BUTTON_TEXT_ARG = "neutralButtonText";
    public final static String NEUTRAL_BUTTON_TEXT_ID_ARG = "neutralButtonTextId";
    public final static String NEGATIVE_BUTTON_TEXT_ARG = "negativeButtonText";
    public final static String NEGATIVE_BUTTON_TEXT_ID_ARG = "negativeButtonTextId";
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage with one bean per class; a second putBean for the same class replaces the
     * first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Installs this fragment's notifier for the time of init_ and the parent's onCreate, then
        // puts back the previous one, so registrations made during these calls go to this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the fields are already injected when the parent lifecycle
        // continues toward onCreateDialog.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before the view exists or after onDestroyView, a lookup returns null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A new preference object is made for each fragment instance from the attached activity.
        mujiPreference = new MujiPreference_(getActivity());
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View-change listeners are notified only once the view exists, after the parent's
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AlertDialogFragment_ .FragmentBuilder_ builder() {
        return new AlertDialogFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Only keys present in the arguments are copied, and absent ones leave the field null so
     * onCreateDialog falls back. Example: builder().titleId(id).message("Hi") sets titleId and
     * message, and the other eight fields stay null. A key stored with a null value also yields
     * null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_ .containsKey(TITLE_ARG)) {
                title = args_ .getString(TITLE_ARG);
            }
            if (args_ .containsKey(TITLE_ID_ARG)) {
                // The id setters store a boxed Integer through putSerializable, so this cast
                // matches and a null stays null.
                titleId = ((Integer) args_ .getSerializable(TITLE_ID_ARG));
            }
            if (args_ .containsKey(MESSAGE_ARG)) {
                message = args_ .getString(MESSAGE_ARG);
            }
            if (args_ .containsKey(MESSAGE_ID_ARG)) {
                messageId = ((Integer) args_ .getSerializable(MESSAGE_ID_ARG));
            }
            if (args_ .containsKey(POSITIVE_BUTTON_TEXT_ARG)) {
                positiveButtonText = args_ .getString(POSITIVE_BUTTON_TEXT_ARG);
            }
            if (args_ .containsKey(POSITIVE_BUTTON_TEXT_ID_ARG)) {
                positiveButtonTextId = ((Integer) args_ .getSerializable(POSITIVE_BUTTON_TEXT_ID_ARG));
            }
            if (args_ .containsKey(NEUTRAL_BUTTON_TEXT_ARG)) {
                neutralButtonText = args_ .getString(NEUTRAL_BUTTON_TEXT_ARG);
            }
            if (args_ .containsKey(NEUTRAL_BUTTON_TEXT_ID_ARG)) {
                neutralButtonTextId = ((Integer) args_ .getSerializable(NEUTRAL_BUTTON_TEXT_ID_ARG));
            }
            if (args_ .containsKey(NEGATIVE_BUTTON_TEXT_ARG)) {
                negativeButtonText = args_ .getString(NEGATIVE_BUTTON_TEXT_ARG);
            }
            if (args_ .containsKey(NEGATIVE_BUTTON_TEXT_ID_ARG)) {
                negativeButtonTextId = ((Integer) args_ .getSerializable(NEGATIVE_BUTTON_TEXT_ID_ARG));
            }
        }
    }

    /**
     * Values accumulate in the inherited args Bundle; each setter returns this for chaining.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<AlertDialogFragment_.FragmentBuilder_, AlertDialogFragment> {

        @Override
        public AlertDialogFragment build() {
            AlertDialogFragment_ fragment_ = new AlertDialogFragment_();
            // Values travel as arguments rather than fields, so a fragment the system recreates
            // gets them injected again in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AlertDialogFragment_.FragmentBuilder_ title(String title) {
            args .putString(TITLE_ARG, title);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ titleId(Integer titleId) {
            args .putSerializable(TITLE_ID_ARG, titleId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ message(String message) {
            args .putString(MESSAGE_ARG, message);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ messageId(Integer messageId) {
            args .putSerializable(MESSAGE_ID_ARG, messageId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ positiveButtonText(String positiveButtonText) {
            args .putString(POSITIVE_BUTTON_TEXT_ARG, positiveButtonText);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ positiveButtonTextId(Integer positiveButtonTextId) {
            args .putSerializable(POSITIVE_BUTTON_TEXT_ID_ARG, positiveButtonTextId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ neutralButtonText(String neutralButtonText) {
            args .putString(NEUTRAL_BUTTON_TEXT_ARG, neutralButtonText);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ neutralButtonTextId(Integer neutralButtonTextId) {
            args .putSerializable(NEUTRAL_BUTTON_TEXT_ID_ARG, neutralButtonTextId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ negativeButtonText(String negativeButtonText) {
            args .putString(NEGATIVE_BUTTON_TEXT_ARG, negativeButtonText);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ negativeButtonTextId(Integer negativeButtonTextId) {
            args .putSerializable(NEGATIVE_BUTTON_TEXT_ID_ARG, negativeButtonTextId);
            return this;
        }

    }

}
