/*
 * Holds an order number, a reference number and a down byte array, and can pass them between
 * Android components as a Parcelable. Fields go through the parcel in a fixed order: orderNo, then
 * referNo, then down. Equality and hash code depend on orderNo alone.
 */
package cn.zenvavan.pos.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SiChuanUnionData implements Parcelable {
    private String orderNo;
    private byte[] down;
    private String referNo;//参考号


    /**
     * referNo is not set here; it stays null until setReferNo is called.
     */
    public SiChuanUnionData(String orderNo, byte[] up, byte[] down) {
        this.orderNo = orderNo;
        this.down = down;

    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public byte[] getDown() {
        return down;
    }

    public void setDown(byte[] down) {
        this.down = down;
    }

    public String getReferNo() {
        return referNo;
    }

    public void setReferNo(String referNo) {
        this.referNo = referNo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is orderNo, referNo, down; the Parcel constructor reads them back in exactly this
        // order.
        dest.writeString(this.orderNo);
        dest.writeString(this.referNo);
        dest.writeByteArray(this.down);

    }

    public SiChuanUnionData() {
    }

    protected SiChuanUnionData(Parcel in) {
        this.orderNo = in.readString();
        this.referNo = in.readString();
        this.down = in.createByteArray();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SiChuanUnionData> CREATOR = new Creator<SiChuanUnionData>() {
        @Override
        public SiChuanUnionData createFromParcel(Parcel source) {
            return new SiChuanUnionData(source);
        }

        @Override
        public SiChuanUnionData[] newArray(int size) {
            return new SiChuanUnionData[size];
        }
    };

    @Override
    public String toString() {
        return "SiChuanUnionData{" +
                "orderNo='" + orderNo + '\'' +
                "referNo='" + referNo + '\'' +
                ", down=" + Arrays.toString(down) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SiChuanUnionData that = (SiChuanUnionData) o;

        // Only orderNo is compared, so objects that differ in referNo or down still count as
        // equal; two null orderNos are also equal.
        return orderNo != null ? orderNo.equals(that.orderNo) : that.orderNo == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing orderNo only, with 0 for null.
        return orderNo != null ? orderNo.hashCode() : 0;
    }
}
