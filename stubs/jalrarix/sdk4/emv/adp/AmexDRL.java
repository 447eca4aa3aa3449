/*
 * Packs an id byte and three long limits into a parcel; the limits travel as plain signed longs,
 * and the setters check no range.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): a dynamic reader limit set
 * of the AMEX kernel.
 */
public class AmexDRL implements Parcelable {
    private byte id;
    private long floorLimitDRL;
    private long cvmReqLimiDRL;
    private long transLimitDRL;

    public AmexDRL() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AmexDRL(Parcel in) {
        id = in.readByte();
        floorLimitDRL = in.readLong();
        cvmReqLimiDRL = in.readLong();
        transLimitDRL = in.readLong();
    }

    public static final Creator<AmexDRL> CREATOR = new Creator<AmexDRL>() {
        @Override
        public AmexDRL createFromParcel(Parcel in) {
            return new AmexDRL(in);
        }

        @Override
        public AmexDRL[] newArray(int size) {
            return new AmexDRL[size];
        }
    };

    public void setId(byte id) {
        this.id = id;
    }

    public void setFloorLimitDRL(long floorLimitDRL) {
        this.floorLimitDRL = floorLimitDRL;
    }

    public void setCvmReqLimiDRL(long cvmReqLimiDRL) {
        this.cvmReqLimiDRL = cvmReqLimiDRL;
    }

    public void setTransLimitDRL(long transLimitDRL) {
        this.transLimitDRL = transLimitDRL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(id);
        dest.writeLong(floorLimitDRL);
        dest.writeLong(cvmReqLimiDRL);
        dest.writeLong(transLimitDRL);
    }
}
