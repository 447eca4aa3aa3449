/*
 * Keeps one application's terminal settings as String properties: identifiers, on/off flags,
 * amount limits, action codes, data object lists, merchant and terminal details, and currency
 * settings. Each property has a plain getter and setter that store and return the value exactly as
 * given, with no parsing, trimming or validation. toString writes every property on its own line
 * for logging. No property depends on another inside the class, so callers must keep related
 * values consistent themselves, such as a flag and the limit it governs.
 */
package com.ixritec.emvprocess.bean;

/**
 * A new instance starts with every field null, and nothing here fills in defaults, so code that
 * reads a getter must cope with null as well as empty text.
 */
public class BaseAIDData {

    private String vendorName;
    /**
     * AppName starts with a capital letter, unlike most fields, but its accessors are still named
     * getAppName and setAppName.
     */
    private String AppName;

    /**
     * The identifier is kept as the caller gives it; its length and characters are not checked
     * here.
     */
    private String AID_9F06;
    /**
     * isFullMatch is a String, not a boolean, and this class never reads it, so which text counts
     * as a full match is decided by the code that reads it.
     */
    private String isFullMatch;

    private String version_9F09;

    /**
     * The check flag and floorLimit_9F1B are independent: setting a limit does not turn the check
     * on, and turning the check off leaves the stored limit in place.
     */
    private String enableFloorLimitCheck;
    private String floorLimit_9F1B;

    /**
     * enableRandomTransSel and the three values after it are all text with no numeric parsing
     * here, so a relation such as targetPercent not exceeding maxTargetPercent is not enforced by
     * this class.
     */
    private String enableRandomTransSel;
    private String threshold;
    private String targetPercent;
    private String maxTargetPercent;

    /**
     * No limit fields in this class belong to this flag; it is a lone String switch.
     */
    private String enableVelocityCheck;

    /**
     * The three TAC strings are stored unchanged; their length and character set are not checked.
     */
    private String TACDenial;
    private String TACOnline;
    private String TACDefault;

    /**
     * defaultDDOL and defaultTDOL are declared apart from their switches, enableDefaultDDOL and
     * enableDefaultTDOL, near the end; setting a list does not set its switch.
     */
    private String defaultDDOL;

    private String defaultTDOL;

    private String riskManagementData_9F1D;

    /**
     * The spelling acquierId is also used in getAcquierId_9F01 and setAcquierId_9F01, so callers
     * use that spelling, and renaming the field alone does not rename the accessors.
     */
    private String acquierId_9F01;

    /**
     * Nothing here clears or hides the merchant and terminal fields that follow when this flag is
     * off; they keep whatever was set.
     */
    private String enableTerminalInfo;

    private String merchantId_9F16;

    private String terminalId_9F1C;

    private String merchantName;

    private String MCC_9F15;

    /**
     * Each currency exponent is a separate string from its currency code, and the two are not
     * checked against each other. transCurrencyExp has no tag suffix, while referCurrencyExp_9F3D
     * does.
     */
    private String transCurrencyCode_5F2A;

    private String transCurrencyExp;

    private String referCurrencyCode_9F3C;

    private String referCurrencyExp_9F3D;

    /**
     * terminalType_9F35, terminalCap_9F33 and exTerminalCap_9F40 are kept as supplied, with no
     * length or format check.
     */
    private String terminalType_9F35;

    private String terminalCap_9F33;

    private String exTerminalCap_9F40;

    private String countryCode_9F1A;

    /**
     * displayOfflinePINRetryTime and forceOnline are flag-like strings whose meaning is set by the
     * code that reads them, not by this class.
     */
    private String displayOfflinePINRetryTime;

    private String forceOnline;


    /**
     * The enable fields from here to the end follow the same pattern: String flags with no fixed
     * value for true.
     */
    private String enableDataCapture;

    private String enableCashAUC;

    private String enableCashBackAUC;

    private String enableExceptionFile;


    private String enableDefaultTDOL;

    private String enableDefaultDDOL;

