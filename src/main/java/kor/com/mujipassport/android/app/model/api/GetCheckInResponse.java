/*
 * Records the outcome of a check-in: miles earned, the check-in time and a stamp index, each
 * returned exactly as set.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GetCheckInResponse extends MujiApiResponse implements Serializable {
    private Float getMile;
    private String checkInDateTime;
    private String stampIndex;

    /**
     * Named after the getMile field, which gives the doubled prefix. Returns null when unset,
     * unlike Mile.getMileAmount, which falls back to 0f.
     */
    public Float getGetMile() {
        return getMile;
    }

    public void setGetMile(Float getMile) {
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
