/*
 * Holds a key as strings plus an int modulus length, each set on its own; a null string survives
 * the parcel round trip, since writeString and readString carry null.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): a certification authority
 * public key for the AMEX kernel.
 */
public class AmexCAPK implements Parcelable {
    private String rid;
    private String keyID;
    private String modul;
    private int modulusLen;
    private String exponent;
    private String checkSum;

    public AmexCAPK() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AmexCAPK(Parcel in) {
        rid = in.readString();
        keyID = in.readString();
        modul = in.readString();
        modulusLen = in.readInt();
        exponent = in.readString();
        checkSum = in.readString();
    }

    public static final Creator<AmexCAPK> CREATOR = new Creator<AmexCAPK>() {
        @Override
        public AmexCAPK createFromParcel(Parcel in) {
            return new AmexCAPK(in);
        }

        @Override
        public AmexCAPK[] newArray(int size) {
            return new AmexCAPK[size];
        }
    };

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setModul(String modul) {
        this.modul = modul;
    }

    public void setModulusLen(int modulusLen) {
        this.modulusLen = modulusLen;
    }

    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(keyID);
        dest.writeString(modul);
        dest.writeInt(modulusLen);
        dest.writeString(exponent);
        dest.writeString(checkSum);
    }
}
