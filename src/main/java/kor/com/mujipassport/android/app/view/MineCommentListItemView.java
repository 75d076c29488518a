/*
 * Shows one of the user's own comments and keeps the product it belongs to. bind stores the
 * comment and product details and fills the nickname, comment and date texts. clickedListItem
 * opens AddCommentFragment_ in ModalActivity_ with those stored values, so bind must run before a
 * click.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.ModalActivity_;
import kor.com.mujipassport.android.app.fragment.AddCommentFragment_;
import kor.com.mujipassport.android.app.model.api.BaseComment;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class MineCommentListItemView extends RelativeLayout {

    TextView mNicknameText;

    TextView mCommentText;

    TextView mDateText;

    /**
     * Set by bind; clickedListItem reads the comment's id, nickname and text from it.
     */
    private BaseComment mBaseComment;

    private String mJan;

    private String mProductImgUrl;

    private String mProductText;

    /**
     * Passed as the modal title in clickedListItem.
     */
    String mComment;

    String netstoreLink;

    String standardName;


    public MineCommentListItemView(Context context) {
        super(context);
    }

    public MineCommentListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MineCommentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final BaseComment item, final String mJan, final String mProductImgUrl, final String mProductText,
                     String netstoreLink, String standardName) {
        mBaseComment = item;
        this.mJan = mJan;
        this.mProductImgUrl = mProductImgUrl;
        this.mProductText = mProductText;
        this.netstoreLink = netstoreLink;
        this.standardName = standardName;
        // The nickname is read through the parameter and the other values through the stored
        // field; both refer to the same object.
        mNicknameText.setText(item.getNickName());
        mCommentText.setText(mBaseComment.getComment());
        // The date value is converted to a string and read as yyyyMMddHHmmss, then shown with
        // year, month and day only.
        mDateText.setText( CommonUtil.StringPattern(String.valueOf(mBaseComment.getDateTime()), "yyyyMMddHHmmss", "yyyy/MM/dd"));
    }

    void clickedListItem(){
        // Hands the stored product details and the comment's id, nickname and text to the new
        // screen; start launches it from this view's context.
        ModalActivity_.intent(getContext()).fragmentClass(AddCommentFragment_.class)
                .modalTitle(mComment)
                .productImgUrl(mProductImgUrl)
                .netstoreLink(netstoreLink)
                .standardName(standardName)
                .titleName(mProductText)
                .commentId(mBaseComment.getCommentId())
                .nickname(mBaseComment.getNickName())
                .comment(mBaseComment.getComment()).jan(mJan)
                .start();
    }


}
