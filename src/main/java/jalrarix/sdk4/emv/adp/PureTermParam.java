/*
 * Carries terminal-level parameters as a Parcelable: a kernel id, country code, mAcquierId,
 * version and merchant strings, int type and capability values, a raw byte-array config and two
 * option bytes. writeToParcel and the protected Parcel constructor handle the fields in one shared
 * order, and CREATOR passes received parcels to that constructor. Unlike the AID classes it holds
 * an array, which travels through writeValue/readValue.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

public class PureTermParam implements Parcelable {

    private byte kernelId;
    private String countryCode;
    private String mAcquierId;
    private String terminalVersionNum;
    private String merCateCode;
    private String merchName;
    /**
     * terminalType and termCapab each take one int slot in the parcel and are 0 if never set.
     */
    private int terminalType;
    private int termCapab;
    /**
     * The getter returns this array reference and the setter stores the reference it is given.
     * Changing the array after setPropKernelConfig or getPropKernelConfig therefore changes this
     * object's contents too.
     */
    private byte[] propKernelConfig;
    private byte implOptions;
    private byte authTrans;


    public PureTermParam() {

    }

    protected PureTermParam(Parcel in) {
        // The read order is a byte, five strings, two ints, the array value and two bytes. It must
        // match writeToParcel exactly, or every later field is misread.
        kernelId = in.readByte();
        countryCode = in.readString();
        mAcquierId = in.readString();
        terminalVersionNum = in.readString();
        merCateCode = in.readString();
        merchName = in.readString();
        terminalType = in.readInt();
        termCapab = in.readInt();
        // readValue reads the type tag that writeValue stored, so a null array comes back as null
        // and a non-null one as a byte[] built from the parcel. The cast relies on writeToParcel
        // having written a byte[] or null at this position.
        propKernelConfig = (byte[]) in.readValue(byte[].class.getClassLoader());
        implOptions = in.readByte();
        authTrans = in.readByte();
    }

    public static final Creator<PureTermParam> CREATOR = new Creator<PureTermParam>() {

        @Override
        public PureTermParam createFromParcel(Parcel in) {
            return new PureTermParam(in);
        }

        @Override
        public PureTermParam[] newArray(int size) {
            return new PureTermParam[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written; the byte array travels as plain data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(kernelId);
        dest.writeString(countryCode);
        dest.writeString(mAcquierId);
        dest.writeString(terminalVersionNum);
        dest.writeString(merCateCode);
        dest.writeString(merchName);
        dest.writeInt(terminalType);
        dest.writeInt(termCapab);
        // Unlike writeByteArray, writeValue prefixes the data with a type tag, so the reader must
        // use readValue at this same position.
        dest.writeValue(propKernelConfig);
        dest.writeByte(implOptions);
        dest.writeByte(authTrans);
    }

    public byte getKernelId() {
        return kernelId;
    }

    public void setKernelId(byte kernelId) {
        this.kernelId = kernelId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAcquierId() {
        return mAcquierId;
    }

    public void setAcquierId(String mAcquierId) {
        this.mAcquierId = mAcquierId;
    }

    public String getTerminalVersionNum() {
        return terminalVersionNum;
    }

    public void setTerminalVersionNum(String terminalVersionNum) {
        this.terminalVersionNum = terminalVersionNum;
    }

    public String getMerCateCode() {
        return merCateCode;
    }

    public void setMerCateCode(String merCateCode) {
        this.merCateCode = merCateCode;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getTermCapab() {
        return termCapab;
    }

    public void setTermCapab(int termCapab) {
        this.termCapab = termCapab;
    }

    public byte[] getPropKernelConfig() {
        return propKernelConfig;
    }

    public void setPropKernelConfig(byte[] propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public byte getImplOptions() {
        return implOptions;
    }

    public void setImplOptions(byte implOptions) {
        this.implOptions = implOptions;
    }

    public byte getAuthTrans() {
        return authTrans;
    }

    public void setAuthTrans(byte authTrans) {
        this.authTrans = authTrans;
    }
}
