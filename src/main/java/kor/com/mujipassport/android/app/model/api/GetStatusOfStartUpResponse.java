/*
 * Gathers startup status in one bean: the notification flag, text and count, a version check
 * result with an update link, a source flag, and coupon count and availability. Most fields start
 * with fallback values, so a freshly built instance gives usable answers before any setter runs.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GetStatusOfStartUpResponse extends MujiApiResponse implements Serializable {

    /**
     * Initial values apply on construction: 0 for the counts and flags, an empty notification,
     * "Latest" as the version result and a fixed update link. A setter can still replace any of
     * them, including with null.
     */
    private Integer hasNotification = 0;
    private String notification = "";
    private Integer noticeCount = 0;
    private String versionCheckResult = "Latest";
    private String updateLinkToStore = "https://updates.example/app_update/app_android.apk";
    private Integer fromMujiFlag = 0;
    private Integer couponCount = 0;
    /**
     * This is the only field without an initial value. So on a fresh instance,
     * getCouponAvailableFlag returns null while getCouponCount returns 0.
     */
    private Integer couponAvailableFlag;

    public Integer getHasNotification() {
        return hasNotification;
    }

    public void setHasNotification(Integer hasNotification) {
        this.hasNotification = hasNotification;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getVersionCheckResult() {
        return versionCheckResult;
    }

    public void setVersionCheckResult(String versionCheckResult) {
        this.versionCheckResult = versionCheckResult;
    }

    public String getUpdateLinkToStore() {
        return updateLinkToStore;
    }

    public void setUpdateLinkToStore(String updateLinkToStore) {
        this.updateLinkToStore = updateLinkToStore;
    }

    public Integer getFromMujiFlag() {
        return fromMujiFlag;
    }

    public void setFromMujiFlag(Integer fromMujiFlag) {
        this.fromMujiFlag = fromMujiFlag;
    }

    public Integer getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(Integer noticeCount) {
        this.noticeCount = noticeCount;
    }

    public Integer getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public Integer getCouponAvailableFlag() {
        return couponAvailableFlag;
    }

    public void setCouponAvailableFlag(Integer couponAvailableFlag) {
        this.couponAvailableFlag = couponAvailableFlag;
    }
}
