/*
 * Holds one application's configuration as a flat set of string values, most named after the tag
 * they carry, plus enable switches and two limit amounts. Callers fill it through the setters, may
 * check a candidate value with VerifyValidity, and read values back through the getters. Nothing
 * here links one field to another, so no call order is required. toString dumps every field on its
 * own line for logging.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * Every field is a String that starts as null, and no setter converts, trims or checks its
 * argument, so a getter returns exactly what a caller stored.
 */
public class CLPayPassAIDData extends CLAIDData {

    /**
     * 9f6d
     */
    private String MSDAppVersion_9F6D;

    /**
     * df811e
     */
    private String MSDCVMCap_DF811E;

    /**
     * df812c
     */
    private String MSDCVMCapNoCVM_DF812C;

    /**
     * df811b
     */
    private String kernelConfig_DF811B;

    /**
     * df811a
     */
    private String UDOL_DF811A;

    /**
     * df8125
     */
    private String CLTransLimitCDCVM_DF8125;

    /**
     * df8124
     */
    private String CLTransLimitNoCDCVM_DF8124;

    /**
     * df8118
     */
    private String chipCVMCap_DF8118;

    /**
     * df8119
     */
    private String chipCVMCapNoCVM_DF8119;

    /**
     * df8117
     */
    private String cardDataInputCap_DF8117;

    /**
     * df811f
     */
    private String securityCap_DF811F;

    /**
     * 9f53
     */
    private String transCategoryCode_9F53;

    /**
     * 9f7c
     */
    private String merchantCustomData_9F7C;

    /**
     * df8121
     */
    private String CLTACDenial_DF8121;

    /**
     * df8122
     */
    private String CLTACOnline_DF8122;

    /**
     * df8120
     */
    private String ClTACDefault_DF8120;

    /**
     * 9c
     */
    private String transType_9C;

    /**
     * 开启floorlimit
     */
    private String enableFloorLimit;

    /**
     * 开启translimit check
     */
    private String enableTransLimit;

    /**
     * 开启cvmlimit
     */
    private String enableCVMLimit;

    /**
     * 开启CLFloorLimit
     */
    private String enableCLFloorLimit;

    /**
     * 是否开启 开启开启translimit check ondevice cvm
     */
    private String enableTransLimitONdevice;

    /**
     * 是否开启 开启开启translimit check no ondevice cvm
     */
    private String enableTransLimitNoONdevice;

    /**
     * floorlimit
     */
    private String CLFloorLimit;

    /**
     * cvmlimit
     */
    private String CLCVMLimit;

    /**
     * Accepts a candidate value only when it is non-empty, has an even length of at least ten
     * characters, and passes StringUtil.strISAN. The checks run cheapest first and return false at
     * the first failure. It looks only at its argument and never at a field of this object, so
     * calling it neither reads nor changes stored configuration.
     */
    @Override
    public boolean VerifyValidity(String value) {
        // TextUtils.isEmpty is true for both null and "", so a null argument returns false here
        // instead of throwing on value.length() below.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        int length = value.length();
        // Both rules must hold. "A1B2C3D4E5" (10 characters) goes on to the next step, while
        // "A1B2C3D4" (8, too short) and "A1B2C3D4E5F" (11, odd) return false. The even-length rule
        // keeps the text in whole pairs of characters.
        if (length < 10 || length % 2 != 0) {
            return false;
        }

        // The final verdict comes from StringUtil.strISAN, which is reached only by strings that
        // already passed both length rules above.
        return StringUtil.strISAN(value);
    }   

    public String getMSDAppVersion_9F6D() {
        return MSDAppVersion_9F6D;
    }

    /**
     * The value is stored as given, including null or empty, because VerifyValidity is not applied
     * on the way in; a caller that wants that check must call it first.
     */
    public void setMSDAppVersion_9F6D(String MSDAppVersion_9F6D) {
        this.MSDAppVersion_9F6D = MSDAppVersion_9F6D;
    }

    public String getMSDCVMCap_DF811E() {
        return MSDCVMCap_DF811E;
    }

