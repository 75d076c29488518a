/*
 * Reply listing Mile entries with one sum; sum is a boxed Float and so null when absent.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetOldMileResponse extends MujiApiResponse implements Serializable {

    private Float sum;
    private List<Mile> miles;

    public Float getSum() {
        return sum;
    }

    public List<Mile> getMiles() {
        return miles;
    }
}
