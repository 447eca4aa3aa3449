/*
 * Writes nothing to a parcel and reads nothing back, so every copy arrives empty.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): a revoked certification
 * authority public key of the AMEX kernel; the project sets none of its fields.
 */
public class AmexCAPKRevoke implements Parcelable {
    public AmexCAPKRevoke() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AmexCAPKRevoke(Parcel in) {
    }

    public static final Creator<AmexCAPKRevoke> CREATOR = new Creator<AmexCAPKRevoke>() {
        @Override
        public AmexCAPKRevoke createFromParcel(Parcel in) {
            return new AmexCAPKRevoke(in);
        }

        @Override
        public AmexCAPKRevoke[] newArray(int size) {
            return new AmexCAPKRevoke[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
