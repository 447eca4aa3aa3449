/*
 * Holds the terminal and merchant parameters for an EMV transaction as strings, most of them
 * labelled in a field comment with the tag they correspond to. Callers fill it through the setters
 * and then call checkTerminalSettingIsValid, which reports whether any of seven required values is
 * null or empty. The remaining fields are optional and are not looked at by that check. No format
 * or length checks are done anywhere in the class, so each value is handed on exactly as it was
 * set. toString prints every field on its own line for logging.
 */
package com.ixritec.emvprocess.bean;

import android.content.Context;
import android.text.TextUtils;

public class TerminalSetting {

    //tag.9F15
    private String MCC_9F15;
    //tag.9F16
    private String merchantId_9F16;
    //tag.9F1C
    private String terminalId_9F1C;
    /**
     * Required by checkTerminalSettingIsValid, although unlike its neighbours it carries no tag
     * label.
     */
    private String merchantName;
    //tag.9F35
    private String terminalType_9F35;
    //tag.9F33
    private String terminalCap_9F33;
    //tag.9F40
    private String exTerminalCap_9F40;
    //tag.9F1A
    private String countryCode_9F1A;
    //tag.5F2A
    private String transCurrencyCode_5F2A;
    /**
     * Not covered by the validity check, unlike the transaction currency code it sits beside.
     */
    private String transCurrencyExp;
    //tag.9F3C
    private String referCurrencyCode_9F3C;
    //tag.9F3D
    private String referCurrencyExp_9F3D;
    //can be null
    private String displayOfflinePINRetryTime;
    //can be null
    private String forceOnline;
    //can be null
    private String supportDefaultTDOL;
    //can be null
    private String supportDefaultDDOL;
    //can be null
    private String TTQ_9F66;

    /**
     * Every field starts as null, so checkTerminalSettingIsValid returns true until all seven
     * required values have been set to non-empty strings.
     */
    public TerminalSetting(Context context) {
    }

    // Returns true when any required field is missing.
    public boolean checkTerminalSettingIsValid() {
        // Evaluation stops at the first missing value, so the boolean does not say which field is
        // absent. MCC 9F15, terminal capabilities 9F33, the currency exponent, both reference
        // currency fields and the nullable fields are not part of this test. For example, an
        // instance with only 9F15 and 9F33 filled in still reports true.
        return isNullStr(merchantId_9F16)
                || isNullStr(terminalId_9F1C)
                || isNullStr(merchantName)
                || isNullStr(terminalType_9F35)
                || isNullStr(exTerminalCap_9F40)
                || isNullStr(countryCode_9F1A)
                || isNullStr(transCurrencyCode_5F2A);
    }

    private boolean isNullStr(String str) {
        // TextUtils.isEmpty treats both null and the empty string as missing, but a string made
        // only of spaces counts as present.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * The accessors below store and return each value as given; nothing is trimmed, validated or
     * converted.
     */
    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
    }

    public String getMerchantId_9F16() {
        return merchantId_9F16;
    }

    public void setMerchantId_9F16(String merchantId_9F16) {
        this.merchantId_9F16 = merchantId_9F16;
    }

    public String getTerminalId_9F1C() {
        return terminalId_9F1C;
    }

    public void setTerminalId_9F1C(String terminalId_9F1C) {
        this.terminalId_9F1C = terminalId_9F1C;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTerminalType_9F35() {
        return terminalType_9F35;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        this.terminalType_9F35 = terminalType_9F35;
    }

    public String getTerminalCap_9F33() {
        return terminalCap_9F33;
    }

    public void setTerminalCap_9F33(String terminalCap_9F33) {
        this.terminalCap_9F33 = terminalCap_9F33;
    }

    public String getExTerminalCap_9F40() {
        return exTerminalCap_9F40;
    }

    public void setExTerminalCap_9F40(String exTerminalCap_9F40) {
        this.exTerminalCap_9F40 = exTerminalCap_9F40;
    }

    public String getCountryCode_9F1A() {
        return countryCode_9F1A;
    }

    public void setCountryCode_9F1A(String countryCode_9F1A) {
        this.countryCode_9F1A = countryCode_9F1A;
    }

    public String getTransCurrencyCode_5F2A() {
        return transCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        this.transCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public String getTransCurrencyExp() {
        return transCurrencyExp;
    }

    public void setTransCurrencyExp(String transCurrencyExp) {
        this.transCurrencyExp = transCurrencyExp;
    }

    public String getReferCurrencyCode_9F3C() {
        return referCurrencyCode_9F3C;
    }

    public void setReferCurrencyCode_9F3C(String referCurrencyCode_9F3C) {
        this.referCurrencyCode_9F3C = referCurrencyCode_9F3C;
    }

    public String getReferCurrencyExp_9F3D() {
        return referCurrencyExp_9F3D;
    }

    public void setReferCurrencyExp_9F3D(String referCurrencyExp_9F3D) {
        this.referCurrencyExp_9F3D = referCurrencyExp_9F3D;
    }

    public String getDisplayOfflinePINRetryTime() {
        return displayOfflinePINRetryTime;
    }

    public void setDisplayOfflinePINRetryTime(String displayOfflinePINRetryTime) {
        this.displayOfflinePINRetryTime = displayOfflinePINRetryTime;
    }

    public String getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(String forceOnline) {
        this.forceOnline = forceOnline;
    }

    public String getSupportDefaultTDOL() {
        return supportDefaultTDOL;
    }

    public void setSupportDefaultTDOL(String supportDefaultTDOL) {
        this.supportDefaultTDOL = supportDefaultTDOL;
    }

    public String getSupportDefaultDDOL() {
        return supportDefaultDDOL;
    }

    public void setSupportDefaultDDOL(String supportDefaultDDOL) {
        this.supportDefaultDDOL = supportDefaultDDOL;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    @Override
    public String toString() {
        // Output starts with a newline and puts each field on its own line. Values are wrapped in
        // single quotes, so a null field prints as 'null' and an empty one prints as ''.
        return "\nTerminalSetting{" +
                "\nMCC_9F15='" + MCC_9F15 + '\'' +
                "\n, merchantId_9F16='" + merchantId_9F16 + '\'' +
                "\n, terminalId_9F1C='" + terminalId_9F1C + '\'' +
                "\n, merchantName='" + merchantName + '\'' +
                "\n, terminalType_9F35='" + terminalType_9F35 + '\'' +
                "\n, terminalCap_9F33='" + terminalCap_9F33 + '\'' +
                "\n, exTerminalCap_9F40='" + exTerminalCap_9F40 + '\'' +
                "\n, countryCode_9F1A='" + countryCode_9F1A + '\'' +
                "\n, transCurrencyCode_5F2A='" + transCurrencyCode_5F2A + '\'' +
                "\n, transCurrencyExp='" + transCurrencyExp + '\'' +
                "\n, referCurrencyCode_9F3C='" + referCurrencyCode_9F3C + '\'' +
                "\n, referCurrencyExp_9F3D='" + referCurrencyExp_9F3D + '\'' +
                "\n, displayOfflinePINRetryTime='" + displayOfflinePINRetryTime + '\'' +
                "\n, forceOnline='" + forceOnline + '\'' +
                "\n, supportDefaultTDOL='" + supportDefaultTDOL + '\'' +
                "\n, supportDefaultDDOL='" + supportDefaultDDOL + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                '}';
    }
}
