/*
 * Card base for news-tab items; each subclass fills its own content from a News object in bind.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;

import androidx.cardview.widget.CardView;

import kor.com.mujipassport.android.app.model.api.News;

public abstract class TabNewsItemBaseView extends CardView {

    public TabNewsItemBaseView(Context context) {
        super(context);
    }

    public abstract void bind(final News news);
}
