/*
 * Shows point records in up to two sections, each under a header row: useful points first, then
 * the history. getCount, getItem and getItemViewType share one position layout, where a null item
 * marks a header, and getView uses it to choose a header or item row.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.model.api.Point;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.view.PointHistoryListHeaderView;
import kor.com.mujipassport.android.app.view.PointHistoryListHeaderView_;
import kor.com.mujipassport.android.app.view.PointHistoryListItemView;
import kor.com.mujipassport.android.app.view.PointHistoryListItemView_;

public class PointHistoryAdapter extends BaseAdapter {
    private List<Point> mUsefulPoint;
    private List<Point> mHistoryPoint;
    private static final int VIEWTYPE_HEADER = 0;
    private static final int VIEWTYPE_ITEM = 1;

    Context mContext;

    protected void init() {
        mUsefulPoint = new ArrayList<Point>();
        mHistoryPoint = new ArrayList<Point>();
    }

    @Override
    public int getItemViewType(int position) {
        // Header detection depends on getItem returning null exactly at header positions.
        if (null == this.getItem(position)) {
            return VIEWTYPE_HEADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Keeps the given lists themselves rather than copies, so both must be non-null, because
     * getCount calls size on each.
     */
    public void appendItems(List<Point> usefulPoint, List<Point> pointHistory) {
        mUsefulPoint = usefulPoint;
        mHistoryPoint = pointHistory;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 2 useful and 3 history points the count is (2 + 1) + (3 + 1) = 7; an empty list
        // adds no header, and with both lists empty the count is 0.
        int count = 0;

        if (mUsefulPoint.size() > 0) {
            // 有効期限付きポイントを分離表示するため
            count += mUsefulPoint.size() + 1;// + 1はHEADER
        }

        if (mHistoryPoint.size() > 0) {
            count += mHistoryPoint.size() + 1;// + 1はHEADER
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;// Header
        }

        // With 2 useful and 3 history points, positions 1-2 map to useful indexes 0-1, position 3
        // (size + 1) is the history header, and positions 4-6 map to history indexes 0-2 through
        // position - 2 - size. Without useful points, position p maps to history index p - 1.
        if (mUsefulPoint.size() > 0) {
            if (position < mUsefulPoint.size() + 1) {
                return mUsefulPoint.get(position - 1);
            } else if ( position == mUsefulPoint.size() + 1) {
                return null;// next header
            } else {
                return mHistoryPoint.get(position - 2 - mUsefulPoint.size());
            }
        } else {
            return mHistoryPoint.get(position - 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (this.getItemViewType(position) == VIEWTYPE_HEADER) {
            // The cast holds because getViewTypeCount reports two types, so the list only hands
            // back a recycled header view for a header position.
            PointHistoryListHeaderView headerView = (PointHistoryListHeaderView) convertView;
            if (headerView == null) {
                headerView = PointHistoryListHeaderView_.build(mContext);
            }
            // Position 0 gets the expiry-list title only when the useful section exists; the
            // history header gets the plain list title, whether it sits at 0 or after the useful
            // section.
            if(mUsefulPoint.size() > 0 && position ==0){
                headerView.bindData(mContext.getString(R.string.point_history_expired_list_title));    
            }else{
                headerView.bindData(mContext.getString(R.string.point_history_list_title));    
            }
            
            return headerView;
        } else {
            PointHistoryListItemView itemView = (PointHistoryListItemView) convertView;
            if (null == itemView) {
                itemView = PointHistoryListItemView_.build(mContext);
            }

            Point pointHistory = (Point) getItem(position);

            // Rows in the useful section with a positive balance and usable flag 1 show the expiry
            // date and balance. All other rows show the record date and point value. Both dates go
            // from yyyyMMdd to yyyy/MM/dd.
            if(pointHistory.getBalance() > 0 && pointHistory.getUsableFlag() == 1){
                if(mUsefulPoint.size() > 0 && position < mUsefulPoint.size() + 1){
                    itemView.bindData(CommonUtil.convertDateFormat(pointHistory.getExpireDate(), "yyyyMMdd", "yyyy/MM/dd"), pointHistory.getName(), pointHistory.getBalance());
                }else{
                    itemView.bindData(CommonUtil.convertDateFormat(pointHistory.getDateTime(), "yyyyMMdd", "yyyy/MM/dd"), pointHistory.getName(), pointHistory.getPoint());    
                }
            }else{
                itemView.bindData(CommonUtil.convertDateFormat(pointHistory.getDateTime(), "yyyyMMdd", "yyyy/MM/dd"), pointHistory.getName(), pointHistory.getPoint());
            }
            return itemView;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
