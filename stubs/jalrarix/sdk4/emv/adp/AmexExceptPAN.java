/*
 * Carries no data: writeToParcel writes nothing, and the Parcel constructor reads nothing.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): an exception file entry
 * of the AMEX kernel; the project sets none of its fields.
 */
public class AmexExceptPAN implements Parcelable {
    public AmexExceptPAN() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AmexExceptPAN(Parcel in) {
    }

    public static final Creator<AmexExceptPAN> CREATOR = new Creator<AmexExceptPAN>() {
        @Override
        public AmexExceptPAN createFromParcel(Parcel in) {
            return new AmexExceptPAN(in);
        }

        @Override
        public AmexExceptPAN[] newArray(int size) {
            return new AmexExceptPAN[size];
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
