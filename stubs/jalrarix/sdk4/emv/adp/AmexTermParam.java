/*
 * Parcels twelve terminal settings. The two byte arrays go through writeByteArray and
 * createByteArray, so a null array comes back null and a set array arrives as a new copy. The
 * setters keep the caller's arrays without copying them.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): the terminal parameters of
 * the AMEX kernel.
 */
public class AmexTermParam implements Parcelable {
    private byte kernelId;
    private int terminalType;
    private long terFloorLimit;
    private String countryCode;
    private String exTermCapab;
    private int termCapab;
    private byte[] enhCLCapa;
    private byte[] propKernelConfig;
    private byte kernel4ReaderCapa;
    private long floorLimitDefault;
    private long cvmReqLimitDefault;
    private long transLimitDefault;

    public AmexTermParam() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AmexTermParam(Parcel in) {
        kernelId = in.readByte();
        terminalType = in.readInt();
        terFloorLimit = in.readLong();
        countryCode = in.readString();
        exTermCapab = in.readString();
        termCapab = in.readInt();
        enhCLCapa = in.createByteArray();
        propKernelConfig = in.createByteArray();
        kernel4ReaderCapa = in.readByte();
        floorLimitDefault = in.readLong();
        cvmReqLimitDefault = in.readLong();
        transLimitDefault = in.readLong();
    }

    public static final Creator<AmexTermParam> CREATOR = new Creator<AmexTermParam>() {
        @Override
        public AmexTermParam createFromParcel(Parcel in) {
            return new AmexTermParam(in);
        }

        @Override
        public AmexTermParam[] newArray(int size) {
            return new AmexTermParam[size];
        }
    };

    public void setKernelId(byte kernelId) {
        this.kernelId = kernelId;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerFloorLimit(long terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setExTermCapab(String exTermCapab) {
        this.exTermCapab = exTermCapab;
    }

    public void setTermCapab(int termCapab) {
        this.termCapab = termCapab;
    }

    public void setEnhCLCapa(byte[] enhCLCapa) {
        this.enhCLCapa = enhCLCapa;
    }

    public void setPropKernelConfig(byte[] propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public void setKernel4ReaderCapa(byte kernel4ReaderCapa) {
        this.kernel4ReaderCapa = kernel4ReaderCapa;
    }

    public void setFloorLimitDefault(long floorLimitDefault) {
        this.floorLimitDefault = floorLimitDefault;
    }

    public void setCvmReqLimitDefault(long cvmReqLimitDefault) {
        this.cvmReqLimitDefault = cvmReqLimitDefault;
    }

    public void setTransLimitDefault(long transLimitDefault) {
        this.transLimitDefault = transLimitDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(kernelId);
        dest.writeInt(terminalType);
        dest.writeLong(terFloorLimit);
        dest.writeString(countryCode);
        dest.writeString(exTermCapab);
        dest.writeInt(termCapab);
        dest.writeByteArray(enhCLCapa);
        dest.writeByteArray(propKernelConfig);
        dest.writeByte(kernel4ReaderCapa);
        dest.writeLong(floorLimitDefault);
        dest.writeLong(cvmReqLimitDefault);
        dest.writeLong(transLimitDefault);
    }
}