    public void setMSDCVMCap_DF811E(String MSDCVMCap_DF811E) {
        this.MSDCVMCap_DF811E = MSDCVMCap_DF811E;
    }

    public String getMSDCVMCapNoCVM_DF812C() {
        return MSDCVMCapNoCVM_DF812C;
    }

    public void setMSDCVMCapNoCVM_DF812C(String MSDCVMCapNoCVM_DF812C) {
        this.MSDCVMCapNoCVM_DF812C = MSDCVMCapNoCVM_DF812C;
    }

    public String getKernelConfig_DF811B() {
        return kernelConfig_DF811B;
    }

    public void setKernelConfig_DF811B(String kernelConfig_DF811B) {
        this.kernelConfig_DF811B = kernelConfig_DF811B;
    }

    public String getUDOL_DF811A() {
        return UDOL_DF811A;
    }

    public void setUDOL_DF811A(String UDOL_DF811A) {
        this.UDOL_DF811A = UDOL_DF811A;
    }

    /**
     * The two transaction limits are stored separately, and this class holds both without ever
     * comparing them or choosing between them.
     */
    public String getCLTransLimitCDCVM_DF8125() {
        return CLTransLimitCDCVM_DF8125;
    }

    public void setCLTransLimitCDCVM_DF8125(String CLTransLimitCDCVM_DF8125) {
        this.CLTransLimitCDCVM_DF8125 = CLTransLimitCDCVM_DF8125;
    }

    public String getCLTransLimitNoCDCVM_DF8124() {
        return CLTransLimitNoCDCVM_DF8124;
    }

    public void setCLTransLimitNoCDCVM_DF8124(String CLTransLimitNoCDCVM_DF8124) {
        this.CLTransLimitNoCDCVM_DF8124 = CLTransLimitNoCDCVM_DF8124;
    }

    public String getChipCVMCap_DF8118() {
        return chipCVMCap_DF8118;
    }

    public void setChipCVMCap_DF8118(String chipCVMCap_DF8118) {
        this.chipCVMCap_DF8118 = chipCVMCap_DF8118;
    }

    public String getChipCVMCapNoCVM_DF8119() {
        return chipCVMCapNoCVM_DF8119;
    }

    public void setChipCVMCapNoCVM_DF8119(String chipCVMCapNoCVM_DF8119) {
        this.chipCVMCapNoCVM_DF8119 = chipCVMCapNoCVM_DF8119;
    }

    public String getCardDataInputCap_DF8117() {
        return cardDataInputCap_DF8117;
    }

    public void setCardDataInputCap_DF8117(String cardDataInputCap_DF8117) {
        this.cardDataInputCap_DF8117 = cardDataInputCap_DF8117;
    }

    public String getSecurityCap_DF811F() {
        return securityCap_DF811F;
    }

    public void setSecurityCap_DF811F(String securityCap_DF811F) {
        this.securityCap_DF811F = securityCap_DF811F;
    }

    public String getTransCategoryCode_9F53() {
        return transCategoryCode_9F53;
    }

    public void setTransCategoryCode_9F53(String transCategoryCode_9F53) {
        this.transCategoryCode_9F53 = transCategoryCode_9F53;
    }

    public String getMerchantCustomData_9F7C() {
        return merchantCustomData_9F7C;
    }

    public void setMerchantCustomData_9F7C(String merchantCustomData_9F7C) {
        this.merchantCustomData_9F7C = merchantCustomData_9F7C;
    }

    public String getCLTACDenial_DF8121() {
        return CLTACDenial_DF8121;
    }

    public void setCLTACDenial_DF8121(String CLTACDenial_DF8121) {
        this.CLTACDenial_DF8121 = CLTACDenial_DF8121;
    }

    public String getCLTACOnline_DF8122() {
        return CLTACOnline_DF8122;
    }

    public void setCLTACOnline_DF8122(String CLTACOnline_DF8122) {
        this.CLTACOnline_DF8122 = CLTACOnline_DF8122;
    }

