/*
 * Extends the account info response with dmy and with a barcode number and PIN to restore, all
 * nullable, and declares Serializable.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GetAccountInfoExResponse extends GetAccountInfoResponse implements Serializable {
    /**
     * dmy is an Integer, so it reads null when no value has been set.
     */
    private Integer dmy;
    private String barcodeNoToRestore;
    private String barcodePinToRestore;

    public Integer getDmy() {
        return dmy;
    }

    public void setDmy(Integer dmy) {
        this.dmy = dmy;
    }

    public String getBarcodeNoToRestore() {
        return barcodeNoToRestore;
    }

    public void setBarcodeNoToRestore(String barcodeNoToRestore) {
        this.barcodeNoToRestore = barcodeNoToRestore;
    }

    public String getBarcodePinToRestore() {
        return barcodePinToRestore;
    }

    public void setBarcodePinToRestore(String barcodePinToRestore) {
        this.barcodePinToRestore = barcodePinToRestore;
    }

}
