/*
 * Loads EMV terminal configuration into the core object held in SDKInstance.mEmvCore, and clears
 * each of its tables. The tables are application entries, certification authority public keys,
 * reader limit sets, exception PANs, revoked keys and terminal parameters. Each add method turns a
 * bean into an SDK object or byte array, calls the core, and returns 0 on success or a fixed
 * status code when the core returns nonzero or throws. addAID and addCAPK choose per-kernel
 * loaders by the runtime type of the contactless data or by the RID prefix. The only state in the
 * class is the log TAG; all results depend on the shared core instance.
 */
package com.ixritec.emvprocess;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.AIDData;
import com.ixritec.emvprocess.bean.BaseAIDData;
import com.ixritec.emvprocess.bean.CAPKData;
import com.ixritec.emvprocess.bean.CAPKRevoke;
import com.ixritec.emvprocess.bean.CLAIDData;
import com.ixritec.emvprocess.bean.CLAMEXAIDData;
import com.ixritec.emvprocess.bean.CLPayPassAIDData;
import com.ixritec.emvprocess.bean.CLPayWaveAIDData;
import com.ixritec.emvprocess.bean.CLPureAIDData;
import com.ixritec.emvprocess.bean.CLqPBOCAIDData;
import com.ixritec.emvprocess.bean.DRLAmexData;
import com.ixritec.emvprocess.bean.DRLData;
import com.ixritec.emvprocess.bean.ExceptionPan;
import com.ixritec.emvprocess.bean.PaypassTerminalConfig;
import com.ixritec.emvprocess.bean.PureTermParamData;
import com.ixritec.emvprocess.bean.TermParamData;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import sdk4.jalrarix.libemvbinder.CAPK;
import sdk4.jalrarix.libemvbinder.DRL;
import sdk4.jalrarix.libemvbinder.EmvAppList;
import sdk4.jalrarix.libemvbinder.PayPassTermConfig;
import sdk4.jalrarix.libemvbinder.PureCapk;

import jalrarix.sdk4.emv.adp.AmexAID;
import jalrarix.sdk4.emv.adp.AmexCAPK;
import jalrarix.sdk4.emv.adp.AmexCAPKRevoke;
import jalrarix.sdk4.emv.adp.AmexDRL;
import jalrarix.sdk4.emv.adp.AmexExceptPAN;
import jalrarix.sdk4.emv.adp.AmexTermParam;
import jalrarix.sdk4.emv.adp.PureAID;
import jalrarix.sdk4.emv.adp.PureTermParam;

public class KernelInit {
    static final String TAG = "KernelInit";

