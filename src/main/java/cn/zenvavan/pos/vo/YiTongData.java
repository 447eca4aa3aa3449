/*
 * Holds an order number with two byte arrays, up and down, and can pass them between Android
 * components as a Parcelable. Fields go through the parcel in a fixed order: orderNo, then up,
 * then down. Equality and hash code depend on orderNo alone.
 */
package cn.zenvavan.pos.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class YiTongData implements Parcelable {
    private String orderNo;
    private byte[] up;
    private byte[] down;

    public YiTongData(String orderNo, byte[] up, byte[] down) {
        this.orderNo = orderNo;
        this.up = up;
        this.down = down;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public byte[] getUp() {
        return up;
    }

    public void setUp(byte[] up) {
        this.up = up;
    }

    public byte[] getDown() {
        return down;
    }

    public void setDown(byte[] down) {
        this.down = down;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor below.
        dest.writeString(this.orderNo);
        dest.writeByteArray(this.up);
        dest.writeByteArray(this.down);
    }

    public YiTongData() {
    }

    protected YiTongData(Parcel in) {
        this.orderNo = in.readString();
        this.up = in.createByteArray();
        this.down = in.createByteArray();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<YiTongData> CREATOR = new Creator<YiTongData>() {
        @Override
        public YiTongData createFromParcel(Parcel source) {
            return new YiTongData(source);
        }

        @Override
        public YiTongData[] newArray(int size) {
            return new YiTongData[size];
        }
    };

    @Override
    public String toString() {
        return "HuaShiData{" +
                "orderNo='" + orderNo + '\'' +
                ", up=" + Arrays.toString(up) +
                ", down=" + Arrays.toString(down) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YiTongData that = (YiTongData) o;

        // Byte arrays are ignored, so two instances with the same orderNo are equal; two null
        // orderNos are also equal.
        return orderNo != null ? orderNo.equals(that.orderNo) : that.orderNo == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing orderNo only, with 0 for null.
        return orderNo != null ? orderNo.hashCode() : 0;
    }
}
