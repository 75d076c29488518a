/*
 * Response carrying a nullable Integer hold count on top of the shared API response fields.
 */
package kor.com.mujipassport.android.app.model.api;

public class AddHoldProductResponse extends MujiApiResponse {
    private Integer holdCount;

    public Integer getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(Integer holdCount) {
        this.holdCount = holdCount;
    }
}
