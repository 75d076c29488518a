/*
 * Carries one account's profile and loyalty figures as a mutable bean: current and next stage,
 * mile and point totals, the nearest expiry, profile details, social link flags and ticker text.
 * Each field has a plain getter and setter pair. The only logic is in two getters that turn a
 * missing value into zero. It extends the shared response base and is Serializable, so an instance
 * can be stored or passed whole, provided the list it holds is serializable too.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetAccountInfoResponse extends MujiApiResponse implements Serializable {

	protected String stageName;
	protected String stageCd;
	protected String nextStageName;
	protected String nextStageCd;
	protected Float totalMile;
	protected Integer totalPoint;
	protected Float nextStageMile;
	protected Integer nextStagePoint;
    /**
     * Expiry dates are kept as raw strings and never parsed here, so their format is whatever the
     * setter was given.
     */
    protected String nearPointExpireDate;
    protected Integer nearPointExpireAmount;
    protected String mileExpireDate;
	protected Integer gender;
	protected String birthday;
	protected String nickName;
	protected String mailAddress;
	protected String mgid;
	protected String deviceToken;
	protected Integer instagramFlag;
	protected Integer facebookFlag;
	protected String facebookUserId;
    /**
     * Held by reference: the getter returns the same list the setter stored, so changes through
     * either side are shared. Java serialization of the account object succeeds only if the stored
     * list object is itself serializable.
     */
    protected List<String> tickerMessage;
    protected String message;
	
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public String getStageCd() {
		return stageCd;
	}
	public void setStageCd(String stageCd) {
		this.stageCd = stageCd;
	}
	/**
	 * Returns 0f instead of null, so callers can unbox safely. A stored null and a real zero read
	 * the same: after setTotalMile(null) this returns 0.0.
	 */
	public Float getTotalMile() {
        return totalMile != null ? totalMile  : 0f;
	}
	public void setTotalMile(Float totalMile) {
		this.totalMile = totalMile;
	}
	/**
	 * Unlike getTotalMile, this getter and the other Integer and Float getters return null when
	 * the field was never set. Unboxing that result into int or float throws NullPointerException.
	 */
	public Integer getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(Integer totalPoint) {
		this.totalPoint = totalPoint;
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
	public Integer getNextStagePoint() {
		return nextStagePoint;
	}
	public void setNextStagePoint(Integer nextStagePoint) {
		this.nextStagePoint = nextStagePoint;
	}
	public String getNearPointExpireDate() {
		return nearPointExpireDate;
	}
	public void setNearPointExpireDate(String nearPointExpireDate) {
		this.nearPointExpireDate = nearPointExpireDate;
	}
    public Integer getNearPointExpireAmount() {
        return nearPointExpireAmount;
    }
    public void setNearPointExpireAmount(Integer nearPointExpireAmount) {
        this.nearPointExpireAmount = nearPointExpireAmount;
    }
    public String getMileExpireDate() {
        return mileExpireDate;
    }
    public void setMileExpireDate(String mileExpireDate) {
        this.mileExpireDate = mileExpireDate;
    }
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getMailAddress() {
		return mailAddress;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	public String getMgid() {
		return mgid;
	}
	public void setMgid(String mgid) {
		this.mgid = mgid;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	/**
	 * Maps a null flag to 0, so this flag always reads as a number. getFacebookFlag has no such
	 * default and may return null.
	 */
	public Integer getInstagramFlag() {
		return instagramFlag == null ? 0 : instagramFlag;
	}
	public void setInstagramFlag(Integer instagramFlag) {
		this.instagramFlag = instagramFlag;
	}
	public Integer getFacebookFlag() {
		return facebookFlag;
	}
	public void setFacebookFlag(Integer facebookFlag) {
		this.facebookFlag = facebookFlag;
	}
	public String getFacebookUserId() {
		return facebookUserId;
	}
	public void setFacebookUserId(String facebookUserId) {
		this.facebookUserId = facebookUserId;
	}
	public List<String> getTickerMessage() {
		return tickerMessage;
	}
	public void setTickerMessage(List<String> tickerMessage) {
		this.tickerMessage = tickerMessage;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
