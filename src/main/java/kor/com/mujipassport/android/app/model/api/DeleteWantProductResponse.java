/*
 * Response carrying a nullable Integer want count beside the shared API response fields.
 */
package kor.com.mujipassport.android.app.model.api;

public class DeleteWantProductResponse extends MujiApiResponse {
    private Integer wantCount;

    public Integer getWantCount() {
        return wantCount;
    }

    public void setWantCount(Integer wantCount) {
        this.wantCount = wantCount;
    }
}
