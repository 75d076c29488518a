/*
 * Reply listing CheckIn records together with a hit count; both are null when the reply leaves
 * them out.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetCheckInHistoryResponse extends MujiApiResponse implements Serializable {

    private List<CheckIn> checkIn;
    private Integer hitCount;

    public List<CheckIn> getCheckIn() {
        return checkIn;
    }

    public Integer getHitCount() {
        return hitCount;
    }
}