    public String getClTACDefault_DF8120() {
        return ClTACDefault_DF8120;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so this bare
     * assignment writes the field. Giving the parameter the field's exact name without adding
     * this. would make it assign to itself and leave the field null.
     */
    public void setClTACDefault_DF8120(String clTACDefault_DF8120) {
        ClTACDefault_DF8120 = clTACDefault_DF8120;
    }

    public String getTransType_9C() {
        return transType_9C;
    }

    public void setTransType_9C(String transType_9C) {
        this.transType_9C = transType_9C;
    }

    /**
     * Each enable switch is kept as a String like the tag values. This class gives no meaning to
     * any particular content, so whoever reads the switch decides what counts as on.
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

    public String getEnableCLFloorLimit() {
        return enableCLFloorLimit;
    }

    public void setEnableCLFloorLimit(String enableCLFloorLimit) {
        this.enableCLFloorLimit = enableCLFloorLimit;
    }

    public String getEnableTransLimitONdevice() {
        return enableTransLimitONdevice;
    }

    public void setEnableTransLimitONdevice(String enableTransLimitONdevice) {
        this.enableTransLimitONdevice = enableTransLimitONdevice;
    }

    public String getEnableTransLimitNoONdevice() {
        return enableTransLimitNoONdevice;
    }

    public void setEnableTransLimitNoONdevice(String enableTransLimitNoONdevice) {
        this.enableTransLimitNoONdevice = enableTransLimitNoONdevice;
    }

    /**
     * The floor and CVM limit amounts are Strings as well, with no numeric parsing or range check
     * here, and an unset limit reads back as null.
     */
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

    /**
     * Builds one entry per field in declaration order, each after a newline and a comma, so a
     * logged dump shows one field per line.
     */
    @Override
    public String toString() {
        // Concatenation turns an unset field into the text null inside the quotes, as in
        // UDOL_DF811A='null'. In the output this cannot be told apart from a stored string whose
        // content is the four letters null.
        return "CLPayPassAIDData{" +
                "MSDAppVersion_9F6D='" + MSDAppVersion_9F6D + '\'' +
                "\n, MSDCVMCap_DF811E='" + MSDCVMCap_DF811E + '\'' +
                "\n, MSDCVMCapNoCVM_DF812C='" + MSDCVMCapNoCVM_DF812C + '\'' +
                "\n, kernelConfig_DF811B='" + kernelConfig_DF811B + '\'' +
                "\n, UDOL_DF811A='" + UDOL_DF811A + '\'' +
                "\n, CLTransLimitCDCVM_DF8125='" + CLTransLimitCDCVM_DF8125 + '\'' +
                "\n, CLTransLimitNoCDCVM_DF8124='" + CLTransLimitNoCDCVM_DF8124 + '\'' +
                "\n, chipCVMCap_DF8118='" + chipCVMCap_DF8118 + '\'' +
                "\n, chipCVMCapNoCVM_DF8119='" + chipCVMCapNoCVM_DF8119 + '\'' +
                "\n, cardDataInputCap_DF8117='" + cardDataInputCap_DF8117 + '\'' +
                "\n, securityCap_DF811F='" + securityCap_DF811F + '\'' +
                "\n, transCategoryCode_9F53='" + transCategoryCode_9F53 + '\'' +
                "\n, merchantCustomData_9F7C='" + merchantCustomData_9F7C + '\'' +
                "\n, CLTACDenial_DF8121='" + CLTACDenial_DF8121 + '\'' +
                "\n, CLTACOnline_DF8122='" + CLTACOnline_DF8122 + '\'' +
                "\n, ClTACDefault_DF8120='" + ClTACDefault_DF8120 + '\'' +
                "\n, transType_9C='" + transType_9C + '\'' +
                "\n, enableFloorLimit='" + enableFloorLimit + '\'' +
                "\n, enableTransLimit='" + enableTransLimit + '\'' +
                "\n, enableCVMLimit='" + enableCVMLimit + '\'' +
                "\n, enableCLFloorLimit='" + enableCLFloorLimit + '\'' +
                "\n, enableTransLimitONdevice='" + enableTransLimitONdevice + '\'' +
                "\n, enableTransLimitNoONdevice='" + enableTransLimitNoONdevice + '\'' +
                "\n, CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n}";
    }
}
