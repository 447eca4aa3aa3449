/*
 * Holds one application's configuration as strings: floor, transaction and CVM limits; enable
 * switches for status check, amount zero and each limit check; the amount-zero option; and a TTQ
 * value. Setters store and getters return each value unchanged, VerifyValidity checks a candidate
 * string, and toString formats the state for logs. No call depends on another.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * Its fields match CLPayWaveAIDData except that it has no DRL switch. The two are separate types,
 * so setting a value on one never affects the other.
 */
public class CLqPBOCAIDData extends CLAIDData {
    /**
     * CL floor limit
     */
    private String CLFloorLimit;

    /**
     * CL transaction limit
     */
    private String CLTransLimit;

    /**
     * CL CVM required limit
     */
    private String CLCVMLimit;

    /**
     * Enable status check
     */
    private String enableStatusCheck;

    /**
     * Enable amount zero option
     */
    private String enableAmountZeroOption;

    /**
     * Amount zero option
     */
    private String amountZeroOption;

    /**
     * Enable terminal floor limit check
     */
    private String enableFloorLimit;

    /**
     * Enable terminal transaction limit
     */
    private String enableTransLimit;

    /**
     * Enable terminal CVM limit
     */
    private String enableCVMLimit;

    /**
     * TTQ
     */
    private String TTQ_9F66;

    /**
     * Uses the same acceptance rule as its sibling classes: null or empty input fails, then any
     * length under ten or any odd length fails (a length of 14 passes, 9 fails), and only then
     * does StringUtil.strISAN decide.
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
    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public String getCLTransLimit() {
        return CLTransLimit;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    public String getCLCVMLimit() {
        return CLCVMLimit;
    }

    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public String getEnableStatusCheck() {
        return enableStatusCheck;
    }

    public void setEnableStatusCheck(String enableStatusCheck) {
        this.enableStatusCheck = enableStatusCheck;
    }

    public String getEnableAmountZeroOption() {
        return enableAmountZeroOption;
    }

    public void setEnableAmountZeroOption(String enableAmountZeroOption) {
        this.enableAmountZeroOption = enableAmountZeroOption;
    }

    public String getAmountZeroOption() {
        return amountZeroOption;
    }

    public void setAmountZeroOption(String amountZeroOption) {
        this.amountZeroOption = amountZeroOption;
    }

    /**
     * The enable switches are plain strings with no default, so they read back as null until set,
     * and this class gives no meaning to any particular content.
     */
    public String getEnableFloorLimit() {
        return enableFloorLimit;
    }

    public void setEnableFloorLimit(String enableFloorLimit) {
        this.enableFloorLimit = enableFloorLimit;
    }

    public String getEnableTransLimit() {
        return enableTransLimit;
    }

    public void setEnableTransLimit(String enableTransLimit) {
        this.enableTransLimit = enableTransLimit;
    }

    public String getEnableCVMLimit() {
        return enableCVMLimit;
    }

    public void setEnableCVMLimit(String enableCVMLimit) {
        this.enableCVMLimit = enableCVMLimit;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    /**
     * Stored as given, without VerifyValidity or any length check.
     */
    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    /**
     * Prints the fields in declaration order, one per line, with unset ones shown as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "CLqPBOCAIDData{" +
                "CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLTransLimit='" + CLTransLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n, enableStatusCheck='" + enableStatusCheck + '\'' +
                "\n, enableAmountZeroOption='" + enableAmountZeroOption + '\'' +
                "\n, amountZeroOption='" + amountZeroOption + '\'' +
                "\n, enableFloorLimit='" + enableFloorLimit + '\'' +
                "\n, enableTransLimit='" + enableTransLimit + '\'' +
                "\n, enableCVMLimit='" + enableCVMLimit + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                "\n}";
    }
}
