/*
 * Adds argument handling to ListDialogFragment. The FragmentBuilder_ setters write the title,
 * items and negative-button values into an argument Bundle under the keys below. onCreate copies
 * each key that is present back into the parent's fields before the dialog is built. Because the
 * fragment keeps its arguments, the same fields are filled again when it is recreated. The class
 * also keeps the inflated root view for lookups and a bean map for each instance.
 */
package kor.com.mujipassport.android.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListDialogFragment_
    extends ListDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; if one side is
     * renamed without the other, the value silently disappears.
     */
    public final static String TITLE_ID_ARG = "titleId";
    public final static String TITLE_ARG = "title";
    public final static String SELECT_LIST_ARG = "selectList";
    public final static String NEGATIVE_BUTTON_TEXT_ID_ARG = "negativeButtonTextId";
    public final static String NEGATIVE_BUTTON_TEXT_ARG = "negativeButtonText";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the fields are filled before onCreateDialog reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListDialogFragment_ .FragmentBuilder_ builder() {
        return new ListDialogFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null for any class never passed to putBean; a later putBean for the same class
        // replaces the earlier bean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments every field keeps its default null, which gives a dialog with no
        // title, no items and no button.
        if (args!= null) {
            if (args.containsKey(TITLE_ID_ARG)) {
                // Ids are stored as Serializable so that a null Integer can be stored. A key that
                // is present with a null value still overwrites the field with null.
                titleId = ((Integer) args.getSerializable(TITLE_ID_ARG));
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(SELECT_LIST_ARG)) {
                selectList = args.getStringArray(SELECT_LIST_ARG);
            }
            if (args.containsKey(NEGATIVE_BUTTON_TEXT_ARG)) {
                negativeButtonText = args.getString(NEGATIVE_BUTTON_TEXT_ARG);
            }
            // Both text forms may be set, and onCreateDialog then uses the id. For example,
            // negativeButtonText("Close").negativeButtonTextId(id) shows the id's text.
            if (args.containsKey(NEGATIVE_BUTTON_TEXT_ID_ARG)) {
                negativeButtonTextId = ((Integer) args.getSerializable(NEGATIVE_BUTTON_TEXT_ID_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ListDialogFragment_.FragmentBuilder_, ListDialogFragment>
    {


        @Override
        public ListDialogFragment build() {
            ListDialogFragment_ fragmentListDialog_ = new ListDialogFragment_();
            fragmentListDialog_.setArguments(args);
            return fragmentListDialog_;
        }

        public ListDialogFragment_ .FragmentBuilder_ titleId(Integer titleId) {
            // Example: titleId(t).selectList(new String[]{"A", "B"}).build() yields a dialog
            // titled by t, and a tap on "B" calls onSelectList(1).
            args.putSerializable(TITLE_ID_ARG, titleId);
            return this;
        }

        public ListDialogFragment_ .FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ListDialogFragment_ .FragmentBuilder_ selectList(String[] selectList) {
            args.putStringArray(SELECT_LIST_ARG, selectList);
            return this;
        }

        public ListDialogFragment_ .FragmentBuilder_ negativeButtonText(String negativeButtonText) {
            args.putString(NEGATIVE_BUTTON_TEXT_ARG, negativeButtonText);
            return this;
        }

        public ListDialogFragment_ .FragmentBuilder_ negativeButtonTextId(Integer negativeButtonTextId) {
            args.putSerializable(NEGATIVE_BUTTON_TEXT_ID_ARG, negativeButtonTextId);
            return this;
        }

    }

}
