/*
 * Carries one set of per-AID terminal settings (identifiers, merchant details, three long limits
 * and six TAC/IAC strings) as a Parcelable so it can cross a Binder or sit in a Parcel. Callers
 * fill it through the setters. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads that same order back. No value
 * is checked; each field is stored exactly as given.
 */
package jalrarix.sdk4.emv.adp;

import android.os.Parcel;
import android.os.Parcelable;

public class AmexAID implements Parcelable {

    private String transType;
    private String aid;
    private String merCateCode;
    private String merchName;
    private String termTransQuali;
    /**
     * floorLimit, cvmReqLimit and transLimit are the only numeric fields. After the no-argument
     * constructor they stay 0 until set, and 0 is then what gets written to the parcel.
     */
    private long floorLimit;

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are flattened into the parcel, which holds
        // because every field is a String or a long.
        return 0;
    }

    /**
     * Leaves every String null and every long 0. Parcel.writeString accepts null and readString
     * returns null, so an unfilled instance still round-trips.
     */
    public AmexAID(){

    }

    /**
     * Must read exactly the sequence writeToParcel writes: five strings, three longs, then seven
     * strings. Parcel data carries no field names, so a skipped or reordered read shifts every
     * later value; for example, reading cvmReqLimit before floorLimit would swap the two limits.
     */
    public AmexAID(Parcel parcel){
        transType=parcel.readString();
        aid=parcel.readString();
        merCateCode=parcel.readString();
        merchName=parcel.readString();
        termTransQuali=parcel.readString();
        floorLimit=parcel.readLong();
        cvmReqLimit=parcel.readLong();
        transLimit=parcel.readLong();
        appVersionNum=parcel.readString();
        TACDefault=parcel.readString();
        TACDenial=parcel.readString();
        TACOnline=parcel.readString();
        IACDefault=parcel.readString();
        IACDenial=parcel.readString();
        IACOnline=parcel.readString();
    }

    /**
     * The platform uses this to rebuild instances on the receiving side. newArray only allocates
     * the array and leaves every slot null.
     */
    public static final Creator<AmexAID> CREATOR=new Creator<AmexAID>() {
        @Override
        public AmexAID createFromParcel(Parcel parcel) {
            return new AmexAID(parcel);
        }

        @Override
        public AmexAID[] newArray(int i) {
            return new AmexAID[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract the Parcel constructor depends on, so any added field
        // must go at the same position in both methods. The flags argument is ignored.
        parcel.writeString(transType);
        parcel.writeString(aid);
        parcel.writeString(merCateCode);
        parcel.writeString(merchName);
        parcel.writeString(termTransQuali);
        parcel.writeLong(floorLimit);
        parcel.writeLong(cvmReqLimit);
        parcel.writeLong(transLimit);
        parcel.writeString(appVersionNum);
        parcel.writeString(TACDefault);
        parcel.writeString(TACDenial);
        parcel.writeString(TACOnline);
        parcel.writeString(IACDefault);
        parcel.writeString(IACDenial);
        parcel.writeString(IACOnline);
    }

    /**
     * Returns the same static CREATOR, for callers that reach it through a method rather than the
     * field.
     */
    public static Parcelable.Creator<AmexAID> getCreator() {
        return CREATOR;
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

    public String getTermTransQuali() {
        return termTransQuali;
    }

    public void setTermTransQuali(String termTransQuali) {
        this.termTransQuali = termTransQuali;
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

    public long getTransLimit() {
        return transLimit;
    }

    public void setTransLimit(long transLimit) {
        this.transLimit = transLimit;
    }

    public String getAppVersionNum() {
        return appVersionNum;
    }

    public void setAppVersionNum(String appVersionNum) {
        this.appVersionNum = appVersionNum;
    }

    public String getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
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

    public String getIACDefault() {
        return IACDefault;
    }

    public void setIACDefault(String IACDefault) {
        this.IACDefault = IACDefault;
    }

    public String getIACDenial() {
        return IACDenial;
    }

    public void setIACDenial(String IACDenial) {
        this.IACDenial = IACDenial;
    }

    public String getIACOnline() {
        return IACOnline;
    }

    public void setIACOnline(String IACOnline) {
        this.IACOnline = IACOnline;
    }

    /**
     * Declared after the accessors, but parcel layout is decided only by the call order in
     * writeToParcel and the constructor, not by where fields are declared.
     */
    private long cvmReqLimit;
    private long transLimit;
    private String appVersionNum;
    private String TACDefault;
    private String TACDenial;
    private String TACOnline;
    private String IACDefault;
    private String IACDenial;
    private String IACOnline;
}
