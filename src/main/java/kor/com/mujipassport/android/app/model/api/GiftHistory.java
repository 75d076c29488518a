/*
 * Records one gift redemption: its history id, item and shop names, points spent, redeem date, a
 * cancellation flag, a pin and a status code.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GiftHistory extends MujiApiResponse implements Serializable{
	
	/**
	 * The history id is a String, while Gift keeps its gift id as an Integer, so the two can't be
	 * compared without conversion.
	 */
	private String point_gift_history_id;
	private String item_name;
	private Integer redeem_point;
	private String shop_name;
	private String redeem_date;
	/**
	 * iscancelled is a nullable Integer, but status is a primitive int that reads 0 when never
	 * set. So a missing status can't be told apart from a status of 0.
	 */
	private Integer iscancelled;
	private String pin;
	private int status;
	
	public String getPoint_gift_history_id() {
		return point_gift_history_id;
	}
	public void setPoint_gift_history_id(String point_gift_history_id) {
		this.point_gift_history_id = point_gift_history_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public Integer getRedeem_point() {
		return redeem_point;
	}
	public void setRedeem_point(Integer redeem_point) {
		this.redeem_point = redeem_point;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getRedeem_date() {
		return redeem_date;
	}
	public void setRedeem_date(String redeem_date) {
		this.redeem_date = redeem_date;
	}
	public Integer getIscancelled() {
		return iscancelled;
	}
	public void setIscancelled(Integer iscancelled) {
		this.iscancelled = iscancelled;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
	
}
