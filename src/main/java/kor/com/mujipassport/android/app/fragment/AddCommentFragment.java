/*
 * Lets the user write or edit a comment and nickname for a product and send it, or delete an
 * existing comment, through MujiApiHelper. afterViews fills in the image, title, comment and
 * nickname. It enables a delete item in the host ModalActivity's right menu only when the comment
 * field ends up non-empty. Text changes re-run editViewTextCheck, which lets the send button
 * through only when both fields have text. Failed calls open a retry dialog tagged ADD or DEL, and
 * onDialogClick uses that tag to repeat the matching call. The subclass runs the API calls on a
 * background thread and the result and progress steps on the UI thread.
 */
package kor.com.mujipassport.android.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.ModalActivity;
import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.helper.MujiApiHelper;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.manager.ProgressManager;
import kor.com.mujipassport.android.app.model.api.MujiApiResponse;
import kor.com.mujipassport.android.app.ui.AlertDialogFragment;
import kor.com.mujipassport.android.app.ui.aspect.VolleyAspect;
import kor.com.mujipassport.android.app.util.DialogUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public class AddCommentFragment extends Fragment implements View.OnClickListener, AlertDialogFragment.OnAlertDialogClickListener{

    /**
     * Key given to BackgroundExecutor.cancelAll in onDestroy.
     */
    private static final String TAG = "AddCommentFragment";

    String jan;

    String comment;

    String nickname;

    /**
     * Passed unchanged to addComment; 0 when the argument is absent.
     */
    int sendToFBFlag;

    /**
     * Sent with both addComment and deleteComment, alongside jan.
     */
    String commentId;

    String titleName, productImgUrl, netstoreLink, standardName;//ここから商品情報

    MujiApiHelper mMujiApiHelper;

    VolleyAspect mVolleyAspect;

    MujiAccountInfoManager accountInfoManager;

    NetworkImageView mItemImage;

    TextView mItemText;

    EditText mCommentEdit;

    EditText mNicknameEdit;

    RelativeLayout mEditButton;

    TextView mEditText;

    MujiAccountInfoManager mMujiAccountInfoManager;

    private ImageLoader mImageLoader;

    /**
     * Tags for the confirm and retry dialogs, so onDialogClick can tell which call to repeat.
     */
    private final static String ADD = "add";
    private final static String DEL = "del";

    private ModalActivity modalActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets AddCommentFragment_ see no view and inflate its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    /**
     * Must run after the views are bound, because setData reads them. The cast throws
     * ClassCastException if the host is not a ModalActivity.
     */
    void afterViews(){
        mImageLoader = mVolleyAspect.getImageLoader();

        // Set before setData, which writes the right menu through it.
        modalActivity = (ModalActivity) getActivity();

        setData();

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    void setData(){

        mItemImage.setImageUrl(productImgUrl, mImageLoader);
        mItemText.setText(titleName);
        mCommentEdit.setText(comment);
        // The nickname field is filled from account info, not from the nickname argument. It stays
        // as the layout left it when there is no account info response.
        if (mMujiAccountInfoManager.getAccountInfoResponse() != null)
            mNicknameEdit.setText(mMujiAccountInfoManager.getAccountInfoResponse().getNickName());

        // With no comment argument the field is empty, so the right menu is blanked and has no
        // listener. With an existing comment it shows the delete label and routes clicks to
        // onClick.
        if(TextUtils.isEmpty(mCommentEdit.getText())){
            modalActivity.setRightMenuViewText("");
            modalActivity.setRightMenuViewListener(null);
        }else{
            modalActivity.setRightMenuViewText(getString(R.string.delete));
            modalActivity.setRightMenuViewListener(this);
        }

    }

    void editViewTextChangeComment(){
        editViewTextCheck();
    }

    void editViewTextChangeNickname(){
        editViewTextCheck();
    }

    /**
     * Called on every keystroke in either field. An empty comment or nickname greys the label and
     * makes mEditButton unclickable; that flag is the gate clickedEdit checks.
     */
    void editViewTextCheck(){
        if(TextUtils.isEmpty(mCommentEdit.getText()) || TextUtils.isEmpty(mNicknameEdit.getText())){
            mEditButton.setClickable(false);
            mEditText.setTextColor(getResources().getColor(R.color.textcolor_gray));
        }else{
            mEditButton.setClickable(true);
            mEditText.setTextColor(getResources().getColor(R.color.textcolor_red));
        }
    }

    void clickedEdit(){

        // The click listener sits on mEditText, which is never disabled, so this flag is what
        // blocks sending with an empty field.
        if(!mEditButton.isClickable()){
            return;
        }
        // Copies the text into fields so a retry from onDialogClick resends the same values.
        comment = mCommentEdit.getText().toString();
        nickname = mNicknameEdit.getText().toString();
        runAddCommentApi();
    }

    @Override
    public void onClick(View v) {
        // Only the right menu view is given this listener, so every click asks to confirm deletion
        // under the DEL tag.
        DialogUtil.showDialogWithCancel(this, getString(R.string.comment_may_delete), this, DEL);
    }

    @Override
    public void onDialogClick(int which, String tag){
        // Any button other than the negative one counts as confirm.
        if(which != Dialog.BUTTON_NEGATIVE){
            if(ADD.equals(tag)){
                 runAddCommentApi();
            }else if(DEL.equals(tag)){
                 runDeleteCommentApi();
            }
        }
    }

    void runAddCommentApi() {
        progress(true);
        // Blocking network call; AddCommentFragment_ runs this method on a background thread.
        ResponseEntity<MujiApiResponse> result = mMujiApiHelper.addComment(
                jan, comment, nickname, sendToFBFlag, commentId);

        // A null result or a response without a body opens the retry dialog tagged ADD and hides
        // progress.
        if (result != null && result.hasBody()) {
            ResultAddResult(result.getBody());
        } else {
            DialogUtil.showNetworkErrorRetryDialog(this, ADD);
            progress(false);
        }
    }

    void ResultAddResult(MujiApiResponse responseBode) {
        if(getView() != null){
            // Result code 0 closes the activity. Any other code leaves the screen open with
            // progress hidden. Nothing runs once the view is gone.
            if(responseBode.getResultCode(getActivity()) == 0){
                getActivity().finish();
            }
            progress(false);
        }
    }

    void runDeleteCommentApi(){
        progress(true);
        ResponseEntity<MujiApiResponse> result = mMujiApiHelper.deleteComment(jan, commentId);
        // Any response with a body counts as success; the body itself is not examined.
        if(result != null && result.hasBody()){
            ResultDeleteResult();
        } else {
            DialogUtil.showNetworkErrorRetryDialog(this, DEL);
            progress(false);
        }
    }

    void ResultDeleteResult() {
        if(getView() != null){
            progress(false);
            getActivity().finish();
        }
    }



    /**
     * Does nothing once the view is gone, so a late background result cannot show or dismiss
     * progress.
     */
    protected void progress(boolean bool){
        if(getView() != null){
            if (bool) {
                ProgressManager.show(getActivity());
            } else {
                ProgressManager.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels background tasks queued under TAG, interrupting ones already running.
        BackgroundExecutor.cancelAll(TAG, true);
    }
}
