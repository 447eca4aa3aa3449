/*
 * Turns a host reply held as strings into a byte block. getBytes writes a status byte and a
 * two-byte response code, then length-prefixed authorization code bytes, tag 91 bytes and a block
 * of tag 71/72 TLVs, and trims the result to its used length. When transStatus is still -1,
 * getBytes derives it from DE39 and stores it back into the field, so later calls reuse that
 * status instead of deriving it again. packScriptData builds the same 71-then-72 script block as a
 * hex string. setOnlineData is a private variant with a smaller buffer, shorter limits and
 * ascii2Bcd for tag 91.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import jalrarix.sdk4.libbasebinder.HEX;

public class OnlineResult {
    /**
     * Marks the status as not set; getBytes derives the status from DE39 only when the field holds
     * exactly this value.
     */
    static final int defaultTransStatus = -1;
    private String DE39;// 响应码，transStatus 未设置时据此得出交易状态
    private String DE38;// 授权码，最多取前6位
    /**
     * getBytes decodes this with HEX.hexToBytes, so two characters make one byte. Input longer
     * than 44 characters is cut to its first 22 bytes.
     */
    private String tag91Data;// 十六进制字符串
    /**
     * Raw value for TlvUtil.pack under tag 0x71; null or empty leaves that tag out of the script
     * block.
     */
    private String tag71Data;
    private String tag72Data;
    private int transStatus = defaultTransStatus;// 交易状态，-1 表示未设置

    public int getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    public String getDE39() {
        return DE39;
    }

    public void setDE39(String DE39) {
        this.DE39 = DE39;
    }

    public String getDE38() {
        return DE38;
    }

    public void setDE38(String DE38) {
        this.DE38 = DE38;
    }

    public String getTag91Data() {
        return tag91Data;
    }

    public void setTag91Data(String tag91Data) {
        this.tag91Data = tag91Data;
    }

    public String getTag71Data() {
        return tag71Data;
    }

    public void setTag71Data(String tag71Data) {
        this.tag71Data = tag71Data;
    }

    public String getTag72Data() {
        return tag72Data;
    }

    public void setTag72Data(String tag72Data) {
        this.tag72Data = tag72Data;
    }

    /**
     * Layout is [status][DE39, two bytes][len][DE38][len][tag 91][len][71/72 TLVs]. Example: DE39
     * "00", DE38 "123456", tag91Data "0102" and no scripts give 00 30 30 06 31 32 33 34 35 36 02
     * 01 02 00, fourteen bytes. Everything must fit the 1024-byte work buffer, or arraycopy
     * throws.
     */
    public byte[] getBytes() {
        byte[] tmpData = new byte[1024];
        int offset = 0;
        // Mapping: "00", "10" and "11" give 0, and "01" and "02" give 2. Any other two-character
        // code that strISAN accepts gives 3, and empty or anything else gives 1. Because the
        // result is assigned to the field, it holds for later calls.
        if (transStatus == defaultTransStatus) {
            if (!TextUtils.isEmpty(DE39)) {
                if (DE39.equals("00") || DE39.equals("10") || DE39.equals("11")) {
                    transStatus = 0;
                } else if (DE39.equals("01") || DE39.equals("02")) {
                    transStatus = 2;
                } else if (StringUtil.strISAN(DE39) && DE39.length() == 2) {
                    transStatus = 3;
                } else {
                    transStatus = 1;
                }
            } else {
                transStatus = 1;
            }
        } else if (transStatus < defaultTransStatus || transStatus > 4) {
            transStatus = 1;
        }

        tmpData[offset++] = (byte) transStatus;// offset == 0
        // The response code goes out as two ASCII bytes only when it passes the same strISAN and
        // length test used for status 3. Otherwise two zero bytes hold its place, which keeps the
        // DE38 length byte at index 3.
        byte[] temp = new byte[]{0x0, 0x0};
        if (TextUtils.isEmpty(DE39)) {
            System.arraycopy(temp, 0, tmpData, offset, temp.length);
            offset += temp.length;
        } else if (StringUtil.strISAN(DE39) && DE39.length() == 2) {
            System.arraycopy(DE39.getBytes(), 0, tmpData, offset, 2);
            offset += 2;
        } else {
            System.arraycopy(temp, 0, tmpData, offset, temp.length);
            offset += temp.length;
        }
        Logger.log("OnlineResult->getBytes->39/tmpData = " + ByteUtil.bytes2HexString(tmpData));
// offset == 3

        if (TextUtils.isEmpty(DE38)) {
            tmpData[offset++] = 0;
        } else if (DE38.length() > 6) {
            byte[] de38 = DE38.getBytes();
            tmpData[offset++] = 6;
            System.arraycopy(de38, 0, tmpData, offset, 6);
            offset += 6;
        } else {
            byte[] de38 = DE38.getBytes();
            tmpData[offset++] = (byte) de38.length;
            System.arraycopy(de38, 0, tmpData, offset, de38.length);
            offset += de38.length;
        }
        Logger.log("OnlineResult->getBytes->38/tmpData = " + ByteUtil.bytes2HexString(tmpData));

        if (TextUtils.isEmpty(tag91Data)) {
            tmpData[offset++] = 0;
        } else if (tag91Data.length() > 44) {
            byte[] bytes91 = HEX.hexToBytes(tag91Data);
            tmpData[offset++] = 22;
            System.arraycopy(bytes91, 0, tmpData, offset, 22);
            offset += 22;
        } else {
            byte[] bytes91 = HEX.hexToBytes(tag91Data);
            tmpData[offset++] = (byte) bytes91.length;
            System.arraycopy(bytes91, 0, tmpData, offset, bytes91.length);
            offset += bytes91.length;
        }

        Logger.log("OnlineResult->getBytes->91/tmpData = " + ByteUtil.bytes2HexString(tmpData));

        // Either tag alone is enough to write the block, and when both are present 71 comes first.
        // The single length byte is the combined TLV length cast to byte.
        if (!TextUtils.isEmpty(tag71Data) || !TextUtils.isEmpty(tag72Data)) {
            byte[] bytes71 = new byte[0];
            if (!TextUtils.isEmpty(tag71Data)) {
                bytes71 = TlvUtil.pack(0x71, tag71Data);
            }
            byte[] bytes72 = new byte[0];
            if (!TextUtils.isEmpty(tag72Data)) {
                bytes72 = TlvUtil.pack(0x72, tag72Data);
            }
            byte[] returnBytes = new byte[bytes71.length + bytes72.length];
            System.arraycopy(bytes71, 0, returnBytes, 0, bytes71.length);
            System.arraycopy(bytes72, 0, returnBytes, bytes71.length, bytes72.length);
            tmpData[offset++] = (byte) returnBytes.length;
            System.arraycopy(returnBytes, 0, tmpData, offset, returnBytes.length);
            offset += returnBytes.length;
            Logger.log("OnlineResult->getBytes->71/tmpData = " + ByteUtil.bytes2HexString(tmpData));
        } else {
            tmpData[offset++] = 0;
        }
        // Copies out only the used prefix, so callers see no trailing zero padding from the work
        // buffer.
        byte[] returnData = new byte[offset];
        System.arraycopy(tmpData, 0, returnData, 0, offset);
        Logger.log("OnlineResult->outData| " + ByteUtil.bytes2HexString(returnData));
        return returnData;
    }

    /**
     * Returns, as hex, the same 71-then-72 concatenation that getBytes embeds, but without its
     * length byte. With both tags empty, the array converted is empty.
     */
    public String packScriptData() {
        byte[] bytes71 = new byte[0];
        if (!TextUtils.isEmpty(tag71Data)) {
            bytes71 = TlvUtil.pack(0x71, tag71Data);
        }
        byte[] bytes72 = new byte[0];
        if (!TextUtils.isEmpty(tag72Data)) {
            bytes72 = TlvUtil.pack(0x72, tag72Data);
        }
        byte[] returnData = new byte[bytes71.length + bytes72.length];
        System.arraycopy(bytes71, 0, returnData, 0, bytes71.length);
        System.arraycopy(bytes72, 0, returnData, bytes71.length, bytes72.length);
        int tmpLen = returnData.length;
        Logger.log("OnlineResult->packScriptData| " + ByteUtil.bytes2HexString(returnData) + ";sciptLen = " + tmpLen);
        return ByteUtil.bytes2HexString(returnData);
    }

    /**
     * Differs from getBytes in four ways. It takes the status as a parameter, and writes 3 instead
     * for any strISAN-accepted code other than 00, 10 or 11. It writes a DE38 longer than six
     * characters as length 0 instead of cutting it. It accepts tag 91 only up to 20 characters.
     */
    private byte[] setOnlineData(int transStatus) {
        Logger.loge("Online transStatus = " + transStatus);
        byte[] tmpData = new byte[100];
        int offset = 0;
        byte[] DE39byte = null;
        if (!TextUtils.isEmpty(DE39) && StringUtil.strISAN(DE39)) {
            if (DE39.equals("00") || DE39.equals("10") || DE39.equals("11")) {
                tmpData[offset] = (byte) transStatus;
                DE39byte = DE39.getBytes();
                System.arraycopy(DE39byte, 0, tmpData, offset + 1, DE39byte.length);
                offset += DE39byte.length + 1;
            } else {
                tmpData[offset] = (byte) 3;
                DE39byte = DE39.getBytes();
                System.arraycopy(DE39byte, 0, tmpData, offset + 1, DE39byte.length);
                offset += DE39byte.length + 1;
            }
        } else {
            Logger.loge("Online failed DE39 is null");
            tmpData[offset] = (byte) transStatus;
            DE39byte = new byte[]{0x0, 0x0};
            System.arraycopy(DE39byte, 0, tmpData, offset, DE39byte.length);
            offset += DE39byte.length;
        }
        Logger.log("OnlineResult->getBytes->DE39 = " + ByteUtil.bytes2HexString(tmpData));
        if (!TextUtils.isEmpty(DE38) && DE38.length() <= 6) {
            byte[] de38 = DE38.getBytes();
            tmpData[offset] = (byte) de38.length;
            System.arraycopy(de38, 0, tmpData, offset + 1, de38.length);
            offset += de38.length + 1;
        } else {
            tmpData[offset++] = 0;
        }

        Logger.log("OnlineResult->getBytes->DE38 = " + ByteUtil.bytes2HexString(tmpData));

        if (!TextUtils.isEmpty(tag91Data) && tag91Data.length() <= 20) {
            Logger.log("OnlineResult->getBytes->91TAG = " + tag91Data);
            byte[] byte91 = ByteUtil.ascii2Bcd(tag91Data);
            tmpData[offset] = (byte) byte91.length;
            System.arraycopy(byte91, 0, tmpData, offset + 1, byte91.length);
            offset += byte91.length + 1;
        } else {
            Logger.log("OnlineResult->getBytes->91TAG invalid");
            tmpData[offset++] = 0;
        }
        Logger.log("OnlineResult->getBytes->91TAG = " + ByteUtil.bytes2HexString(tmpData));

        if (TextUtils.isEmpty(tag71Data) && TextUtils.isEmpty(tag72Data)) {
            tmpData[offset] = 0;
            offset++;
        } else {
            byte[] bytes71 = new byte[0];
            if (!TextUtils.isEmpty(tag71Data)) {
                bytes71 = TlvUtil.pack(0x71, tag71Data);
            }
            byte[] bytes72 = new byte[0];
            if (!TextUtils.isEmpty(tag72Data)) {
                bytes72 = TlvUtil.pack(0x72, tag72Data);
            }
            byte[] returnBytes = new byte[bytes71.length + bytes72.length];
            System.arraycopy(bytes71, 0, returnBytes, 0, bytes71.length);
            System.arraycopy(bytes72, 0, returnBytes, bytes71.length, bytes72.length);
            tmpData[offset] = (byte) returnBytes.length;
            System.arraycopy(returnBytes, 0, tmpData, offset + 1, returnBytes.length);
            offset += returnBytes.length + 1;
            Logger.log("OnlineResult->getBytes->71/returnBytes = " + ByteUtil.bytes2HexString(tmpData));
        }
        byte[] outDatas = new byte[offset];
        System.arraycopy(tmpData, 0, outDatas, 0, offset);
        Logger.log("OnlineResult->getBytes->outDatas = " + ByteUtil.bytes2HexString(outDatas));
        return outDatas;
    }
}
