/*
 * Message carrying an API response along with its id. The response stays null until setResponse
 * stores the reference.
 */
package kor.com.mujipassport.android.app.msg;

import kor.com.mujipassport.android.app.model.api.MujiApiResponse;

public class MessageWithResponse extends BaseMessage {

    private MujiApiResponse mResponse;

    public MujiApiResponse getResponse() {

        return mResponse;
    }

    public void setResponse(MujiApiResponse response) {

        this.mResponse = response;
    }
}
