/*
 * Holds a single net-store status code as a primitive int, which reads 0 until setStatusOfNetstore
 * is called.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GetAccountStatusResponse extends MujiApiResponse implements Serializable {

    private int statusOfNetstore;

    public int getStatusOfNetstore() {
        return statusOfNetstore;
    }

    public void setStatusOfNetstore(int statusOfNetstore) {
        this.statusOfNetstore = statusOfNetstore;
    }
}
