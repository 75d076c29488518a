/*
 * Holds a point balance, the amount and date of the nearest point expiry, and the Point entries
 * that make up the history.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetPointHistoryResponse extends MujiApiResponse implements Serializable {
	/**
	 * Fields are protected, so subclasses can reach them directly. All of them read null when
	 * unset, unlike the zero defaults in some sibling getters.
	 */
	protected Integer totalPoint;
    protected Integer nearPointExpireAmount;
    protected String nearPointExpireDate;
	protected List<Point> items;
	
	public Integer getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(Integer totalPoint) {
		this.totalPoint = totalPoint;
	}
    public Integer getNearPointExpireAmount() {
        return nearPointExpireAmount;
    }
    public void setNearPointExpireAmount(Integer nearPointExpireAmount) {
        this.nearPointExpireAmount = nearPointExpireAmount;
    }
    public String getNearPointExpireDate() {
        return nearPointExpireDate;
    }
    public void setNearPointExpireDate(String nearPointExpireDate) {
        this.nearPointExpireDate = nearPointExpireDate;
    }
	public List<Point> getItems() {
		return items;
	}
	public void setItems(List<Point> items) {
		this.items = items;
	}
}
