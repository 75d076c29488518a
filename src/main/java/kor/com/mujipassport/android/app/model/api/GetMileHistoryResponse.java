/*
 * Carries mile history: the Mile entries plus totals and next-stage progress. There are only
 * getters and setters, and every one returns null while its field is unset.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetMileHistoryResponse extends MujiApiResponse implements Serializable {

	/**
	 * Two separate counts are held, and neither is derived from miles.size(), so they can disagree
	 * with the list.
	 */
	private Integer totalcount;
	private Integer hitCount;
	private Float totalMile;
	private Float nextStageMile;
	private String nextStageName;
	private String nextStageCd;
	private List<Mile> miles;
	

	/**
	 * Returns null when unset, unlike GetAccountInfoResponse.getTotalMile, which falls back to 0f.
	 * Code that reads both must handle the null here.
	 */
	public Float getTotalMile() {
		return totalMile;
	}

	public void setTotalMile(Float totalMile) {
		this.totalMile = totalMile;
	}

	public String getNextStageName() {
		return nextStageName;
	}

	public void setNextStageName(String nextStageName) {
		this.nextStageName = nextStageName;
	}

	public String getNextStageCd() {
		return nextStageCd;
	}

	public void setNextStageCd(String nextStageCd) {
		this.nextStageCd = nextStageCd;
	}

	public Float getNextStageMile() {
		return nextStageMile;
	}

	public void setNextStageMile(Float nextStageMile) {
		this.nextStageMile = nextStageMile;
	}

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}

	public Integer getHitCount() {
		return hitCount;
	}

	public void setHitCount(Integer hitCount) {
		this.hitCount = hitCount;
	}

	public List<Mile> getMiles() {
		return miles;
	}

	public void setMiles(List<Mile> miles) {
		this.miles = miles;
	}

}
