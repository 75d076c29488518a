/*
 * Carries the id, image URL and nickname read from the deep link, beside the result code and error
 * text inherited from MujiApiResponse; all three fields have setters and may stay null if a
 * parameter is absent.
 */
package kor.com.mujipassport.android.app.model;

import kor.com.mujipassport.android.app.model.api.MujiApiResponse;

/**
 * Result of a social-login deep link, filled from its query parameters.
 */
public class BindResultModel extends MujiApiResponse {

    private String id;
    private String imageUrl;
    private String nickName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
