package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ImportantNewsView that inflates view_important_news_item into itself, binds the
 * title text view and routes taps on the card_view container to the parent's onItemClick.
 * Construction only registers this view with its notifier. The first onFinishInflate inflates the
 * layout and triggers the lookups, so build returns a view ready for bind and taps.
 */
public final class ImportantNewsView_ extends ImportantNewsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures a repeated onFinishInflate neither inflates the layout again nor attaches a second
     * click listener.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImportantNewsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build runs onFinishInflate right after construction because the constructor alone leaves the
     * title view null and no click handler attached.
     */
    public static ImportantNewsView build(Context context) {
        ImportantNewsView_ instance = new ImportantNewsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes card_view and the title reachable through this view's
            // findViewById.
            inflate(getContext(), kor.com.mujipassport.android.app.R.layout.view_important_news_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImportantNewsView = ((TextView) hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.important_news_item_view));
        // If card_view is absent, no click handler is attached and taps on the item do nothing.
        View view_card_view = hasViews.internalFindViewById(kor.com.mujipassport.android.app.R.id.card_view);
        if (view_card_view!= null) {
            view_card_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImportantNewsView_.this.onItemClick();
                }

            }
            );
        }
    }

}
