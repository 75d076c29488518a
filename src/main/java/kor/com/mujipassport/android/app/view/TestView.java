/*
 * News-item card that ignores the News it is bound to; bind leaves the view unchanged.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;

import kor.com.mujipassport.android.app.model.api.News;

public class TestView extends TabNewsItemBaseView {

    public TestView(Context context) {
        super(context);
    }

    @Override
    public void bind(News news) {

    }
}
