/*
 * Describes one redeemable gift: its numeric id, names, the points needed to redeem it, an end
 * date, detail text and its images. It extends the shared response base and is Serializable, so
 * the imgs list and its Image entries travel with it.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class Gift extends MujiApiResponse implements Serializable{
	
	/**
	 * Field names use underscores and the accessors follow them, for example getPoint_gift_id. The
	 * point and redeem_point fields are set separately and never compared or linked by this class.
	 */
	private Integer point_gift_id;
	private String std_name;
	private String item_name;
	private Integer redeem_point;
	private String end_date;
	private String detail;
	/**
	 * A single image URL sits beside the imgs list, and the two are set independently of each
	 * other.
	 */
	private String item_img_url;
	private Integer point;
	private List<Image> imgs;
	public Integer getPoint_gift_id() {
		return point_gift_id;
	}
	public void setPoint_gift_id(Integer point_gift_id) {
		this.point_gift_id = point_gift_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public List<Image> getImgs() {
		return imgs;
	}
	public void setImgs(List<Image> imgs) {
		this.imgs = imgs;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public Integer getRedeem_point() {
		return redeem_point;
	}
	public void setRedeem_point(Integer redeem_point) {
		this.redeem_point = redeem_point;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public Integer getPoint() {
		return point;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
	public String getItem_img_url() {
		return item_img_url;
	}
	public void setItem_img_url(String item_img_url) {
		this.item_img_url = item_img_url;
	}
	public String getStd_name() {
		return std_name;
	}
	public void setStd_name(String std_name) {
		this.std_name = std_name;
	}
}
