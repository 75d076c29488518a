/*
 * Check-in reply that adds a nullable mile count, the check-in time and the stamp index to the
 * shared response fields.
 */
package kor.com.mujipassport.android.app.model.api;

public class CheckInResponse extends MujiApiResponse {
    private Integer getMile;

    /**
     * Both strings match CheckIn's field types, so they can be copied into a CheckIn unchanged.
     */
    private String checkInDateTime;
    private String stampIndex;

    public Integer getGetMile() {
        return getMile;
    }

    public void setGetMile(Integer getMile) {
        this.getMile = getMile;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getStampIndex() {
        return stampIndex;
    }

    public void setStampIndex(String stampIndex) {
        this.stampIndex = stampIndex;
    }
}
