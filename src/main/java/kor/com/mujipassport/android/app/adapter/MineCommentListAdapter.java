/*
 * Lists the user's own comments for one product as MineCommentListItemView rows. appendData
 * records product details from the caller and from the response, then adds the response's
 * comments. getView passes every row the same product details along with its own comment.
 * initAdapter must have created the list before appendData or getCount runs.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.model.api.GetCommentListResponse;
import kor.com.mujipassport.android.app.view.MineCommentListItemView;
import kor.com.mujipassport.android.app.view.MineCommentListItemView_;

/**
 * Description: Adapter for list of the registered comments of a user.
 */
public class MineCommentListAdapter extends BaseAdapter {

    Context mContext;

    private List<BaseComment> mBaseComments;
    private String mJan;
    private String mProductImgUrl;
    private String mProductText;
    String netstoreLink;
    String standardName;

    void initAdapter() {
        mBaseComments = new ArrayList<>();
    }

    /**
     * Product fields are overwritten on each call, but comments accumulate: responses with 2 and 3
     * comments give 5 rows. An empty comment list leaves the rows as they are and skips the
     * redraw, though the product fields still change.
     */
    public void appendData(GetCommentListResponse getCommentListResponse, String jan, String productImgUrl, String productText) {
        mJan = jan;
        mProductImgUrl = productImgUrl;
        mProductText = productText;
        netstoreLink = getCommentListResponse.getNetstoreLink();
        standardName = getCommentListResponse.getStandardName();
        if(getCommentListResponse!=null && getCommentListResponse.getMineCommentList().size() > 0) {
            mBaseComments.addAll(getCommentListResponse.getMineCommentList());
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mBaseComments.size();
    }

    @Override
    public BaseComment getItem(int position) {
        return mBaseComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineCommentListItemView itemview;
        if (convertView == null) {
            itemview = MineCommentListItemView_.build(mContext);
        } else {
            itemview = (MineCommentListItemView) convertView;
        }
        BaseComment comment = mBaseComments.get(position);
        // Every row gets the latest product details, including rows added by earlier calls.
        itemview.bind(comment, mJan, mProductImgUrl, mProductText, netstoreLink, standardName);
        return itemview;
    }
}