    /**
     * Returns 0 or a status code; a null AID or null base data gives 50397185 before the core is
     * touched. The contactless type checks are separate ifs, not else-if, so an object that
     * matched several of them would be loaded by each matching branch in the order shown.
     */
    public static int addAID(AIDData aidData) {
        Logger.log(TAG, "KernelInit|addAID start-- ");
        if (aidData == null)
            return 50397185;

        try {
            if (aidData.getBaseAIDData() == null)
                return 50397185;

            Logger.log(TAG, "BaseAIDData:" + aidData.getBaseAIDData().toString());
            if (aidData.getClAIDData() != null) {
                // The kernel-specific add runs first, and only a 0 result lets the generic
                // addAID_SP entry follow. The result of that generic call is ignored here, so a
                // generic rejection still ends in 0.
                boolean isAMEX = aidData.getClAIDData() instanceof CLAMEXAIDData;
                Logger.log(TAG, "CLAMEXAIDData is " + " isAMEX = " + isAMEX);
                if (isAMEX) {
                    int result = addAIDAmex(aidData);
                    Logger.log(TAG, "addAID_AMEX is " + " result = " + result);
                    if (result != 0)
                        return 50397186;
                    addAID_SP(aidData);
                }
                // A failure here returns 50397188, the same code as a PayPass rejection, so the
                // caller cannot tell the two apart by code.
                boolean isPURE = aidData.getClAIDData() instanceof CLPureAIDData;
                Logger.log(TAG, "CLPureAIDData is " + " isPURE = " + isPURE);
                if (isPURE) {
                    int result = addAID_Pure(aidData);
                    Logger.log(TAG, "addAID_Pure is " + " result = " + result);
                    if (result != 0)
                        return 50397188;
                    addAID_SP(aidData);
                }
                boolean isPayPass = aidData.getClAIDData() instanceof CLPayPassAIDData;
                Logger.log(TAG, "CLPayPassAIDData is " + " isPayPass = " + isPayPass);
                // One EmvAppList yields both the generic byte form and the MC-specific byte form,
                // which addAID_MC takes together; addAID_SP is not called on this path.
                if (isPayPass) {
                    Logger.log(TAG, "CLPayPassAIDData:" + ((CLPayPassAIDData) aidData.getClAIDData()).toString());
                    EmvAppList sp = aidData.toSDKAID();
                    byte[] aid_value = sp.toByteArray();
                    byte[] mc_appList = sp.toMCByteArray();
                    int result = SDKInstance.mEmvCore.addAID_MC(aid_value, mc_appList);
                    Logger.log(TAG, "addAID_MC is " + " result = " + result);
                    if (result != 0)
                        return 50397188;
                }

                // PayWave and qPBOC data use only the generic path, and addAID_SP's 50397185 is
                // passed straight back.
                if (aidData.getClAIDData() instanceof CLPayWaveAIDData) {
                    Logger.log(TAG, "CLPayWaveAIDData:" + ((CLPayWaveAIDData) aidData.getClAIDData()).toString());
                    int result = addAID_SP(aidData);
                    if (result != 0)
                        return result;
                }

                if (aidData.getClAIDData() instanceof CLqPBOCAIDData) {
                    Logger.log(TAG, "CLqPBOCAIDData:" + ((CLqPBOCAIDData) aidData.getClAIDData()).toString());
                    int result = addAID_SP(aidData);
                    if (result != 0)
                        return result;
                }

            }else {
                // With no contactless data at all, only the generic entry is loaded.
                Logger.log(TAG, "other kernel--");
                int result = addAID_SP(aidData);
                if (result != 0)
                    return result;
            }
        }catch (Exception e) {
            // Catches RemoteException from addAID_SP or addAID_MC, and also NumberFormatException
            // from the limit parsing in addAIDAmex and addAID_Pure, which sits outside their own
            // try blocks; any of these gives 50397439.
            e.printStackTrace();
            return 50397439;
        }

        return 0;
    }

    /**
     * Serializes the AID through EmvAppList and loads it into the generic table. Every nonzero
     * core result collapses to 50397185, so the core's own code appears only in the log. A
     * RemoteException is left for the caller to catch.
     */
    private static int  addAID_SP(AIDData aidData) throws RemoteException {
        EmvAppList sp = aidData.toSDKAID();
        byte[] aid_value = sp.toByteArray();
        int result = SDKInstance.mEmvCore.addAID(aid_value);
        Logger.log(TAG, "addAID is " + " result = " + result);
        if (result != 0) {
            return 50397185;
        }
        return 0;
    }

