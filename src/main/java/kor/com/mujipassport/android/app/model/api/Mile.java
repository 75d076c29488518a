/*
 * One mile history entry: journal id, location code and name, a numeric type with its display
 * name, the date, and the amount.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class Mile implements Serializable {
	
	private String journalId;
	private String locCode;
	private String locName;
	/**
	 * mileType and mileTypeName are stored separately and never checked against each other.
	 * mileDate stays a raw string.
	 */
	private Integer mileType;
	private String mileTypeName;
	private String mileDate;
	private Float mileAmount;

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getLocCode() {
		return locCode;
	}

	public void setLocCode(String locCode) {
		this.locCode = locCode;
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public Integer getMileType() {
		return mileType;
	}

	public void setMileType(Integer mileType) {
		this.mileType = mileType;
	}

	public String getMileTypeName() {
		return mileTypeName;
	}

	public void setMileTypeName(String mileTypeName) {
		this.mileTypeName = mileTypeName;
	}

	public String getMileDate() {
		return mileDate;
	}

	public void setMileDate(String mileDate) {
		this.mileDate = mileDate;
	}

	/**
	 * Returns 0f for a missing amount, so summing entries never unboxes null. An entry holding
	 * null adds nothing: amounts of 12.5, null and 3 sum to 15.5.
	 */
	public Float getMileAmount() {
		return mileAmount != null ? mileAmount : 0f;
	}

	public void setMileAmount(Float mileAmount) {
		this.mileAmount = mileAmount;
	}

}
