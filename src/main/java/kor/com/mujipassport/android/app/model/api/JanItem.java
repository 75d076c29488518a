/*
 * Describes a product looked up by its jan value. It holds names, size and colour, a price,
 * images, shop stock, outside links, comments and a net-store link, plus favorite, want and hold
 * flags and counts. It is a Serializable bean in its own right, not a subclass of the response
 * base, and each accessor reads or writes exactly one field.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class JanItem implements Serializable {

	private String jan;
	private String standardName;
	private String size;
	private String color;
	/**
	 * favorite, wantFlag, holdFlag and the two counts are nullable Integers. Each setter changes
	 * one field only: setting wantFlag leaves wantCount as it was, so callers must keep such pairs
	 * in step themselves.
	 */
	private Integer favorite;
	/**
	 * The four lists are kept by reference. Java serialization of a JanItem succeeds only if both
	 * the list objects and their elements are serializable.
	 */
	private List<Image> imgs;
	private List<ShopStock> shops;
	private Integer wantFlag;
	private Integer holdFlag;
	private Integer wantCount;
	private Integer holdCount;
	private List<OutSite> outSite;
	private List<BaseComment> commentList;
	private String netstoreLink;
	/**
	 * The price is stored as text, so any arithmetic on it needs parsing first.
	 */
	private String itemPrice;

	public String getNetstoreLink() {
		return netstoreLink;
	}

	public void setNetstoreLink(String netstoreLink) {
		this.netstoreLink = netstoreLink;
	}

	public String getJan() {
		return jan;
	}

	public void setJan(String jan) {
		this.jan = jan;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
	
	public String getSize() {
		return size;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public String getColor() {
		return color;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public Integer getFavorite() {
		return favorite;
	}
	
	public void setFavorite(Integer favorite) {
		this.favorite = favorite;
	}
	
	public List<Image> getImgs() {
		return imgs;
	}
	
	public void setImgs(List<Image> imgs) {
		this.imgs = imgs;
	}
	
	public List<ShopStock> getShops() {
		return shops;
	}
	
	public void setShops(List<ShopStock> shops) {
		this.shops = shops;
	}

	public void setWantFlag(Integer wantFlag) {
		this.wantFlag = wantFlag;
	}
	
	public void setHoldFlag(Integer holdFlag) {
		this.holdFlag = holdFlag;
	}
	
	public void setWantCount(Integer wantCount) {
		this.wantCount = wantCount;
	}
	
	public void setHoldCount(Integer holdCount) {
		this.holdCount = holdCount;
	}
	
	public Integer getWantFlag() {
		return wantFlag;
	}
	
	public Integer getHoldFlag() {
		return holdFlag;
	}
	
	public Integer getWantCount() {
		return wantCount;
	}
	
	public Integer getHoldCount() {
		return holdCount;
	}
	
	public List<OutSite> getOutSite() {
		return outSite;
	}
	
	public void setOutSite(List<OutSite> outSite) {
		this.outSite = outSite;
	}
	
	public List<BaseComment> getCommentList() {
		return commentList;
	}
	
	public void setCommentList(List<BaseComment> commentList) {
		this.commentList = commentList;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
}