    /**
     * A null bean or empty RID returns 50462722, the same code as a generic core rejection. A RID
     * with a matching prefix is loaded into the kernel-specific table first and then also into the
     * generic table. A kernel-specific failure returns before the generic add.
     */
    public static int addCAPK(CAPKData capkData) {
        if (capkData == null || TextUtils.isEmpty(capkData.getRID()))
            return 50462722;

        // VerifyValidity_Amex takes substring(0,10), so a RID shorter than ten characters throws
        // StringIndexOutOfBoundsException, which this method does not catch.
        boolean isAmex = VerifyValidity_Amex(capkData.getRID());
        if (isAmex) {
            AmexCAPK amexCAPK = new AmexCAPK();
            amexCAPK.setCheckSum(capkData.getCheckValue());
            amexCAPK.setExponent(capkData.getPublicKeyExponent());
            amexCAPK.setKeyID(capkData.getPublicKeyIndex());
            amexCAPK.setModul(capkData.getPublicKeyModulus());
            // The length given is the character count of the modulus string; for example, a
            // 256-character string gives 256. No byte length is worked out here.
            amexCAPK.setModulusLen(capkData.getPublicKeyModulus().length());
            amexCAPK.setRid(capkData.getRID());
            int result = addCAPKAmex(amexCAPK);
            Logger.log(TAG, "addCAPK_AMEX is " + "result = " + result);
            if (result != 0)
                return 50462721;
        }
        boolean isPure = VerifyValidity_Pure(capkData.getRID());
        if (isPure) {
            PureCapk pureCapk = new PureCapk();
            pureCapk.setCheckSum(capkData.getCheckValue());
            pureCapk.setExponent(capkData.getPublicKeyExponent());
            pureCapk.setKeyID(capkData.getPublicKeyIndex());
            pureCapk.setModul(capkData.getPublicKeyModulus());
            pureCapk.setModulusLen(capkData.getPublicKeyModulus().length());
            pureCapk.setRid(capkData.getRID());
            int result = addCAPKPure(pureCapk);
            Logger.log(TAG, "addCAPK_PURE is " + "result = " + result);
            if (result != 0)
                return 50462723;
        }
        // Every RID reaches this generic add, whether or not a kernel-specific add ran. Only
        // RemoteException is caught, and it gives 50462975.
        CAPK capk = capkData.toSDKCAPK();
        try {
            byte[] capk_value = capk.toByteArray();
            int result = SDKInstance.mEmvCore.addCAPK(capk_value);
            Logger.log(TAG, "addCAPK is " + "result = " + result);
            if (result != 0) {
                return 50462722;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50462975;
        }
        return 0;
    }

    /**
     * Serializes the DRL and passes the bytes with their length. A nonzero result gives 50528257
     * and a RemoteException gives 50528511. A null bean throws before the try.
     */
    public static int addDRLPayWave(DRLData drlData) {
        DRL drl = drlData.toSDKDRL();
        try {
            byte[] drl_value = drl.toByteArray();
            int result = SDKInstance.mEmvCore.addDRL(drl_value, drl_value.length);
            Logger.log(TAG, "addDRL is " + "result = " + result);
            if (result != 0) {
                return 50528257;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50528511;
        }
        return 0;
    }

    /**
     * The PayPass terminal configuration goes to the core as one serialized byte array. A core
     * rejection gives 50593793 and a RemoteException gives 50594047.
     */
    public static int addPaypassTerminalConfig(PaypassTerminalConfig paypassTerminalConfig) {
        PayPassTermConfig payPassTermConfig = paypassTerminalConfig.toSDKPayPassTermConfig();
        try {
            byte[] payPassTermConfig_value = payPassTermConfig.toByteArray();
            int result = SDKInstance.mEmvCore.setTermConfig(payPassTermConfig_value);
            Logger.log(TAG, "setTermConfig is " + "result = " + result);
            if (result != 0)
                return 50593793;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50594047;
        }
        return 0;
    }

    /**
     * The PAN is sent as String.getBytes() of its text in the platform default charset, one byte
     * per digit character; for example, a 16-digit PAN becomes 16 bytes. getPAN is read before the
     * empty check, so a null PAN throws first.
     */
    public static int addExceptionPan(ExceptionPan exceptionPan) {
        byte[] pan = exceptionPan.getPAN().getBytes();
        if (StringUtil.stringIsEmpty(exceptionPan.getCardSN()))
            return 50659344;
        // The card sequence number is parsed as decimal, so "01" becomes 1. Non-numeric text
        // throws NumberFormatException, which only RemoteException handling below does not cover.
        int pan_sn = Integer.parseInt(exceptionPan.getCardSN());
        try {
            int result = SDKInstance.mEmvCore.addExceptPAN(pan, pan.length, pan_sn);
            Logger.log(TAG, "addExceptPAN is " + "result = " + result);
            if (result != 0)
                return 50659329;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50659583;
        }
        return 0;
    }

    /**
     * The RID and certificate serial are converted from text by ByteUtil.ascii2Bcd. The index must
     * be present (an empty index gives 50724880) and is parsed as decimal: "9" gives 9, while text
     * such as "F8" throws NumberFormatException.
     */
    public static int addRemovedCAPK(CAPKRevoke capkRevoke) {
        byte[] rid = ByteUtil.ascii2Bcd(capkRevoke.getRID());
        if (StringUtil.stringIsEmpty(capkRevoke.getIndex()))
            return 50724880;
        int capk_index = Integer.parseInt(capkRevoke.getIndex());
        byte[] certificate_sn = ByteUtil.ascii2Bcd(capkRevoke.getCertificateSN());
        try {
            // A core rejection gives 50724865 and a RemoteException gives 50725119.
            int result = SDKInstance.mEmvCore.addIPKRevoke(rid, capk_index, certificate_sn);
            Logger.log(TAG, "addExceptPAN is " + "result = " + result);
            if (result != 0)
                return 50724865;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50725119;
        }
        return 0;
    }

    /**
     * Clears every AID in the core; a nonzero result gives 50790401. A RemoteException is only
     * printed and the method still returns 0, so a caller sees the same result as a successful
     * clear.
     */
    public static int deleteAID() {
        try {
            int result = SDKInstance.mEmvCore.delAllAID();
            Logger.log(TAG, "deleteAID is " + "result = " + result);
            if (result != 0)
                return 50790401;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Same pattern for the key table: a nonzero result gives 50855937, and a RemoteException still
     * returns 0.
     */
    public static int deleteCAPK() {
        try {
            int result = SDKInstance.mEmvCore.delAllCAPK();
            Logger.log(TAG, "deleteCAPK is " + "result = " + result);
            if (result != 0)
                return 50855937;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 删除PayWave的DRL
     */
    public static int deleteDRL() {
        // Clears every DRL through delAllDRL; a nonzero result gives 50921473, and a
        // RemoteException still returns 0.
        try {
            int result = SDKInstance.mEmvCore.delAllDRL();
            Logger.log(TAG, "deleteDRL is " + "result = " + result);
            if (result != 0)
                return 50921473;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A nonzero result from delAllPID gives 51380225, and a RemoteException still returns 0.
     */
    public static int deletePID() {
        try {
            int result = SDKInstance.mEmvCore.delAllPID();
            Logger.log(TAG, "deletePID is " + "result = " + result);
            if (result != 0)
                return 51380225;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A nonzero result gives 51445761, and a RemoteException still returns 0.
     */
    public static int deleteExceptPan() {
        try {
            int result = SDKInstance.mEmvCore.delExceptPANAll();
            Logger.log(TAG, "deleteExceptPan is " + "result = " + result);
            if (result != 0)
                return 51445761;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears revoked issuer keys through delIPKRevokeAll; a nonzero result gives 51511297, and a
     * RemoteException still returns 0.
     */
    public static int deleteCAPKRemoved() {
        try {
            int result = SDKInstance.mEmvCore.delIPKRevokeAll();
            Logger.log(TAG, "deleteCAPKRemoved is " + "result = " + result);
            if (result != 0)
                return 51511297;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 添加amex aid
     */
    public static int addAIDAmex(AIDData aidData) {

        // AID, MCC, version and the three TAC values always come from the base data. Contactless
        // fields are copied only when the contactless data is a CLAMEXAIDData.
        AmexAID amexAID = new AmexAID();
        BaseAIDData baseAIDData = aidData.getBaseAIDData();
        amexAID.setAid(baseAIDData.getAID_9F06());
        amexAID.setMerCateCode(baseAIDData.getMCC_9F15());
        amexAID.setAppVersionNum(baseAIDData.getVersion_9F09());
        amexAID.setTACDefault(baseAIDData.getTACDefault());
        amexAID.setTACDenial(baseAIDData.getTACDenial());
        amexAID.setTACOnline(baseAIDData.getTACOnline());
        CLAIDData clAIDData = aidData.getClAIDData();
        if (clAIDData != null && clAIDData instanceof CLAMEXAIDData) {
            CLAMEXAIDData clamexaidData = (CLAMEXAIDData) clAIDData;
            Logger.log(TAG, "CLAMEXAIDData:" + clamexaidData.toString());
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLCVMLimit()))
                amexAID.setCvmReqLimit(Long.parseLong(clamexaidData.getCLCVMLimit()));
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLCVMLimit()))
                amexAID.setCvmReqLimit(Long.parseLong(clamexaidData.getCLCVMLimit()));
            // Limits are parsed as decimal long, so "10000" gives 10000. An empty string leaves
            // that setter uncalled. Parsing happens outside the try, so malformed text throws out
            // of this method.
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLFloorLimit()))
                amexAID.setFloorLimit(Long.parseLong(clamexaidData.getCLFloorLimit()));
            if (!StringUtil.stringIsEmpty(clamexaidData.getCLTransLimit()))
                amexAID.setTransLimit(Long.parseLong(clamexaidData.getCLTransLimit()));
            // These six values are copied as strings with no empty check, so null or empty values
            // reach AmexAID unchanged.
            amexAID.setIACDefault(clamexaidData.getIACDefault_9F0D());
            amexAID.setIACDenial(clamexaidData.getIACDenial_9F0E());
            amexAID.setIACOnline(clamexaidData.getIACOnline_9F0F());
            amexAID.setMerchName(clamexaidData.getMercNameORLocation_9F4E());
            amexAID.setTermTransQuali(clamexaidData.getTTQ_9F66());
            amexAID.setTransType(clamexaidData.getTransType_9C());
        }
        try {
            // A core rejection gives 50397186 and any exception gives 50397187. addAID treats
            // every nonzero result alike and returns 50397186.
            int result = SDKInstance.mEmvCore.addAID_AMEX(amexAID);
            Logger.log(TAG, "addAIDAmex " + " result = " + result);
            if (result != 0) {
                Logger.log(TAG, "addAIDAmex is failed " + " result = " + result);
                return 50397186;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 50397187;
        }

        return 0;
    }

    public static int addAID_Pure ( AIDData aidData) {
        // Unlike the AMEX loader, this one also copies the contact floor limit (tag 9F1B) from the
        // base data, parsed as decimal when present.
        PureAID pureAID = new PureAID();
        BaseAIDData baseAIDData = aidData.getBaseAIDData();
        pureAID.setAid(baseAIDData.getAID_9F06());
        pureAID.setTACDefault(baseAIDData.getTACDefault());
        pureAID.setTACDenial(baseAIDData.getTACDenial());
        pureAID.setTACOnline(baseAIDData.getTACOnline());
        if (!StringUtil.stringIsEmpty(baseAIDData.getFloorLimit_9F1B()))
            pureAID.setTerFloorLimit(Long.parseLong(baseAIDData.getFloorLimit_9F1B()));
        CLAIDData clAIDData = aidData.getClAIDData();
        if (clAIDData != null && clAIDData instanceof CLPureAIDData) {
            CLPureAIDData clPureAIDData = (CLPureAIDData) clAIDData;
            Logger.log(TAG, "CLPureAIDData:" + clPureAIDData.toString());
            if (!StringUtil.stringIsEmpty(clPureAIDData.getCLCVMLimit()))
                pureAID.setCvmReqLimit(Long.parseLong(clPureAIDData.getCLCVMLimit()));
            if (!StringUtil.stringIsEmpty(clPureAIDData.getCLFloorLimit()))
                pureAID.setFloorLimit(Long.parseLong(clPureAIDData.getCLFloorLimit()));
            if (!StringUtil.stringIsEmpty(clPureAIDData.getCLTransLimit()))
                pureAID.setTransLimit(Long.parseLong(clPureAIDData.getCLTransLimit()));
            // Capability, MTOL, ATOL, the two flags and TTQ are copied without empty checks.
            pureAID.setCTLSAppCapa(clPureAIDData.getmCTLSAppCapa());
            pureAID.setMTOL(clPureAIDData.getmMTOL());
            pureAID.setATOL(clPureAIDData.getmATOL());
            pureAID.setZeroAmountAllowedFlg(clPureAIDData.getZeroAmountAllowedFlg());
            pureAID.setStatusCheckSupportFlg(clPureAIDData.getStatusCheckSupportFlg());
            pureAID.setTermTransQuali(clPureAIDData.getTTQ_9F66());
            // A null or empty transaction type is replaced by "00"; any other value is passed
            // through unchecked.
            if (TextUtils.isEmpty(clPureAIDData.getTransType_9C()))
                pureAID.setTransType("00");
            else
                pureAID.setTransType(clPureAIDData.getTransType_9C());
        }
        try {
            // A core rejection gives 50397188 and any exception gives 50397189. addAID maps every
            // nonzero result to 50397188.
            int result = SDKInstance.mEmvCore.addAID_PURE(pureAID);
            Logger.log(TAG, "addAID_PURE " + " result = " + result);
            if (result != 0) {
                Logger.log(TAG, "addAID_PURE is failed " + " result = " + result);
                return 50397188;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return 50397189;
        }
        return 0;
    }

    /**
     * Builds an AmexDRL field by field, skipping empty strings. The ID is the first byte of
     * ascii2Bcd applied to the 9F5A text, and the three limits are parsed as decimal long. A core
     * rejection and a RemoteException both give 50528273, and the result is not logged.
     */
    public static int addDRLAmex (DRLAmexData drlAmexData) {
        Logger.log(TAG, "addDRLAmex|DRLAmexData String value :" + drlAmexData.toString());
        AmexDRL amexDRL =  new AmexDRL();
        if (!TextUtils.isEmpty(drlAmexData.getTag9F5A()))
            amexDRL.setId(ByteUtil.ascii2Bcd(drlAmexData.getTag9F5A())[0]);
        if (!TextUtils.isEmpty(drlAmexData.getFloorLimit()))
            amexDRL.setFloorLimitDRL(Long.parseLong(drlAmexData.getFloorLimit()));
        if (!TextUtils.isEmpty(drlAmexData.getCvmReqLimit()))
            amexDRL.setCvmReqLimiDRL(Long.parseLong(drlAmexData.getCvmReqLimit()));
        if (!TextUtils.isEmpty(drlAmexData.getTransLimit()))
            amexDRL.setTransLimitDRL(Long.parseLong(drlAmexData.getTransLimit()));
        try {
            int result = SDKInstance.mEmvCore.addDRL_AMEX(amexDRL);
            if (result != 0)
                return 50528273;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 50528273;
        }
        return 0;
    }

    /**
     * Every field is optional and is skipped when empty. Terminal type and capabilities are parsed
     * as base 16, so "22" gives 34. Kernel ID and kernel 4 reader capability keep only byte 0 of
     * ascii2Bcd output, while the enhanced capability and proprietary configuration pass the whole
     * array.
     */
    public static int setTermParamAmex (TermParamData termParamData) {
        Logger.log(TAG, "setTermParamAmex|String value :" + termParamData.toString());
        AmexTermParam amexTermParam =  new AmexTermParam();
        if (!TextUtils.isEmpty(termParamData.getKernelId()))
            amexTermParam.setKernelId(ByteUtil.ascii2Bcd(termParamData.getKernelId())[0]);
        if (!TextUtils.isEmpty(termParamData.getTerminalType()))
            amexTermParam.setTerminalType(Integer.parseInt(termParamData.getTerminalType(), 16));
        if (!TextUtils.isEmpty(termParamData.getTerFloorLimit()))
            amexTermParam.setTerFloorLimit(Long.parseLong(termParamData.getTerFloorLimit()));
        if (!TextUtils.isEmpty(termParamData.getTerCountryCode()))
            amexTermParam.setCountryCode(termParamData.getTerCountryCode());
        if (!TextUtils.isEmpty(termParamData.getExTermCapab()))
            amexTermParam.setExTermCapab(termParamData.getExTermCapab());
        if (!TextUtils.isEmpty(termParamData.getTerminalCapa()))
            amexTermParam.setTermCapab(Integer.valueOf(termParamData.getTerminalCapa(), 16));
        if (!TextUtils.isEmpty(termParamData.getEnhCLReaderCapa()))
            amexTermParam.setEnhCLCapa(ByteUtil.ascii2Bcd(termParamData.getEnhCLReaderCapa()));
        if (!TextUtils.isEmpty(termParamData.getPropKernelConfig()))
            amexTermParam.setPropKernelConfig(ByteUtil.ascii2Bcd(termParamData.getPropKernelConfig()));
        if (!TextUtils.isEmpty(termParamData.getKernel4ReaderCapa()))
            amexTermParam.setKernel4ReaderCapa(ByteUtil.ascii2Bcd(termParamData.getKernel4ReaderCapa())[0]);
        // Default DRL limits are parsed as decimal long, unlike the hex parsing above.
        if (!TextUtils.isEmpty(termParamData.getDefaultDRLFloorLimit()))
            amexTermParam.setFloorLimitDefault(Long.parseLong(termParamData.getDefaultDRLFloorLimit()));
        if (!TextUtils.isEmpty(termParamData.getDefaultDRLCVMLimit()))
            amexTermParam.setCvmReqLimitDefault(Long.parseLong(termParamData.getDefaultDRLCVMLimit()));
        if (!TextUtils.isEmpty(termParamData.getDefaultDRLTransLimit()))
            amexTermParam.setTransLimitDefault(Long.parseLong(termParamData.getDefaultDRLTransLimit()));
        try {
            // A core rejection and a RemoteException both give 51576833.
            int result = SDKInstance.mEmvCore.setTermParam_AMEX(amexTermParam);
            if (result != 0)
                return 51576833;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51576833;
        }
        return 0;
    }

    /**
     * Converts hex fields with ByteUtil.hexString2Bytes rather than ascii2Bcd. Kernel ID,
     * implementation options and authorised transactions keep only byte 0. Terminal capabilities
     * parse as base 16, so "E0F8C8" gives 14743752.
     */
    public static int setTermParamPure (PureTermParamData pureTermParamData) {
        Logger.log(TAG, "setTermParamPure|String value :" + pureTermParamData.toString());
        PureTermParam pureTermParam = new PureTermParam();
        if (!TextUtils.isEmpty(pureTermParamData.getKernelId()))
            pureTermParam.setKernelId(ByteUtil.hexString2Bytes(pureTermParamData.getKernelId())[0]);
        if (!TextUtils.isEmpty(pureTermParamData.getTerminalType()))
            pureTermParam.setTerminalType(Integer.valueOf(pureTermParamData.getTerminalType(), 16));
        if (!TextUtils.isEmpty(pureTermParamData.getTerminalCapa()))
            pureTermParam.setTermCapab(Integer.valueOf(pureTermParamData.getTerminalCapa(), 16));
        if (!TextUtils.isEmpty(pureTermParamData.getPropKernelConfig()))
            pureTermParam.setPropKernelConfig(ByteUtil.hexString2Bytes(pureTermParamData.getPropKernelConfig()));
        if (!TextUtils.isEmpty(pureTermParamData.getImplOptions()))
            pureTermParam.setImplOptions(ByteUtil.hexString2Bytes(pureTermParamData.getImplOptions())[0]);
        if (!TextUtils.isEmpty(pureTermParamData.getAuthTrans()))
            pureTermParam.setAuthTrans(ByteUtil.hexString2Bytes(pureTermParamData.getAuthTrans())[0]);
        // These five values are copied without empty checks, so null values reach PureTermParam as
        // they are.
        pureTermParam.setAcquierId(pureTermParamData.getAcquierId());
        pureTermParam.setCountryCode(pureTermParamData.getTerCountryCode());
        pureTermParam.setTerminalVersionNum(pureTermParamData.getTerminalVersionNum());
        pureTermParam.setMerCateCode(pureTermParamData.getMCC_9F15());
        pureTermParam.setMerchName(pureTermParamData.getMerchName());
        try {
            // Both failure paths give 51576834, one more than the AMEX terminal parameter code.
            int result = SDKInstance.mEmvCore.setTermParam_PURE(pureTermParam);
            if (result != 0)
                return 51576834;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 51576834;
        }
        return 0;
    }

    /**
     * A nonzero result gives 50462721. A RemoteException is only printed and 0 is returned, so
     * addCAPK goes on to the generic key add in that case.
     */
    public static int addCAPKAmex(AmexCAPK amexCAPK) {
        try {
            int result = SDKInstance.mEmvCore.addCAPK_AMEX(amexCAPK);
            Logger.log(TAG, "addCAPK_AMEX| result:" + result);
            if (result != 0)
                return 50462721;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same pattern: a nonzero result gives 50462723, and after a RemoteException addCAPK still
     * continues with the generic add.
     */
    public static int addCAPKPure(PureCapk pureCapk) {
        try {
            int result = SDKInstance.mEmvCore.addCAPK_PURE(pureCapk);
            Logger.log(TAG, "addCAPK_PURE| result:" + result);
            if (result != 0)
                return 50462723;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes the caller's AmexExceptPAN unchanged. A rejection gives 50659329, the same code as
     * addExceptionPan, and a RemoteException returns 0.
     */
    public static int addEFAmex (AmexExceptPAN amexExceptPAN) {
        try {
            int result = SDKInstance.mEmvCore.addExceptPAN_AMEX(amexExceptPAN);
            Logger.log(TAG, "addEFAmex| result:" + result);
            if (result != 0)
                return 50659329;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A rejection gives 50724865, the same code as addRemovedCAPK, and a RemoteException returns
     * 0.
     */
    public static int addRevokeCapkAmex(AmexCAPKRevoke amexCAPKRevoke) {
        try {
            int result = SDKInstance.mEmvCore.addRemovedCAPK_AMEX(amexCAPKRevoke);
            Logger.log(TAG, "addRevokeCapkAmex| result:" + result);
            if (result != 0)
                return 50724865;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是不是amex的证书
     */
    public static boolean VerifyValidity_Amex (String rid) {
        // Only the first ten characters are compared, after upper-casing, so lower-case RID text
        // matches too and any longer text is judged by its prefix alone. A null RID throws
        // NullPointerException, and text shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        if (rid.substring(0,10).toUpperCase().equals("A000000025"))
            return true;
        else
            return false;
    }

    /**
     * 判断是不是pure的证书
     */
    public static boolean VerifyValidity_Pure (String rid) {
        // Same prefix test against a different constant. addCAPK calls both checks, but no RID can
        // pass both because the two prefixes differ.
        if (rid.substring(0,10).toUpperCase().equals("A000000228"))
            return true;
        else
            return false;
    }

    /**
     * 判断是不是pure的AID
     */
    public static boolean checkAID_Pure (String aid) {
        // Compares the argument with a fixed label, not with AID bytes. The match is exact and
        // case-sensitive, so "pure" returns false, and null or empty text returns false through
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(aid) && aid.equals("PURE"))
            return true;
        else
            return false;
    }
    /**
     * 判断是不是amex的AID
     */
    public static boolean checkAID_Amex (String aid) {
        // Exact, case-sensitive match with the label "AMEX"; null or empty text returns false.
        if (!TextUtils.isEmpty(aid) && aid.equals("AMEX"))
            return true;
        else
            return false;
    }

    public static boolean checkAID_PayPass (String aid) {
        // Exact match with "MasterCard"; "mastercard" returns false.
        if (!TextUtils.isEmpty(aid) && aid.equals("MasterCard"))
            return true;
        else
            return false;
    }

    public static boolean checkAID_PayWave (String aid) {
        // Exact match with "Visa"; null or empty text returns false.
        if (!TextUtils.isEmpty(aid) && aid.equals("Visa"))
            return true;
        else
            return false;
    }

}
