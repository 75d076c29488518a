/*
 * Response carrying a nullable Integer hold count beside the shared API response fields.
 */
package kor.com.mujipassport.android.app.model.api;

public class DeleteHoldProductResponse extends MujiApiResponse {
    private Integer holdCount;

    public Integer getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(Integer holdCount) {
        this.holdCount = holdCount;
    }
}