    /**
     * enablePSESel is the last field declared and is also printed last by toString.
     */
    private String enablePSESel;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getAppName() {
        return AppName;
    }

    /**
     * No this qualifier is needed because the parameter appName differs in case from the field
     * AppName, so it does not shadow it.
     */
    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAID_9F06() {
        return AID_9F06;
    }

    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public String getIsFullMatch() {
        return isFullMatch;
    }

    public void setIsFullMatch(String isFullMatch) {
        this.isFullMatch = isFullMatch;
    }

    public String getVersion_9F09() {
        return version_9F09;
    }

    public void setVersion_9F09(String version_9F09) {
        this.version_9F09 = version_9F09;
    }

    public String getEnableFloorLimitCheck() {
        return enableFloorLimitCheck;
    }

    public void setEnableFloorLimitCheck(String enableFloorLimitCheck) {
        this.enableFloorLimitCheck = enableFloorLimitCheck;
    }

    public String getFloorLimit_9F1B() {
        return floorLimit_9F1B;
    }

    public void setFloorLimit_9F1B(String floorLimit_9F1B) {
        this.floorLimit_9F1B = floorLimit_9F1B;
    }

    public String getEnableRandomTransSel() {
        return enableRandomTransSel;
    }

    public void setEnableRandomTransSel(String enableRandomTransSel) {
        this.enableRandomTransSel = enableRandomTransSel;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getTargetPercent() {
        return targetPercent;
    }

    public void setTargetPercent(String targetPercent) {
        this.targetPercent = targetPercent;
    }

    public String getMaxTargetPercent() {
        return maxTargetPercent;
    }

    public void setMaxTargetPercent(String maxTargetPercent) {
        this.maxTargetPercent = maxTargetPercent;
    }

    public String getEnableVelocityCheck() {
        return enableVelocityCheck;
    }

    public void setEnableVelocityCheck(String enableVelocityCheck) {
        this.enableVelocityCheck = enableVelocityCheck;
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

    public String getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
    }

    public String getDefaultDDOL() {
        return defaultDDOL;
    }

    public void setDefaultDDOL(String defaultDDOL) {
        this.defaultDDOL = defaultDDOL;
    }

    public String getDefaultTDOL() {
        return defaultTDOL;
    }

    public void setDefaultTDOL(String defaultTDOL) {
        this.defaultTDOL = defaultTDOL;
    }

    public String getRiskManagementData_9F1D() {
        return riskManagementData_9F1D;
    }

    public void setRiskManagementData_9F1D(String riskManagementData_9F1D) {
        this.riskManagementData_9F1D = riskManagementData_9F1D;
    }

    public String getAcquierId_9F01() {
        return acquierId_9F01;
    }

    public void setAcquierId_9F01(String acquierId_9F01) {
        this.acquierId_9F01 = acquierId_9F01;
    }

    public String getEnableTerminalInfo() {
        return enableTerminalInfo;
    }

    public void setEnableTerminalInfo(String enableTerminalInfo) {
        this.enableTerminalInfo = enableTerminalInfo;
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

    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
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

    public String getEnableDefaultTDOL() {
        return enableDefaultTDOL;
    }

    public void setEnableDefaultTDOL(String enableDefaultTDOL) {
        this.enableDefaultTDOL = enableDefaultTDOL;
    }

    public String getEnableDefaultDDOL() {
        return enableDefaultDDOL;
    }

    public void setEnableDefaultDDOL(String enableDefaultDDOL) {
        this.enableDefaultDDOL = enableDefaultDDOL;
    }

    public String getEnableDataCapture() {
        return enableDataCapture;
    }

    public void setEnableDataCapture(String enableDataCapture) {
        this.enableDataCapture = enableDataCapture;
    }

    public String getEnableCashAUC() {
        return enableCashAUC;
    }

    public void setEnableCashAUC(String enableCashAUC) {
        this.enableCashAUC = enableCashAUC;
    }

    public String getEnableCashBackAUC() {
        return enableCashBackAUC;
    }

    public void setEnableCashBackAUC(String enableCashBackAUC) {
        this.enableCashBackAUC = enableCashBackAUC;
    }

    public String getEnableExceptionFile() {
        return enableExceptionFile;
    }

    public void setEnableExceptionFile(String enableExceptionFile) {
        this.enableExceptionFile = enableExceptionFile;
    }

    public String getEnablePSESel() {
        return enablePSESel;
    }

    public void setEnablePSESel(String enablePSESel) {
        this.enablePSESel = enablePSESel;
    }

    @Override
    public String toString() {
        // Builds one line per field in the form name='value'. A null field appears as 'null'
        // because Java string concatenation writes the text null for a null reference. All 41
        // fields are included, but vendorName is printed near the end rather than first, so the
        // output order differs from the declaration order.
        return "BaseAIDData{" +
                "AppName='" + AppName + '\'' +
                "\n AID_9F06='" + AID_9F06 + '\'' +
                "\n, isFullMatch='" + isFullMatch + '\'' +
                "\n, version_9F09='" + version_9F09 + '\'' +
                "\n, enableFloorLimitCheck='" + enableFloorLimitCheck + '\'' +
                "\n, floorLimit_9F1B='" + floorLimit_9F1B + '\'' +
                "\n, enableRandomTransSel='" + enableRandomTransSel + '\'' +
                "\n, threshold='" + threshold + '\'' +
                "\n, targetPercent='" + targetPercent + '\'' +
                "\n, maxTargetPercent='" + maxTargetPercent + '\'' +
                "\n, enableVelocityCheck='" + enableVelocityCheck + '\'' +
                "\n, TACDenial='" + TACDenial + '\'' +
                "\n, TACOnline='" + TACOnline + '\'' +
                "\n, TACDefault='" + TACDefault + '\'' +
                "\n, defaultDDOL='" + defaultDDOL + '\'' +
                "\n, defaultTDOL='" + defaultTDOL + '\'' +
                "\n, riskManagementData_9F1D='" + riskManagementData_9F1D + '\'' +
                "\n, acquierId_9F01='" + acquierId_9F01 + '\'' +
                "\n, enableTerminalInfo='" + enableTerminalInfo + '\'' +
                "\n, merchantId_9F16='" + merchantId_9F16 + '\'' +
                "\n, terminalId_9F1C='" + terminalId_9F1C + '\'' +
                "\n, merchantName='" + merchantName + '\'' +
                "\n, MCC_9F15='" + MCC_9F15 + '\'' +
                "\n, transCurrencyCode_5F2A='" + transCurrencyCode_5F2A + '\'' +
                "\n, transCurrencyExp='" + transCurrencyExp + '\'' +
                "\n, referCurrencyCode_9F3C='" + referCurrencyCode_9F3C + '\'' +
                "\n, referCurrencyExp_9F3D='" + referCurrencyExp_9F3D + '\'' +
                "\n, terminalType_9F35='" + terminalType_9F35 + '\'' +
                "\n, terminalCap_9F33='" + terminalCap_9F33 + '\'' +
                "\n, exTerminalCap_9F40='" + exTerminalCap_9F40 + '\'' +
                "\n, countryCode_9F1A='" + countryCode_9F1A + '\'' +
                "\n, vendorName='" + vendorName + '\'' +
                "\n, displayOfflinePINRetryTime='" + displayOfflinePINRetryTime + '\'' +
                "\n, forceOnline='" + forceOnline + '\'' +
                "\n, enableDataCapture='" + enableDataCapture + '\'' +
                "\n, enableCashAUC='" + enableCashAUC + '\'' +
                "\n, enableCashBackAUC='" + enableCashBackAUC + '\'' +
                "\n, enableExceptionFile='" + enableExceptionFile + '\'' +
                "\n, enableDefaultTDOL='" + enableDefaultTDOL + '\'' +
                "\n, enableDefaultDDOL='" + enableDefaultDDOL + '\'' +
                "\n, enablePSESel='" + enablePSESel + '\'' +
                "\n}";
    }

}
