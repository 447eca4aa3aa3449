/*
 * Stores one application's contactless parameters as strings with plain accessors, and checks an
 * identifier string passed to VerifyValidity. That check looks only at its argument, not at the
 * stored fields. The inherited CLType is never set here, so it stays null unless a caller assigns
 * it.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

public class CLAMEXAIDData extends CLAIDData{

    private String  MercNameORLocation_9F4E;

    /**
     * The three contactless limits are text; nothing here parses them as amounts or compares them
     * with each other.
     */
    private String CLFloorLimit;

    private String CLCVMLimit;

    private String CLTransLimit;

    private String IACDefault_9F0D;

    private String IACDenial_9F0E;

    private String IACOnline_9F0F;

    private String TTQ_9F66;

    private String transType_9C;

    @Override
    public boolean VerifyValidity(String aid) {
        // Null and empty input are rejected first, so the length read below cannot fail on null.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        int len = aid.length();

        // Requires at least 10 characters and an even count. For example, 10 or 12 characters pass
        // this step, while 8 (too short) and 11 (odd) return false.
        if (len < 10 || 0 != len % 2) {
            return false;
        }

        // The last test is delegated to StringUtil.strISAN; true is returned only when all three
        // checks pass.
        if (!StringUtil.strISAN(aid)) {
            return false;
        }
        return true;
    }

    public String getMercNameORLocation_9F4E() {
        return MercNameORLocation_9F4E;
    }

    public void setMercNameORLocation_9F4E(String mercNameORLocation_9F4E) {
        MercNameORLocation_9F4E = mercNameORLocation_9F4E;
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

    public String getIACDefault_9F0D() {
        return IACDefault_9F0D;
    }

    public void setIACDefault_9F0D(String IACDefault_9F0D) {
        this.IACDefault_9F0D = IACDefault_9F0D;
    }

    public String getIACDenial_9F0E() {
        return IACDenial_9F0E;
    }

    public void setIACDenial_9F0E(String IACDenial_9F0E) {
        this.IACDenial_9F0E = IACDenial_9F0E;
    }

    public String getIACOnline_9F0F() {
        return IACOnline_9F0F;
    }

    public void setIACOnline_9F0F(String IACOnline_9F0F) {
        this.IACOnline_9F0F = IACOnline_9F0F;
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

    @Override
    public String toString() {
        // Covers only this class's own fields; the inherited CLType is not printed.
        return "CLAMEXAIDData{" +
                "MercNameORLocation_9F4E='" + MercNameORLocation_9F4E + '\'' +
                "\n, CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n, CLTransLimit='" + CLTransLimit + '\'' +
                "\n, IACDefault_9F0D='" + IACDefault_9F0D + '\'' +
                "\n, IACDenial_9F0E='" + IACDenial_9F0E + '\'' +
                "\n, IACOnline_9F0F='" + IACOnline_9F0F + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                "\n, transType_9C='" + transType_9C + '\'' +
                "\n}";
    }
}
