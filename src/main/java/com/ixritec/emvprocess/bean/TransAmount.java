/*
 * Holds an amount and an other amount as longs and packs both into one byte array for the
 * transaction. Each value goes into a four-byte field, or into a five-byte field when either value
 * is too large for an int.
 */
package com.ixritec.emvprocess.bean;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.utils.ByteUtil;

public class TransAmount{
    private long amount;
    private long otherAmount;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }

    public byte[] getBytes() {
        byte[] amountBytes;
        int subLen;
        // If either amount exceeds Integer.MAX_VALUE, both fields widen to five bytes, giving 1 +
        // 5 + 5 = 11 bytes; otherwise the layout is 1 + 4 + 4 = 9 bytes. Negative values always
        // take the four-byte path.
        if (amount > Integer.MAX_VALUE || otherAmount > Integer.MAX_VALUE) {
            amountBytes = new byte[11];
            subLen = 5;
        } else {
            amountBytes = new byte[9];
            subLen = 4;
        }

        if(subLen == 4){
            // The first byte is zero in both layouts. amount follows at offset 1, and otherAmount
            // comes directly after it.
            amountBytes[0] = 0;
            System.arraycopy(ByteUtil.int2Bytes((int)amount), 0, amountBytes, 1, 4);
            System.arraycopy(ByteUtil.int2Bytes((int)otherAmount), 0, amountBytes, 5, 4);
        }
        else{
            amountBytes[0] = 0;
            System.arraycopy(long2BytesForTotal5Bytes(amount), 0, amountBytes, 1, 5);
            System.arraycopy(long2BytesForTotal5Bytes(otherAmount), 0, amountBytes, 6, 5);
        }
        Logger.log("TransProcess", "TransAmount|getBytes amount = " + amount + "\notherAmount = " + otherAmount);
        return amountBytes;
    }

    /**
     * Writes the low five bytes least significant first, so 4294967297 (0x100000001) gives 01 00
     * 00 00 01. Bits above the fortieth are dropped.
     */
    public static byte[] long2BytesForTotal5Bytes(long s) {
        byte[] dest = new byte[5];
        dest[4] = (byte) ((s >> 32) & 0xFF);
        dest[3] = (byte) ((s >> 24) & 0xFF);
        dest[2] = (byte) ((s >> 16) & 0xFF);
        dest[1] = (byte) ((s >> 8) & 0xFF);
        dest[0] = (byte) (s & 0xFF);
        return dest;
    }
}
