/*
 * Adds a barcode number and PIN to the result code and error message it inherits, and makes all
 * four Parcelable so Android can rebuild the object from a Parcel.
 */
package kor.com.mujipassport.android.app.model.api;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistAccountResponse extends MujiApiResponse implements Parcelable {

    private String barcodeNo;
    private String barcodePin;

    public String getBarcodeNo() {
        return barcodeNo;
    }

    public void setBarcodeNo(String barcodeNo) {
        this.barcodeNo = barcodeNo;
    }

    public String getBarcodePin() {
        return barcodePin;
    }

    public void setBarcodePin(String barcodePin) {
        this.barcodePin = barcodePin;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // The write order barcodeNo, barcodePin, resultCode, errorMessage must match the read
        // order in the private Parcel constructor exactly, or values land in the wrong fields when
        // the object is rebuilt.
        parcel.writeString(barcodeNo);
        parcel.writeString(barcodePin);
        parcel.writeInt(resultCode);
        parcel.writeString(errorMessage);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the object.
     */
    public static final Parcelable.Creator<RegistAccountResponse> CREATOR = new Creator<RegistAccountResponse>() {

        @Override
        public RegistAccountResponse[] newArray(int size) {

            return new RegistAccountResponse[size];
        }

        @Override
        public RegistAccountResponse createFromParcel(Parcel parcel) {

            return new RegistAccountResponse(parcel);
        }
    };

    private RegistAccountResponse(Parcel parcel) {

        barcodeNo = parcel.readString();
        barcodePin = parcel.readString();
        resultCode = parcel.readInt();
        errorMessage = parcel.readString();
    }

    /**
     * The no-argument constructor leaves both barcode fields null.
     */
    public RegistAccountResponse() {

    }
}
