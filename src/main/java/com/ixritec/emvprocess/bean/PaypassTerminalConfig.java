/*
 * Collects contactless kernel terminal settings as plain strings and turns them into the SDK's
 * PayPassTermConfig object. Callers fill the fields through the setters, then call
 * toSDKPayPassTermConfig. That method builds a fresh PayPassTermConfig from the shared static
 * SDKInstance.mContext and copies each value and its enable flag into it through the SDK's
 * setters. Most settings come as a pair: an enable string that goes to a setter ending in Flg, and
 * a value string whose name ends in a tag-like suffix. No field is parsed or checked in this
 * class, so any format rule lies outside it.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;

import com.ixritec.emvprocess.SDKInstance;

import sdk4.jalrarix.libemvbinder.PayPassTermConfig;

public class PaypassTerminalConfig {
    /**
     * Fields from here to messageHoldTime_DF812D come in pairs, the enable flag first and its
     * value second. toSDKPayPassTermConfig sends the flag to the SDK setter ending in Flg and the
     * value to its partner; for example enableKernelID goes to setUcKernelIDFlg and
     * kernelID_DF810C goes to setUcKernelID.
     */
    private String enableMaxLifeTimeTorn;
    private String maxLifeTimeTorn_DF811C;
    private String enableMaxNumberTorn;
    /**
     * This is the one value field in the paired block with no suffix in its name; it goes to
     * setUcMaxNumberTorn.
     */
    private String maxNumberTorn;
    private String enableBalanceReadBeforeGAC;
    private String balanceReadBeforeGAC_DF8104;
    private String enableBalanceReadAfterGAC;
    private String balanceReadAfterGAC_DF8105;
    private String enableMobileSupportIndicator;
    private String mobileSupportIndicator_9F7E;
    private String enableHoldTimeValue;
    private String holdTimeValue_DF8130;
    private String enableInterfaceDeviceSN;
    private String interfaceDeviceSN_9F1E;
    private String enableKernelID;
    private String kernelID_DF810C;
    private String enableMessageHoldTime;
    private String messageHoldTime_DF812D;
    /**
     * The six values from minimumRRGP_DF8132 through RRTTMT_DF8137 are declared as a block, and
     * their six enable flags follow from enableMinimumRRGP on rather than being interleaved. Flags
     * match values by position, so the first flag belongs to the first value.
     */
    private String minimumRRGP_DF8132;
    private String maximumRRGP_DF8133;
    private String terminalETTFRRCAPDU_DF8134;
    private String terminalETTFRRRAPDU_DF8135;
    private String RRAT_DF8136;
    private String RRTTMT_DF8137;
    private String enableMinimumRRGP;
    private String enableMaximumRRGP;
    private String enableTerminalETTFRRCAPDU;
    private String enableTerminalETTFRRRAPDU;
    private String enableRRAT;
    private String enableRRTTMT;

    /**
     * The accessors below store and return the reference as given, with no trimming or checks. A
     * field that was never set stays null, and that null is what toSDKPayPassTermConfig hands to
     * the SDK.
     */
    public String getEnableMaxLifeTimeTorn() {
        return enableMaxLifeTimeTorn;
    }

    public void setEnableMaxLifeTimeTorn(String enableMaxLifeTimeTorn) {
        this.enableMaxLifeTimeTorn = enableMaxLifeTimeTorn;
    }

    public String getMaxLifeTimeTorn_DF811C() {
        return maxLifeTimeTorn_DF811C;
    }

    public void setMaxLifeTimeTorn_DF811C(String maxLifeTimeTorn_DF811C) {
        this.maxLifeTimeTorn_DF811C = maxLifeTimeTorn_DF811C;
    }

    public String getEnableMaxNumberTorn() {
        return enableMaxNumberTorn;
    }

    public void setEnableMaxNumberTorn(String enableMaxNumberTorn) {
        this.enableMaxNumberTorn = enableMaxNumberTorn;
    }

    public String getMaxNumberTorn() {
        return maxNumberTorn;
    }

    public void setMaxNumberTorn(String maxNumberTorn) {
        this.maxNumberTorn = maxNumberTorn;
    }

    public String getEnableBalanceReadBeforeGAC() {
        return enableBalanceReadBeforeGAC;
    }

    public void setEnableBalanceReadBeforeGAC(String enableBalanceReadBeforeGAC) {
        this.enableBalanceReadBeforeGAC = enableBalanceReadBeforeGAC;
    }

    public String getBalanceReadBeforeGAC_DF8104() {
        return balanceReadBeforeGAC_DF8104;
    }

    public void setBalanceReadBeforeGAC_DF8104(String balanceReadBeforeGAC_DF8104) {
        this.balanceReadBeforeGAC_DF8104 = balanceReadBeforeGAC_DF8104;
    }

    public String getEnableBalanceReadAfterGAC() {
        return enableBalanceReadAfterGAC;
    }

    public void setEnableBalanceReadAfterGAC(String enableBalanceReadAfterGAC) {
        this.enableBalanceReadAfterGAC = enableBalanceReadAfterGAC;
    }

    public String getBalanceReadAfterGAC_DF8105() {
        return balanceReadAfterGAC_DF8105;
    }

    public void setBalanceReadAfterGAC_DF8105(String balanceReadAfterGAC_DF8105) {
        this.balanceReadAfterGAC_DF8105 = balanceReadAfterGAC_DF8105;
    }

    public String getEnableMobileSupportIndicator() {
        return enableMobileSupportIndicator;
    }

    public void setEnableMobileSupportIndicator(String enableMobileSupportIndicator) {
        this.enableMobileSupportIndicator = enableMobileSupportIndicator;
    }

    public String getMobileSupportIndicator_9F7E() {
        return mobileSupportIndicator_9F7E;
    }

    public void setMobileSupportIndicator_9F7E(String mobileSupportIndicator_9F7E) {
        this.mobileSupportIndicator_9F7E = mobileSupportIndicator_9F7E;
    }

    public String getEnableHoldTimeValue() {
        return enableHoldTimeValue;
    }

    public void setEnableHoldTimeValue(String enableHoldTimeValue) {
        this.enableHoldTimeValue = enableHoldTimeValue;
    }

    public String getHoldTimeValue_DF8130() {
        return holdTimeValue_DF8130;
    }

    public void setHoldTimeValue_DF8130(String holdTimeValue_DF8130) {
        this.holdTimeValue_DF8130 = holdTimeValue_DF8130;
    }

    public String getEnableInterfaceDeviceSN() {
        return enableInterfaceDeviceSN;
    }

    public void setEnableInterfaceDeviceSN(String enableInterfaceDeviceSN) {
        this.enableInterfaceDeviceSN = enableInterfaceDeviceSN;
    }

    public String getInterfaceDeviceSN_9F1E() {
        return interfaceDeviceSN_9F1E;
    }

    public void setInterfaceDeviceSN_9F1E(String interfaceDeviceSN_9F1E) {
        this.interfaceDeviceSN_9F1E = interfaceDeviceSN_9F1E;
    }

    public String getEnableKernelID() {
        return enableKernelID;
    }

    public void setEnableKernelID(String enableKernelID) {
        this.enableKernelID = enableKernelID;
    }

    public String getKernelID_DF810C() {
        return kernelID_DF810C;
    }

    public void setKernelID_DF810C(String kernelID_DF810C) {
        this.kernelID_DF810C = kernelID_DF810C;
    }

    public String getEnableMessageHoldTime() {
        return enableMessageHoldTime;
    }

    public void setEnableMessageHoldTime(String enableMessageHoldTime) {
        this.enableMessageHoldTime = enableMessageHoldTime;
    }

    public String getMessageHoldTime_DF812D() {
        return messageHoldTime_DF812D;
    }

    public void setMessageHoldTime_DF812D(String messageHoldTime_DF812D) {
        this.messageHoldTime_DF812D = messageHoldTime_DF812D;
    }

    public String getMinimumRRGP_DF8132() {
        return minimumRRGP_DF8132;
    }

    public void setMinimumRRGP_DF8132(String minimumRRGP_DF8132) {
        this.minimumRRGP_DF8132 = minimumRRGP_DF8132;
    }

    public String getMaximumRRGP_DF8133() {
        return maximumRRGP_DF8133;
    }

    public void setMaximumRRGP_DF8133(String maximumRRGP_DF8133) {
        this.maximumRRGP_DF8133 = maximumRRGP_DF8133;
    }

    public String getTerminalETTFRRCAPDU_DF8134() {
        return terminalETTFRRCAPDU_DF8134;
    }

    public void setTerminalETTFRRCAPDU_DF8134(String terminalETTFRRCAPDU_DF8134) {
        this.terminalETTFRRCAPDU_DF8134 = terminalETTFRRCAPDU_DF8134;
    }

    public String getTerminalETTFRRRAPDU_DF8135() {
        return terminalETTFRRRAPDU_DF8135;
    }

    public void setTerminalETTFRRRAPDU_DF8135(String terminalETTFRRRAPDU_DF8135) {
        this.terminalETTFRRRAPDU_DF8135 = terminalETTFRRRAPDU_DF8135;
    }

    public String getRRAT_DF8136() {
        return RRAT_DF8136;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes this write
     * to the field; without it the assignment would only change the parameter.
     */
    public void setRRAT_DF8136(String RRAT_DF8136) {
        this.RRAT_DF8136 = RRAT_DF8136;
    }

    public String getRRTTMT_DF8137() {
        return RRTTMT_DF8137;
    }

    public void setRRTTMT_DF8137(String RRTTMT_DF8137) {
        this.RRTTMT_DF8137 = RRTTMT_DF8137;
    }

    public String getEnableMinimumRRGP() {
        return enableMinimumRRGP;
    }

    public void setEnableMinimumRRGP(String enableMinimumRRGP) {
        this.enableMinimumRRGP = enableMinimumRRGP;
    }

    public String getEnableMaximumRRGP() {
        return enableMaximumRRGP;
    }

    public void setEnableMaximumRRGP(String enableMaximumRRGP) {
        this.enableMaximumRRGP = enableMaximumRRGP;
    }

    public String getEnableTerminalETTFRRCAPDU() {
        return enableTerminalETTFRRCAPDU;
    }

    public void setEnableTerminalETTFRRCAPDU(String enableTerminalETTFRRCAPDU) {
        this.enableTerminalETTFRRCAPDU = enableTerminalETTFRRCAPDU;
    }

    public String getEnableTerminalETTFRRRAPDU() {
        return enableTerminalETTFRRRAPDU;
    }

    public void setEnableTerminalETTFRRRAPDU(String enableTerminalETTFRRRAPDU) {
        this.enableTerminalETTFRRRAPDU = enableTerminalETTFRRRAPDU;
    }

    public String getEnableRRAT() {
        return enableRRAT;
    }

    public void setEnableRRAT(String enableRRAT) {
        this.enableRRAT = enableRRAT;
    }

    public String getEnableRRTTMT() {
        return enableRRTTMT;
    }

    public void setEnableRRTTMT(String enableRRTTMT) {
        this.enableRRTTMT = enableRRTTMT;
    }

    /**
     * Builds a new PayPassTermConfig on each call from the current field values. Nothing is
     * cached, so a later setter call on this bean does not change an object already returned, and
     * the caller keeps the result.
     */
    public PayPassTermConfig toSDKPayPassTermConfig() {
        // The context comes from the static SDKInstance.mContext, so the result depends on
        // whatever that shared field holds when this runs.
        PayPassTermConfig payPassTermConfig = new PayPassTermConfig(SDKInstance.mContext);
        try {
            // Every SDK setter call sits inside one try because the block can throw
            // RemoteException; the first call that throws ends the copying.
            payPassTermConfig.setUcMaxLifeTimeTornFlg(getEnableMaxLifeTimeTorn());
            payPassTermConfig.setAucMaxLifeTimeTorn(getMaxLifeTimeTorn_DF811C());
            payPassTermConfig.setUcMaxNumberTornFlg(getEnableMaxNumberTorn());
            payPassTermConfig.setUcMaxNumberTorn(getMaxNumberTorn());
            payPassTermConfig.setUcBalanceBeforeGACFlg(getEnableBalanceReadBeforeGAC());
            payPassTermConfig.setAucBalanceBeforeGAC(getBalanceReadBeforeGAC_DF8104());
            payPassTermConfig.setUcBalanceAfterGACFlg(getEnableBalanceReadAfterGAC());
            payPassTermConfig.setAucBalanceAfterGAC(getBalanceReadAfterGAC_DF8105());
            payPassTermConfig.setUcMobileSupFlg(getEnableMobileSupportIndicator());
            payPassTermConfig.setUcMobileSup(getMobileSupportIndicator_9F7E());
            payPassTermConfig.setUcHoldTimeValueFlg(getEnableHoldTimeValue());
            payPassTermConfig.setUcHoldTimeValue(getHoldTimeValue_DF8130());
            payPassTermConfig.setUcInterDevSerNumFlg(getEnableInterfaceDeviceSN());
            payPassTermConfig.setAucInterDevSerNum(getInterfaceDeviceSN_9F1E());
            payPassTermConfig.setUcKernelIDFlg(getEnableKernelID());
            payPassTermConfig.setUcKernelID(getKernelID_DF810C());
            payPassTermConfig.setUcMsgHoldTimeFlg(getEnableMessageHoldTime());
            payPassTermConfig.setAucMsgHoldTime(getMessageHoldTime_DF812D());

            // The relay block sets all six values first and then the six flags, the reverse of the
            // flag-then-value order used above.
            payPassTermConfig.setMinimumRRGP(getMinimumRRGP_DF8132());
            // The SDK names differ from the field names here: MaximumRRGP goes to
            // setMaximumRelayRGP, RRAT to setRelayRAT and RRTTMT to setRelayRTTMT. Search by
            // setter name when tracing one of these fields.
            payPassTermConfig.setMaximumRelayRGP(getMaximumRRGP_DF8133());
            payPassTermConfig.setTerminalETTFRRCAPDU(getTerminalETTFRRCAPDU_DF8134());
            payPassTermConfig.setTerminalETTFRRRAPDU(getTerminalETTFRRRAPDU_DF8135());
            payPassTermConfig.setRelayRAT(getRRAT_DF8136());
            payPassTermConfig.setRelayRTTMT(getRRTTMT_DF8137());
            payPassTermConfig.setMinimumRRGPFlg(getEnableMinimumRRGP());
            payPassTermConfig.setMaximumRelayRGPFlg(getEnableMaximumRRGP());
            payPassTermConfig.setTerminalETTFRRCAPDUFlg(getEnableTerminalETTFRRCAPDU());
            payPassTermConfig.setTerminalETTFRRRAPDUFlg(getEnableTerminalETTFRRRAPDU());
            payPassTermConfig.setRelayRATFlg(getEnableRRAT());
            payPassTermConfig.setRelayRTTMTFlg(getEnableRRTTMT());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The object is returned even after a caught exception, so a non-null result does not mean
        // every setter succeeded.
        return payPassTermConfig;
    }

    /**
     * Lists all thirty fields in declaration order as name='value', so an unset field shows as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "PaypassTerminalConfig{" +
                "enableMaxLifeTimeTorn='" + enableMaxLifeTimeTorn + '\'' +
                ", maxLifeTimeTorn_DF811C='" + maxLifeTimeTorn_DF811C + '\'' +
                ", enableMaxNumberTorn='" + enableMaxNumberTorn + '\'' +
                ", maxNumberTorn='" + maxNumberTorn + '\'' +
                ", enableBalanceReadBeforeGAC='" + enableBalanceReadBeforeGAC + '\'' +
                ", balanceReadBeforeGAC_DF8104='" + balanceReadBeforeGAC_DF8104 + '\'' +
                ", enableBalanceReadAfterGAC='" + enableBalanceReadAfterGAC + '\'' +
                ", balanceReadAfterGAC_DF8105='" + balanceReadAfterGAC_DF8105 + '\'' +
                ", enableMobileSupportIndicator='" + enableMobileSupportIndicator + '\'' +
                ", mobileSupportIndicator_9F7E='" + mobileSupportIndicator_9F7E + '\'' +
                ", enableHoldTimeValue='" + enableHoldTimeValue + '\'' +
                ", holdTimeValue_DF8130='" + holdTimeValue_DF8130 + '\'' +
                ", enableInterfaceDeviceSN='" + enableInterfaceDeviceSN + '\'' +
                ", interfaceDeviceSN_9F1E='" + interfaceDeviceSN_9F1E + '\'' +
                ", enableKernelID='" + enableKernelID + '\'' +
                ", kernelID_DF810C='" + kernelID_DF810C + '\'' +
                ", enableMessageHoldTime='" + enableMessageHoldTime + '\'' +
                ", messageHoldTime_DF812D='" + messageHoldTime_DF812D + '\'' +
                ", minimumRRGP_DF8132='" + minimumRRGP_DF8132 + '\'' +
                ", maximumRRGP_DF8133='" + maximumRRGP_DF8133 + '\'' +
                ", terminalETTFRRCAPDU_DF8134='" + terminalETTFRRCAPDU_DF8134 + '\'' +
                ", terminalETTFRRRAPDU_DF8135='" + terminalETTFRRRAPDU_DF8135 + '\'' +
                ", RRAT_DF8136='" + RRAT_DF8136 + '\'' +
                ", RRTTMT_DF8137='" + RRTTMT_DF8137 + '\'' +
                ", enableMinimumRRGP='" + enableMinimumRRGP + '\'' +
                ", enableMaximumRRGP='" + enableMaximumRRGP + '\'' +
                ", enableTerminalETTFRRCAPDU='" + enableTerminalETTFRRCAPDU + '\'' +
                ", enableTerminalETTFRRRAPDU='" + enableTerminalETTFRRRAPDU + '\'' +
                ", enableRRAT='" + enableRRAT + '\'' +
                ", enableRRTTMT='" + enableRRTTMT + '\'' +
                '}';
    }
}
