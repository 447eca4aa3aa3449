/*
 * Holds three tag values as hex strings, three message strings and a raw TLV string. getDF8129_Msg
 * and getDF8116_Msg ignore their stored message fields and instead look up text through EMVUtil
 * from the first byte of the matching value. getDF8115_Msg returns whatever was set. toString
 * prints the stored message fields, so its output can differ from what those two getters return.
 */
package com.ixritec.emvprocess.bean;

import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.EMVUtil;

public class OutComeData {

    private String DF8129_Value;
    private String DF8115_Value;
    private String DF8116_Value;
    private String DF8129_Msg;
    private String DF8115_Msg;
    private String DF8116_Msg;
    private String outComeTLVStr;

    public String getDF8129_Value() {
        return DF8129_Value;
    }

    public void setDF8129_Value(String DF8129_Value) {
        this.DF8129_Value = DF8129_Value;
    }

    public String getDF8115_Value() {
        return DF8115_Value;
    }

    public void setDF8115_Value(String DF8115_Value) {
        this.DF8115_Value = DF8115_Value;
    }

    public String getDF8116_Value() {
        return DF8116_Value;
    }

    public void setDF8116_Value(String DF8116_Value) {
        this.DF8116_Value = DF8116_Value;
    }

    /**
     * Needs DF8129_Value to hold hex for at least one byte. Only the first byte is looked up, so
     * "2040" gives the same text as "20", and setDF8129_Msg has no effect on this result.
     */
    public String getDF8129_Msg() {
        return EMVUtil.getOutComes(ByteUtil.hexString2Bytes(DF8129_Value)[0]);
    }

    public void setDF8129_Msg(String DF8129_Msg) {
        this.DF8129_Msg = DF8129_Msg;
    }

    public String getDF8115_Msg() {
        return DF8115_Msg;
    }

    public void setDF8115_Msg(String DF8115_Msg) {
        this.DF8115_Msg = DF8115_Msg;
    }

    /**
     * Same derivation as getDF8129_Msg, from the first byte of DF8116_Value; setDF8116_Msg does
     * not change what this returns.
     */
    public String getDF8116_Msg() {
        return EMVUtil.getDf8116(ByteUtil.hexString2Bytes(DF8116_Value)[0]);
    }

    public void setDF8116_Msg(String DF8116_Msg) {
        this.DF8116_Msg = DF8116_Msg;
    }

    public String getOutComeTLVStr() {
        return outComeTLVStr;
    }

    public void setOutComeTLVStr(String outComeTLVStr) {
        this.outComeTLVStr = outComeTLVStr;
    }

    @Override
    public String toString() {
        return "OutComeData{" +
                "DF8129_Value='" + DF8129_Value + '\'' +
                ", DF8115_Value='" + DF8115_Value + '\'' +
                ", DF8116_Value='" + DF8116_Value + '\'' +
                ", DF8129_Msg='" + DF8129_Msg + '\'' +
                ", DF8115_Msg='" + DF8115_Msg + '\'' +
                ", DF8116_Msg='" + DF8116_Msg + '\'' +
                ", outComeTLVStr='" + outComeTLVStr + '\'' +
                '}';
    }
}
