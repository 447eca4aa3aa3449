/*
 * Holds one set of per-AID settings as a Parcelable: identifiers, two byte flags, three TAC
 * strings, three further string parameters and four long limits. Setters fill it, and
 * writeToParcel flattens the fields in declaration order. CREATOR calls the protected Parcel
 * constructor, which must read them back in that same order. The accessors for mATOL, mMTOL and
 * mCTLSAppCapa drop the m prefix, so getATOL returns mATOL. No value is checked.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

public class PureAID implements Parcelable {

    private String transType;
    private String aid;
    private String termTransQuali;
    /**
     * Each flag is kept as a single byte and travels as one byte through writeByte/readByte. The
     * class gives no meaning to particular values.
     */
    private byte statusCheckSupportFlg;
    private byte zeroAmountAllowedFlg;
    private String TACDenial;
    private String TACOnline;
    private String TACDefault;
    private String mATOL;
    private String mMTOL;
    private String mCTLSAppCapa;
    /**
     * These four limits stay 0 after the no-argument constructor until set, and 0 is then what
     * gets written.
     */
    private long transLimit;
    private long floorLimit;
    private long cvmReqLimit;
    private long terFloorLimit;


    public PureAID() {

    }

    /**
     * Being protected, it is reachable from outside only through CREATOR or a subclass. It reads
     * three strings, two bytes, six strings and four longs, mirroring writeToParcel exactly. A
     * misordered read silently shifts later fields; for example, reading floorLimit first would
     * return the value written as transLimit.
     */
    protected  PureAID(Parcel in)
    {
        transType=in.readString();
        aid=in.readString();
        termTransQuali=in.readString();
        statusCheckSupportFlg=in.readByte();
        zeroAmountAllowedFlg=in.readByte();
        TACDenial=in.readString();
        TACOnline=in.readString();
        TACDefault=in.readString();
        mATOL=in.readString();
        mMTOL=in.readString();
        mCTLSAppCapa=in.readString();
        transLimit=in.readLong();
        floorLimit=in.readLong();
        cvmReqLimit=in.readLong();
        terFloorLimit=in.readLong();
    }

    /**
     * newArray allocates an array of null slots; only createFromParcel produces populated objects.
     */
    public static final Parcelable.Creator<PureAID> CREATOR = new Parcelable.Creator<PureAID>() {

        @Override
        public PureAID createFromParcel(Parcel in) {
            return new PureAID(in);
        }

        @Override
        public PureAID[] newArray(int size) {
            return new PureAID[size];
        }
    };


    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the flattened data, since every field is a string,
        // byte or long.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The TAC strings are written here as Denial, Online, Default, whereas AmexAID uses
        // Default, Denial, Online. Each class's constructor reads its own order, so the two
        // layouts are not interchangeable. The flags argument is ignored.
        dest.writeString(transType);
        dest.writeString(aid);
        dest.writeString(termTransQuali);
        dest.writeByte(statusCheckSupportFlg);
        dest.writeByte(zeroAmountAllowedFlg);
        dest.writeString(TACDenial);
        dest.writeString(TACOnline);
        dest.writeString(TACDefault);
        dest.writeString(mATOL);
        dest.writeString(mMTOL);
        dest.writeString(mCTLSAppCapa);
        dest.writeLong(transLimit);
        dest.writeLong(floorLimit);
        dest.writeLong(cvmReqLimit);
        dest.writeLong(terFloorLimit);
    }


    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTermTransQuali() {
        return termTransQuali;
    }

    public void setTermTransQuali(String termTransQuali) {
        this.termTransQuali = termTransQuali;
    }

    public byte getStatusCheckSupportFlg() {
        return statusCheckSupportFlg;
    }

    public void setStatusCheckSupportFlg(byte statusCheckSupportFlg) {
        this.statusCheckSupportFlg = statusCheckSupportFlg;
    }

    public byte getZeroAmountAllowedFlg() {
        return zeroAmountAllowedFlg;
    }

    public void setZeroAmountAllowedFlg(byte zeroAmountAllowedFlg) {
        this.zeroAmountAllowedFlg = zeroAmountAllowedFlg;
    }

    public String getTACDenial() {
        return TACDenial;
    }

    public void setTACDenial(String TACDenial) {
        this.TACDenial = TACDenial;
    }

    public String getTACOnline() {
        return TACOnline;
    }

    public void setTACOnline(String TACOnline) {
        this.TACOnline = TACOnline;
    }

    public String getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
    }

    public String getATOL() {
        return mATOL;
    }

    public void setATOL(String mATOL) {
        this.mATOL = mATOL;
    }

    public String getMTOL() {
        return mMTOL;
    }

    public void setMTOL(String mMTOL) {
        this.mMTOL = mMTOL;
    }

    public String getCTLSAppCapa() {
        return mCTLSAppCapa;
    }

    public void setCTLSAppCapa(String mCTLSAppCapa) {
        this.mCTLSAppCapa = mCTLSAppCapa;
    }

    public long getTransLimit() {
        return transLimit;
    }

    public void setTransLimit(long transLimit) {
        this.transLimit = transLimit;
    }

    public long getFloorLimit() {
        return floorLimit;
    }

    public void setFloorLimit(long floorLimit) {
        this.floorLimit = floorLimit;
    }

    public long getCvmReqLimit() {
        return cvmReqLimit;
    }

    public void setCvmReqLimit(long cvmReqLimit) {
        this.cvmReqLimit = cvmReqLimit;
    }

    public long getTerFloorLimit() {
        return terFloorLimit;
    }

    public void setTerFloorLimit(long terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }
}
