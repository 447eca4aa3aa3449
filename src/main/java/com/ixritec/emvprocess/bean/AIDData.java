/*
 * Holds one application's terminal configuration as a contact-level BaseAIDData plus an optional
 * contactless CLAIDData, and converts the pair into the SDK's EmvAppList through toSDKAID.
 * setBaseAIDData must run before setClAIDData, because the contactless part is accepted only after
 * it passes VerifyValidity against the base AID. toSDKAID copies each non-empty base string onto a
 * fresh EmvAppList, some as text and some after numeric or byte conversion. It then adds
 * contactless fields from whichever of the three handled CLAIDData subclasses is stored. Null or
 * empty source strings are skipped, so the matching EmvAppList fields are left untouched.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.FormatHelper;
import com.ixritec.emvprocess.utils.FormatUtils;

import sdk4.jalrarix.libemvbinder.EmvAppList;

public class AIDData {
    static final String TAG = "AIDData";
    /**
     * Stays null until setBaseAIDData is called; toSDKAID reads it directly at its first step, so
     * a base must be set before conversion.
     */
    private BaseAIDData baseAIDData = null;
    /**
     * Assigned only through setClAIDData after validation against the base AID; stays null for
     * contact-only configurations, in which case toSDKAID adds no contactless fields.
     */
    private CLAIDData clAIDData = null;

    public BaseAIDData getBaseAIDData() {
        return baseAIDData;
    }

    public void setBaseAIDData(BaseAIDData baseAIDData) {
        this.baseAIDData = baseAIDData;
    }

    public CLAIDData getClAIDData() {
        return clAIDData;
    }

    /**
     * Returns 0 and stores the argument only when a base is already set and VerifyValidity accepts
     * the base's 9F06 AID; otherwise it returns -1 and keeps the previous contactless data.
     * Replacing the base later with setBaseAIDData does not re-run this check on the stored
     * contactless data.
     */
    public int setClAIDData(CLAIDData clAIDData) {
        if (baseAIDData == null) {
            return -1;
        }
        if (clAIDData.VerifyValidity(baseAIDData.getAID_9F06())) {
            this.clAIDData = clAIDData;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Treats only null and zero length as empty; a string of spaces counts as present and, for
     * numeric fields, reaches parseInt or parseLong, which throw NumberFormatException on it.
     */
    public boolean stringIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Creates a new EmvAppList on each call from SDKInstance.mContext, outside the try, so the
     * object exists even when a setter fails part way. Only RemoteException is caught; a
     * NumberFormatException from any decimal field propagates to the caller.
     */
    public EmvAppList toSDKAID() {
        EmvAppList appList = new EmvAppList(SDKInstance.mContext);
        try {
            // An AID is required: without it no list is produced at all, so callers must handle a
            // null result.
            if (stringIsEmpty(baseAIDData.getAID_9F06())) {
                return null;
            }
            if (!stringIsEmpty(baseAIDData.getAppName())) {
                appList.setAppName(baseAIDData.getAppName());
            }
            if (!stringIsEmpty(baseAIDData.getAID_9F06())) {
                appList.setAID(baseAIDData.getAID_9F06());
            }
            if (!stringIsEmpty(baseAIDData.getIsFullMatch())) {
                appList.setSelFlag(baseAIDData.getIsFullMatch());
            }
            if (!stringIsEmpty(baseAIDData.getVersion_9F09())) {
                appList.setVersion(baseAIDData.getVersion_9F09());
            }
            // The floor-limit flag and 9F1B are each parsed twice, once for the log and once for
            // the setter; both parses read the same string, so a bad value throws at the log step
            // before its setter runs.
            if (!stringIsEmpty(baseAIDData.getEnableFloorLimitCheck())) {
                Logger.log(TAG,Integer.parseInt(baseAIDData.getEnableFloorLimitCheck()) + "");
            }
            if (!stringIsEmpty(baseAIDData.getEnableFloorLimitCheck())) {
                appList.setFloorLimitCheck(Integer.parseInt(baseAIDData.getEnableFloorLimitCheck()));
            }
            // 9F1B is read as a decimal amount, so "5000" becomes 5000L, while a value such as
            // "1F40" throws NumberFormatException.
            if (!stringIsEmpty(baseAIDData.getFloorLimit_9F1B())) {
                Logger.log(TAG,Long.parseLong(baseAIDData.getFloorLimit_9F1B()) + "");
            }
            if (!stringIsEmpty(baseAIDData.getFloorLimit_9F1B())) {
                appList.setFloorLimit(Long.parseLong(baseAIDData.getFloorLimit_9F1B()));
            }
            if (!stringIsEmpty(baseAIDData.getEnableRandomTransSel())) {
                appList.setRandTransSel(Integer.parseInt(baseAIDData.getEnableRandomTransSel()));
            }
            // Threshold is parsed to long and both target percentages to int, all from decimal
            // strings.
            if (!stringIsEmpty(baseAIDData.getThreshold())) {
                appList.setThreshold(Long.parseLong(baseAIDData.getThreshold()));
            }
            if (!stringIsEmpty(baseAIDData.getTargetPercent())) {
                appList.setTargetPer(Integer.parseInt(baseAIDData.getTargetPercent()));
            }
            if (!stringIsEmpty(baseAIDData.getMaxTargetPercent())) {
                appList.setMaxTargetPer(Integer.parseInt(baseAIDData.getMaxTargetPercent()));
            }
            if (!stringIsEmpty(baseAIDData.getEnableVelocityCheck())) {
                appList.setVelocityCheck(Integer.parseInt(baseAIDData.getEnableVelocityCheck()));
            }
            // TAC, DOL and 9F1D values are handed over as the raw strings, with no conversion
            // here.
            if (!stringIsEmpty(baseAIDData.getTACDenial())) {
                appList.setTACDenial(baseAIDData.getTACDenial());
            }
            if (!stringIsEmpty(baseAIDData.getTACOnline())) {
                appList.setTACOnline(baseAIDData.getTACOnline());
            }
            if (!stringIsEmpty(baseAIDData.getTACDefault())) {
                appList.setTACDefault(baseAIDData.getTACDefault());
            }
            if (!stringIsEmpty(baseAIDData.getDefaultDDOL())) {
                appList.setDDOL(baseAIDData.getDefaultDDOL());
            }
            if (!stringIsEmpty(baseAIDData.getDefaultTDOL())) {
                appList.setTDOL(baseAIDData.getDefaultTDOL());
            }
            if (!stringIsEmpty(baseAIDData.getRiskManagementData_9F1D())) {
                appList.setRiskManData(baseAIDData.getRiskManagementData_9F1D());
            }

            if (!stringIsEmpty(baseAIDData.getAcquierId_9F01())){
                appList.setAcquierId(baseAIDData.getAcquierId_9F01());
            }
            // The terminal-info flag goes through FormatUtils.parseInts, whereas 9F35 and 9F33
            // below go through FormatUtils.parseHexInts, so each input must be in the form its
            // helper expects.
            if (!stringIsEmpty(baseAIDData.getEnableTerminalInfo())){
                appList.setTermInfoEnableFlag(FormatUtils.parseInts(baseAIDData.getEnableTerminalInfo()));
            }
            if (!stringIsEmpty(baseAIDData.getMerchantId_9F16())){
                appList.setMerchId(baseAIDData.getMerchantId_9F16());
            }
            if (!stringIsEmpty(baseAIDData.getTerminalId_9F1C())){
                appList.setTermId(baseAIDData.getTerminalId_9F1C());
            }
            if (!stringIsEmpty(baseAIDData.getMerchantName())){
                appList.setMerchName(baseAIDData.getMerchantName());
            }
            if (!stringIsEmpty(baseAIDData.getMCC_9F15())){
                appList.setMerchCateCode(baseAIDData.getMCC_9F15());
            }
            if (!stringIsEmpty(baseAIDData.getTransCurrencyCode_5F2A())){
                appList.setTransCurrCode(baseAIDData.getTransCurrencyCode_5F2A());
            }
            if (!stringIsEmpty(baseAIDData.getTransCurrencyExp())){
                appList.setTransCurrExp(baseAIDData.getTransCurrencyExp());
            }
            if (!stringIsEmpty(baseAIDData.getReferCurrencyCode_9F3C())){
                appList.setReferCurrCode(baseAIDData.getReferCurrencyCode_9F3C());
            }
            if (!stringIsEmpty(baseAIDData.getReferCurrencyExp_9F3D())){
                appList.setReferCurrExp(baseAIDData.getReferCurrencyExp_9F3D());
            }
            if (!stringIsEmpty(baseAIDData.getTerminalType_9F35())){
                appList.setTerminalType(FormatUtils.parseHexInts(baseAIDData.getTerminalType_9F35()));
            }
            if (!stringIsEmpty(baseAIDData.getTerminalCap_9F33())){
                appList.setTermCapab(FormatUtils.parseHexInts(baseAIDData.getTerminalCap_9F33()));
            }
            if (!stringIsEmpty(baseAIDData.getDisplayOfflinePINRetryTime())){
                appList.setGetDataPIN(baseAIDData.getDisplayOfflinePINRetryTime());
            }
            // Unlike the fields above, 9F40 and 9F1A skip the emptiness check and are written even
            // when null or empty.
            appList.setExTermCapab(baseAIDData.getExTerminalCap_9F40());
            appList.setCountryCode(baseAIDData.getCountryCode_9F1A());

            // Logs the contact-level result before any contactless field is added.
            Logger.log(TAG,"baseAIDData:[" + appList.print() + "]");

            // At most one branch runs; a CLAIDData of any other type leaves the list with base
            // fields only.
            if (clAIDData != null) {
                if (clAIDData instanceof CLPayPassAIDData) {
                    CLPayPassAIDData cLPayPassAIDData = (CLPayPassAIDData) clAIDData;
                    // The MSD application version goes through FormatHelper.string2BCD, while the
                    // other byte-valued fields in this branch use ByteUtil.hexString2Bytes.
                    if (!stringIsEmpty(cLPayPassAIDData.getMSDAppVersion_9F6D()))
                        appList.setMagAvn(FormatHelper.string2BCD(cLPayPassAIDData.getMSDAppVersion_9F6D()));
                    if (!stringIsEmpty(cLPayPassAIDData.getMSDCVMCap_DF811E()))
                        appList.setUcMagStrCVMCapWithCVM(ByteUtil.hexString2Bytes(cLPayPassAIDData.getMSDCVMCap_DF811E()));
                    if (!stringIsEmpty(cLPayPassAIDData.getMSDCVMCapNoCVM_DF812C()))
                        appList.setUcMagStrCVMCapNoCVM(ByteUtil.hexString2Bytes(cLPayPassAIDData.getMSDCVMCapNoCVM_DF812C()));
                    if (!stringIsEmpty(cLPayPassAIDData.getKernelConfig_DF811B()))
                        appList.setUcKernelConfig(ByteUtil.hexString2Bytes(cLPayPassAIDData.getKernelConfig_DF811B()));
                    if (!stringIsEmpty(cLPayPassAIDData.getUDOL_DF811A())) {
                        byte[] data = ByteUtil.hexString2Bytes(cLPayPassAIDData.getUDOL_DF811A());
                        // The length recorded is the decoded byte count, not the hex string
                        // length: a UDOL that decodes to 300 bytes gives {0x01, 0x2C}, and lengths
                        // above 65535 lose their high bits to the shift and mask.
                        int len = data.length;
                        appList.setUDOL(data);
                        // UDOL length as two big-endian bytes
                        byte[] value = new byte[]{(byte) ((len >> 8) & 0xff), (byte) (len & 0xff)};
                        appList.setUDOLLen(value);
                    }
                    // Both on-device limits are decimal strings parsed to long, so "10000" becomes
                    // 10000L.
                    if (!stringIsEmpty(cLPayPassAIDData.getCLTransLimitCDCVM_DF8125()))
                        appList.setRdClssTxnLmtONdevice(Long.parseLong(cLPayPassAIDData.getCLTransLimitCDCVM_DF8125()));
                    if (!stringIsEmpty(cLPayPassAIDData.getCLTransLimitNoCDCVM_DF8124()))
                        appList.setRdClssTxnLmtNoONdevice(Long.parseLong(cLPayPassAIDData.getCLTransLimitNoCDCVM_DF8124()));
                    if (!stringIsEmpty(cLPayPassAIDData.getChipCVMCap_DF8118()))
                        appList.setUcCVMCap(ByteUtil.hexString2Bytes(cLPayPassAIDData.getChipCVMCap_DF8118()));
                    if (!stringIsEmpty(cLPayPassAIDData.getChipCVMCapNoCVM_DF8119()))
                        appList.setUcCVMCapNoCVM(ByteUtil.hexString2Bytes(cLPayPassAIDData.getChipCVMCapNoCVM_DF8119()));
                    if (!stringIsEmpty(cLPayPassAIDData.getCardDataInputCap_DF8117()))
                        appList.setUcCardDataInputCap(ByteUtil.hexString2Bytes(cLPayPassAIDData.getCardDataInputCap_DF8117()));
                    if (!stringIsEmpty(cLPayPassAIDData.getSecurityCap_DF811F()))
                        appList.setSecurityCap(ByteUtil.hexString2Bytes(cLPayPassAIDData.getSecurityCap_DF811F()));
                    if (!stringIsEmpty(cLPayPassAIDData.getTransCategoryCode_9F53()))
                        appList.setTransCateCode(cLPayPassAIDData.getTransCategoryCode_9F53());
                    if (!stringIsEmpty(cLPayPassAIDData.getCLTACDenial_DF8121()))
                        appList.setPPassTACDenial(cLPayPassAIDData.getCLTACDenial_DF8121());
                    if (!stringIsEmpty(cLPayPassAIDData.getCLTACOnline_DF8122()))
                        appList.setPPassTACOnline(cLPayPassAIDData.getCLTACOnline_DF8122());
                    if (!stringIsEmpty(cLPayPassAIDData.getClTACDefault_DF8120()))
                        appList.setPPassTACDefault(cLPayPassAIDData.getClTACDefault_DF8120());
                    if (!stringIsEmpty(cLPayPassAIDData.getTransType_9C()))
                        appList.setTransType(cLPayPassAIDData.getTransType_9C());
                    // The enable flags in this branch are passed as strings, unlike the status
                    // check in the CLPayWaveAIDData and CLqPBOCAIDData branches, which is parsed
                    // to int.
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableFloorLimit()))
                        appList.setPPassTermFLmtFlg(cLPayPassAIDData.getEnableFloorLimit());
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableTransLimit()))
                        appList.setPPassRdClssTxnLmtFlg(cLPayPassAIDData.getEnableTransLimit());
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableCVMLimit()))
                        appList.setPPassRdCVMLmtFlg(cLPayPassAIDData.getEnableCVMLimit());
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableCLFloorLimit()))
                        appList.setPPassRdClssFLmtFlg(cLPayPassAIDData.getEnableCLFloorLimit());
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableTransLimitONdevice()))
                        appList.setPPassRdClssTxnLmtONdeviceFlg(cLPayPassAIDData.getEnableTransLimitONdevice());
                    if (!stringIsEmpty(cLPayPassAIDData.getEnableTransLimitNoONdevice()))
                        appList.setPPassRdClssTxnLmtNoONdeviceFlg(cLPayPassAIDData.getEnableTransLimitNoONdevice());
                   // This branch sets the contactless floor and CVM limits but no general
                   // contactless transaction limit; its transaction limits come from DF8124 and
                   // DF8125 above.
                   if (!stringIsEmpty(cLPayPassAIDData.getCLFloorLimit())) {
                        appList.setCL_FloorLimit(Long.parseLong(cLPayPassAIDData.getCLFloorLimit()));
                    }
                   if (!stringIsEmpty(cLPayPassAIDData.getCLCVMLimit())) {
                        appList.setCL_CVMLimit(Long.parseLong(cLPayPassAIDData.getCLCVMLimit()));
                    }
                }
                else if (clAIDData instanceof CLPayWaveAIDData) {
                    // Matches the CLqPBOCAIDData branch field for field, so the two mappings stay
                    // in step only if they are edited together.
                    CLPayWaveAIDData cLPayWaveAIDData = (CLPayWaveAIDData) clAIDData;
                    if (!stringIsEmpty(cLPayWaveAIDData.getEnableStatusCheck())){
                        // Only the status-check flag is converted to int; the amount-zero and
                        // limit-check flags stay strings.
                        appList.setCL_bStatusCheck(Integer.parseInt(cLPayWaveAIDData.getEnableStatusCheck()));
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getEnableAmountZeroOption())) {
                        appList.setCL_bAmount0Check(cLPayWaveAIDData.getEnableAmountZeroOption());
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getAmountZeroOption())) {
                        appList.setCL_bAmount0Option(cLPayWaveAIDData.getAmountZeroOption());
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getEnableFloorLimit())) {
                        appList.setCL_bFloorLimitCheck(cLPayWaveAIDData.getEnableFloorLimit());
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getEnableTransLimit())){
                        appList.setCL_bTransLimitCheck(cLPayWaveAIDData.getEnableTransLimit());
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getEnableCVMLimit())) {
                        appList.setCL_bCVMLimitCheck(cLPayWaveAIDData.getEnableCVMLimit());
                    }
                    // All three contactless limits are parsed as decimal longs, so "2500" becomes
                    // 2500L and any non-digit text throws NumberFormatException.
                    if (!stringIsEmpty(cLPayWaveAIDData.getCLFloorLimit())){
                        appList.setCL_FloorLimit(Long.parseLong(cLPayWaveAIDData.getCLFloorLimit()));
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getCLTransLimit())){
                        appList.setCL_TransLimit(Long.parseLong(cLPayWaveAIDData.getCLTransLimit()));
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getCLCVMLimit())){
                        appList.setCL_CVMLimit(Long.parseLong(cLPayWaveAIDData.getCLCVMLimit()));
                    }
                    if (!stringIsEmpty(cLPayWaveAIDData.getTTQ_9F66())){
                        appList.setTermTransQuali(cLPayWaveAIDData.getTTQ_9F66());
                    }
                    // Logged after the contactless fields, so the printout shows the combined
                    // list.
                    Logger.log(TAG,"payWaveAIDData:[" + appList.print() + "]");
                }
                else if (clAIDData instanceof CLqPBOCAIDData) {
                    // Same mapping as the CLPayWaveAIDData branch, differing only in its log
                    // label.
                    CLqPBOCAIDData cLqPBOC = (CLqPBOCAIDData) clAIDData;
                    if (!stringIsEmpty(cLqPBOC.getEnableStatusCheck())){
                        appList.setCL_bStatusCheck(Integer.parseInt(cLqPBOC.getEnableStatusCheck()));
                    }
                    if (!stringIsEmpty(cLqPBOC.getEnableAmountZeroOption())) {
                        appList.setCL_bAmount0Check(cLqPBOC.getEnableAmountZeroOption());
                    }
                    if (!stringIsEmpty(cLqPBOC.getAmountZeroOption())) {
                        appList.setCL_bAmount0Option(cLqPBOC.getAmountZeroOption());
                    }
                    if (!stringIsEmpty(cLqPBOC.getEnableFloorLimit())) {
                        appList.setCL_bFloorLimitCheck(cLqPBOC.getEnableFloorLimit());
                    }
                    if (!stringIsEmpty(cLqPBOC.getEnableTransLimit())){
                        appList.setCL_bTransLimitCheck(cLqPBOC.getEnableTransLimit());
                    }
                    if (!stringIsEmpty(cLqPBOC.getEnableCVMLimit())) {
                        appList.setCL_bCVMLimitCheck(cLqPBOC.getEnableCVMLimit());
                    }
                    if (!stringIsEmpty(cLqPBOC.getCLFloorLimit())){
                        appList.setCL_FloorLimit(Long.parseLong(cLqPBOC.getCLFloorLimit()));
                    }
                    if (!stringIsEmpty(cLqPBOC.getCLTransLimit())){
                        appList.setCL_TransLimit(Long.parseLong(cLqPBOC.getCLTransLimit()));
                    }
                    if (!stringIsEmpty(cLqPBOC.getCLCVMLimit())){
                        appList.setCL_CVMLimit(Long.parseLong(cLqPBOC.getCLCVMLimit()));
                    }
                    if (!stringIsEmpty(cLqPBOC.getTTQ_9F66())){
                        appList.setTermTransQuali(cLqPBOC.getTTQ_9F66());
                    }
                    Logger.log(TAG,"qPBOCAIDData:[" + appList.print() + "]");
                }
            }
        } catch (RemoteException e) {
            // The exception is printed and execution falls through to the return, so the caller
            // receives a list holding only the fields set before the failing call.
            e.printStackTrace();
        }
        return appList;
    }

}
