/*
 * Holds one set of string-valued settings that toSDKDRL copies one-to-one into the SDK's DRL
 * object, so the bean can be filled field by field and then handed over in one step. No setter
 * checks or converts its value. Every field keeps exactly the string it was given, null included,
 * until toSDKDRL passes it on. toString lists every field for logging.
 */
package com.ixritec.emvprocess.bean;

import sdk4.jalrarix.libemvbinder.DRL;

public class DRLData {

    private String programID_9F5A;// 程序ID
    /**
     * Stored separately from programID_9F5A and never derived from it, so a caller who changes the
     * ID must also set this length to keep the two consistent.
     */
    private String programIDLen;// 程序ID长度
    private String DRLEnableFlag;// 是否启用当前 DRL 参数配置
    private String enableStatusCheck;// 介质DRL状态检查
    private String enableAmountZeroOption;// 启用金额为零选项
    /**
     * Has no label of its own. toSDKDRL passes it to setmAmtZeroCheckOption, next to
     * enableAmountZeroOption, which goes to setmAmtZeroCheckFlag.
     */
    private String amountZeroOption;
    /**
     * toSDKDRL passes this to setmRCTLCheckFlag, a setter whose name does not match this field's.
     */
    private String enableTransLimit;// 机具CTLS交易限额检查
    private String enableCVMLimit;// 机具CVM限额检查
    private String enableFloorLimit;// 机具floor限额检查
    /**
     * Kept as a string like the other two limits. Nothing here parses or formats it, so the value
     * must already be in the form the SDK's limit setters expect.
     */
    private String CLTransLimit;// 机具非接交易限额
    private String CLCVMLimit;// 机具非接CVM限额
    private String CLFloorLimit;// 机具非接floor限额
    private String TTQ_byte2;// 机具TTQ参数的byte2
    /**
     * Last of the fields that toSDKDRL copies; it goes to setmCLNotAllowFlag.
     */
    private String CLNotAllowFlag;// 当前 set 内终端是否不支持非接交易

    public String getProgramID_9F5A() {
        return programID_9F5A;
    }

    public void setProgramID_9F5A(String programID_9F5A) {
        this.programID_9F5A = programID_9F5A;
    }

    public String getProgramIDLen() {
        return programIDLen;
    }

    public void setProgramIDLen(String programIDLen) {
        this.programIDLen = programIDLen;
    }

    public String getDRLEnableFlag() {
        return DRLEnableFlag;
    }

    public void setDRLEnableFlag(String DRLEnableFlag) {
        this.DRLEnableFlag = DRLEnableFlag;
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

    public String getEnableFloorLimit() {
        return enableFloorLimit;
    }

    public void setEnableFloorLimit(String enableFloorLimit) {
        this.enableFloorLimit = enableFloorLimit;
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

    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public String getTTQ_byte2() {
        return TTQ_byte2;
    }

    public void setTTQ_byte2(String TTQ_byte2) {
        this.TTQ_byte2 = TTQ_byte2;
    }

    public String getCLNotAllowFlag() {
        return CLNotAllowFlag;
    }

    public void setCLNotAllowFlag(String CLNotAllowFlag) {
        this.CLNotAllowFlag = CLNotAllowFlag;
    }

    /**
     * Builds a new DRL on every call and sets each of its fourteen values from the matching
     * getter, in declaration order. Setting a new string on this bean afterwards does not change a
     * DRL already returned, because nothing here keeps a reference to it.
     */
    public DRL toSDKDRL() {
        DRL drl = new DRL();
        // Reading through the getters rather than the fields means a subclass that overrides a
        // getter changes what the SDK object receives.
        drl.setmPID(getProgramID_9F5A());// TAG9F5A 程序ID
        drl.setmPIDLen(getProgramIDLen());// 程序ID长度
        drl.setmEnableFlag(getDRLEnableFlag());// 是否启用当前 DRL 参数配置
        drl.setmStatusCheckFlag(getEnableStatusCheck());// 介质DRL状态检查
        drl.setmAmtZeroCheckFlag(getEnableAmountZeroOption());// 启用金额为零选项
        drl.setmAmtZeroCheckOption(getAmountZeroOption());
        drl.setmRCTLCheckFlag(getEnableTransLimit());// 机具CTLS交易限额检查
        drl.setmCVMlimitCheckFlag(getEnableCVMLimit());// 机具CVM限额检查
        drl.setmFloorLimitCheckFlag(getEnableFloorLimit());// 机具floor限额检查
        drl.setmPaywaveTransLimit(getCLTransLimit());// 机具非接交易限额
        drl.setmPaywaveCVMLimit(getCLCVMLimit());// 机具非接CVM限额
        drl.setmPaywaveFloorLimit(getCLFloorLimit());// 机具非接floor限额
        drl.setmTermQuali_byte2(getTTQ_byte2());// 机具TTQ参数的byte2
        drl.setmCLNotAllowFlag(getCLNotAllowFlag());// 当前 set 内终端是否不支持非接交易
        return drl;
    }

    /**
     * Reads the fields directly, so the output shows the stored strings exactly, with an unset
     * field printed as the word null.
     */
    @Override
    public String toString() {
        return "DRLData{" +
                "programID_9F5A='" + programID_9F5A + '\'' +
                ", programIDLen='" + programIDLen + '\'' +
                ", DRLEnableFlag='" + DRLEnableFlag + '\'' +
                ", enableStatusCheck='" + enableStatusCheck + '\'' +
                ", enableAmountZeroOption='" + enableAmountZeroOption + '\'' +
                ", amountZeroOption='" + amountZeroOption + '\'' +
                ", enableTransLimit='" + enableTransLimit + '\'' +
                ", enableCVMLimit='" + enableCVMLimit + '\'' +
                ", enableFloorLimit='" + enableFloorLimit + '\'' +
                ", CLTransLimit='" + CLTransLimit + '\'' +
                ", CLCVMLimit='" + CLCVMLimit + '\'' +
                ", CLFloorLimit='" + CLFloorLimit + '\'' +
                ", TTQ_byte2='" + TTQ_byte2 + '\'' +
                ", CLNotAllowFlag='" + CLNotAllowFlag + '\'' +
                '}';
    }
}
