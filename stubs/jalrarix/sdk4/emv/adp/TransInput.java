package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the transaction input
 * of the AMEX kernel's procCLTrans_AMEX(TransInput, ...), which the project does not call.
 */
public class TransInput implements Parcelable {
    public TransInput() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected TransInput(Parcel in) {
    }

    public static final Creator<TransInput> CREATOR = new Creator<TransInput>() {
        @Override
        public TransInput createFromParcel(Parcel in) {
            return new TransInput(in);
        }

        @Override
        public TransInput[] newArray(int size) {
            return new TransInput[size];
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
