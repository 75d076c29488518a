/*
 * Header for the point history that shows the account's total points, a tip about points due to
 * expire, and an empty-list notice. initConfig starts the chain: requestPoints asks
 * MujiAccountInfoManager for account info and passes it to requestPointsResult. That method pulls
 * out the total, the expiring amount and the expiry date and hands them to bind. The view fields
 * and the manager are not set in this class and must be assigned before initConfig runs.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.manager.MujiAccountInfoManager;
import kor.com.mujipassport.android.app.model.api.GetAccountInfoResponse;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

public class PointHistoryHeaderView extends LinearLayout {

    TextView mPointAmountsView;

    TextView mPointExpiredTipsView;

    TextView mEmptyView;

    MujiAccountInfoManager mMujiAccountInfoManager;

    /**
     * request points from api.
     */
    protected void requestPoints() {
        // The response is passed on as returned, so a null from the manager reaches
        // requestPointsResult and stops there.
        GetAccountInfoResponse response = mMujiAccountInfoManager
                .getAccountInfoResponseParallel(getContext());
        requestPointsResult(response);
    }

    public PointHistoryHeaderView(Context context) {
        super(context);
    }

    /**
     * inital config
     */
    protected void initConfig() {
        requestPoints();
    }

    /**
     * control notice when no data
     * 
     * @param empty
     */
    public void setEmptey(boolean empty) {
        if (empty) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * after call api
     */
    protected void requestPointsResult(GetAccountInfoResponse getAccountInfoResponse) {
        LogUtil.d("requestPointsResult,get account info is null?"
                + getAccountInfoResponse);
        // With no response, the header keeps whatever it showed before.
        if (getAccountInfoResponse == null) {
            return;
        }
        int points = getAccountInfoResponse.getTotalPoint();

        Integer nearExpiredAmount = getAccountInfoResponse
                .getNearPointExpireAmount();

        String nearPointExpireDate = getAccountInfoResponse
                .getNearPointExpireDate();
        bind(points, nearExpiredAmount, nearPointExpireDate);
        LogUtil.d("requestPointsResult,points:" + points + ",nearExpiredAmount:"
                + nearExpiredAmount + ",nearPointExpireDate:"
                + nearPointExpireDate);
    }

    /**
     * bind value to view
     * 
     * @param points
     * @param nearExpiredAmount
     * @param nearPointExpireDate
     */
    public void bind(int points,
                     Integer nearExpiredAmount,
                     String nearPointExpireDate) {
        mPointAmountsView.setText(CommonUtil.intFormat(points));

        // The tip is hidden when nothing is due to expire: a null or non-positive amount, or no
        // date.
        if (nearExpiredAmount == null
                || nearExpiredAmount <= 0
                || nearPointExpireDate == null) {
            mPointExpiredTipsView.setVisibility(View.GONE);
        } else {
            // The expiry date arrives as yyyyMMdd and is shown as yyyy/MM/dd. The amount is
            // formatted by intFormat before both fill the resource string.
            nearPointExpireDate = CommonUtil.convertDateFormat(
                    nearPointExpireDate, "yyyyMMdd", "yyyy/MM/dd");
            String msg = getResources().getString(
                    R.string.point_history_point_expired_tip,
                    CommonUtil.intFormat(nearExpiredAmount.intValue()),
                    nearPointExpireDate);
            mPointExpiredTipsView.setText(msg);
        }
    }

}
