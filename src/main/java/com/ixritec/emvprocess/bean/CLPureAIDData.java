/*
 * Holds one application's configuration: limit amounts, three action-code values, a TTQ and a
 * transaction type as strings, two one-byte flags, and the mATOL, mMTOL and mCTLSAppCapa strings.
 * Setters store and getters return each value unchanged, VerifyValidity checks a candidate string,
 * and toString dumps the state for logging. No member depends on another, so callers may use them
 * in any order.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * Two kinds of storage sit side by side here. The String fields start as null, while the byte
 * flags start as 0, so an unset flag cannot be told apart from one explicitly set to 0.
 */
public class CLPureAIDData extends CLAIDData {

    /**
     * ctls floor limit
     */
    private String CLFloorLimit;

    /**
     * ctls CVM limit
     */
    private String CLCVMLimit;

    /**
     * ctls trans limit
     */
    private String CLTransLimit;

    /**
     * default tac
     */
    private String TACDefault_DF8120;

    /**
     * online tac
     */
    private String TACOnline_DF8122;

    /**
     * denial tac
     */
    private String TACDenial_DF8121;

    /**
     * ttq
     */
    private String TTQ_9F66;

    /**
     * transType_9C
     */
    private String transType_9C;

    /**
     * Status check support
     */
    private byte statusCheckSupportFlg;

    /**
     * Zero amount allowed
     */
    private byte zeroAmountAllowedFlg;

    private String mATOL;

    private String mMTOL;

    private String mCTLSAppCapa;

    /**
     * TermFloorLimit
     */
    private String terFloorLimit;

    /**
     * Rejects null, empty, odd-length or shorter-than-ten strings before calling
     * StringUtil.strISAN. A 12-character value such as "0123456789AB" reaches that call, while a
     * 6-character one does not. The method reads only its argument.
     */
    @Override
    public boolean VerifyValidity(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        int length = value.length();
        if (length < 10 || length % 2 != 0) {
            return false;
        }

        return StringUtil.strISAN(value);
    }
    public String getTACDefault_DF8120() {
        return TACDefault_DF8120;
    }

    /**
     * The parameter starts with a lower-case t and the field with an upper-case T, so the
     * unqualified name on the left is the field. The same holds for the online and denial setters
     * below.
     */
    public void setTACDefault_DF8120(String tACDefault_DF8120) {
        TACDefault_DF8120 = tACDefault_DF8120;
    }

    public String getTACOnline_DF8122() {
        return TACOnline_DF8122;
    }

    public void setTACOnline_DF8122(String tACOnline_DF8122) {
        TACOnline_DF8122 = tACOnline_DF8122;
    }

    public String getTACDenial_DF8121() {
        return TACDenial_DF8121;
    }

    public void setTACDenial_DF8121(String tACDenial_DF8121) {
        TACDenial_DF8121 = tACDenial_DF8121;
    }

    public byte getStatusCheckSupportFlg() {
        return statusCheckSupportFlg;
    }

    /**
     * Accepts any byte from -128 to 127, since no setter here restricts a flag to particular
     * values.
     */
    public void setStatusCheckSupportFlg(byte statusCheckSupportFlg) {
        this.statusCheckSupportFlg = statusCheckSupportFlg;
    }

    public byte getZeroAmountAllowedFlg() {
        return zeroAmountAllowedFlg;
    }

    public void setZeroAmountAllowedFlg(byte zeroAmountAllowedFlg) {
        this.zeroAmountAllowedFlg = zeroAmountAllowedFlg;
    }

    public String getmATOL() {
        return mATOL;
    }

    public void setmATOL(String mATOL) {
        this.mATOL = mATOL;
    }

    public String getmMTOL() {
        return mMTOL;
    }

    public void setmMTOL(String mMTOL) {
        this.mMTOL = mMTOL;
    }
    public String getmCTLSAppCapa() {
        return mCTLSAppCapa;
    }

    public void setmCTLSAppCapa(String mCTLSAppCapa) {
        this.mCTLSAppCapa = mCTLSAppCapa;
    }   

    /**
     * terFloorLimit and CLFloorLimit are independent fields, and setting one never changes the
     * other.
     */
    public String getTerFloorLimit() {
        return terFloorLimit;
    }

    public void setTerFloorLimit(String terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }

    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public String getCLCVMLimit() {
        return CLCVMLimit;
    }

    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public String getCLTransLimit() {
        return CLTransLimit;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    public String getTransType_9C() {
        return transType_9C;
    }

    public void setTransType_9C(String transType_9C) {
        this.transType_9C = transType_9C;
    }   

    /**
     * The byte flags print as plain numbers without quotes. statusCheckSupportFlg,
     * zeroAmountAllowedFlg and mATOL share one line because no newline comes before their
     * separators, while every other field starts a new line.
     */
    @Override
    public String toString() {
        return "CLPureAIDData{" +
                "CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n, CLTransLimit='" + CLTransLimit + '\'' +
                "\n, TACDefault_DF8120='" + TACDefault_DF8120 + '\'' +
                "\n, TACOnline_DF8122='" + TACOnline_DF8122 + '\'' +
                "\n, TACDenial_DF8121='" + TACDenial_DF8121 + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                "\n, transType_9C='" + transType_9C + '\'' +
                "\n, statusCheckSupportFlg=" + statusCheckSupportFlg +
                ", zeroAmountAllowedFlg=" + zeroAmountAllowedFlg +
                ", mATOL='" + mATOL + '\'' +
                "\n, mMTOL='" + mMTOL + '\'' +
                "\n, mCTLSAppCapa='" + mCTLSAppCapa + '\'' +
                "\n, terFloorLimit='" + terFloorLimit + '\'' +
                "\n}";
    }
}
