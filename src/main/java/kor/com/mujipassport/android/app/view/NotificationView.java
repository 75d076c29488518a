/*
 * Notification row that shows a notice's formatted time, its detail text and a link mark.
 * NotificationView_ assigns the child view fields once the layout is inflated, so bind must come
 * after that.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.model.api.NotificationNews;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class NotificationView extends LinearLayout{
    
    TextView mNotificationText;
    TextView mNotificationTime;
    ImageView mUrlMark;
    
    VolleyAspect mVolleyAspect;
    public NotificationView(Context context) {
        super(context);
    }

    public void bind(NotificationNews news){
        // Reformats the raw yyyyMMddHHmmss timestamp as yyyy/MM/dd HH:mm, dropping the seconds.
        mNotificationTime.setText(
            CommonUtil.convertDateFormat(
            news.getNoticeDateTime(),
            "yyyyMMddHHmmss",
            "yyyy/MM/dd HH:mm"));
        
        mNotificationText.setText(news.getDetail());
        // The link mark shows only for a non-null, non-empty URI; otherwise it is GONE, so it
        // takes no space.
        if(news.getUri()!=null&&!news.getUri().equals("")){
            mUrlMark.setVisibility(View.VISIBLE);
        } else {
            mUrlMark.setVisibility(View.GONE);
        }
    }
    
}
