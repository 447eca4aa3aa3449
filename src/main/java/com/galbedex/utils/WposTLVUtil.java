/*
 * Builds the EMV service's key and application records from the app's own Capk and Aid models, one
 * record per call, each made with the Context the service objects need. getCAPK copies every key
 * field as it stands. getAID always sets the AID and copies every other field only when its text
 * is non-empty, turning some of them from text into numbers on the way.
 */
package com.galbedex.utils;

import android.content.Context;
import android.os.RemoteException;

import com.ixritec.emvprocess.utils.FormatUtils;
import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.utils.StringUtil;

import sdk4.jalrarix.libemvbinder.CAPK;
import sdk4.jalrarix.libemvbinder.EmvAppList;

/**
 * Turns the downloaded CAPKs and AIDs into the EMV service's records. The values are hex, as in the
 * EMV tags they stand for: the floor limit and threshold (binary) and the percentages become
 * numbers, the contactless limits are decimal digits. Empty values are left out.
 */
public class WposTLVUtil {

    /**
     * Every field is copied without a check, empty ones included. Any RemoteException from the
     * service object is passed on to the caller.
     */
    public static CAPK getCAPK(Context context, Capk capk) throws RemoteException {
        CAPK sdkCapk = new CAPK(context);
        sdkCapk.setRID(capk.getAppId());
        sdkCapk.setKeyID(capk.getCapkIndex());
        sdkCapk.setHashInd(capk.getCapkHashAlgoIndex());
        sdkCapk.setArithInd(capk.getCapkAlgoIndex());
        sdkCapk.setModul(capk.getCapkModulus());
        sdkCapk.setExponent(capk.getCapkExponent());
        sdkCapk.setExpDate(capk.getValidity());
        sdkCapk.setCheckSum(capk.getCapkCheckValue());
        return sdkCapk;
    }

    /**
     * Fields that are skipped keep whatever value a new EmvAppList starts with, so an Aid carrying
     * only its AID still gives a record.
     */
    public static EmvAppList getAID(Context context, Aid aid) throws RemoteException {
        EmvAppList appList = new EmvAppList(context);
        appList.setAID(aid.getAid());
        if (!StringUtil.isEmpty(aid.getSelAppIdFlag())) appList.setSelFlag(aid.getSelAppIdFlag());
        if (!StringUtil.isEmpty(aid.getVersion())) appList.setVersion(aid.getVersion());
        if (!StringUtil.isEmpty(aid.getTacDefault())) appList.setTACDefault(aid.getTacDefault());
        if (!StringUtil.isEmpty(aid.getTacOnline())) appList.setTACOnline(aid.getTacOnline());
        if (!StringUtil.isEmpty(aid.getTacDenial())) appList.setTACDenial(aid.getTacDenial());
        // The floor limit and threshold are read as hex, so "00002710" becomes 10000. Text that is
        // not hex throws NumberFormatException out of this method.
        if (!StringUtil.isEmpty(aid.getFloorLimit())) appList.setFloorLimit(Long.parseLong(aid.getFloorLimit(), 16));
        if (!StringUtil.isEmpty(aid.getThreshold())) appList.setThreshold(Long.parseLong(aid.getThreshold(), 16));
        // The percentages are handed to FormatUtils.parseHexInts as hex text, the same conversion
        // used further down for terminal capabilities and terminal type.
        if (!StringUtil.isEmpty(aid.getMaxTargetPer())) appList.setMaxTargetPer(FormatUtils.parseHexInts(aid.getMaxTargetPer()));
        if (!StringUtil.isEmpty(aid.getTargetPer())) appList.setTargetPer(FormatUtils.parseHexInts(aid.getTargetPer()));
        if (!StringUtil.isEmpty(aid.getDdol())) appList.setDDOL(aid.getDdol());
        if (!StringUtil.isEmpty(aid.getTdol())) appList.setTDOL(aid.getTdol());
        // The contactless limits are parsed as decimal, not hex, so "000000010000" becomes 10000.
        // Leading zeros are accepted, and a hex letter throws NumberFormatException.
        if (!StringUtil.isEmpty(aid.getContactlessFloorLimit())) appList.setCL_FloorLimit(Long.parseLong(aid.getContactlessFloorLimit()));
        if (!StringUtil.isEmpty(aid.getContactlessTransLimit())) appList.setCL_TransLimit(Long.parseLong(aid.getContactlessTransLimit()));
        if (!StringUtil.isEmpty(aid.getContactlessCvmLimit())) appList.setCL_CVMLimit(Long.parseLong(aid.getContactlessCvmLimit()));
        // the terminal's and merchant's values, which the Aid carries from GlobalData
        if (!StringUtil.isEmpty(aid.getTransactionCurrencyCode())) appList.setTransCurrCode(aid.getTransactionCurrencyCode());
        if (!StringUtil.isEmpty(aid.getTransactionCurrencyExponent())) appList.setTransCurrExp(aid.getTransactionCurrencyExponent());
        if (!StringUtil.isEmpty(aid.getTransactionReferenceCurrencyCode())) appList.setReferCurrCode(aid.getTransactionReferenceCurrencyCode());
        if (!StringUtil.isEmpty(aid.getTransactionReferenceCurrencyExponent())) appList.setReferCurrExp(aid.getTransactionReferenceCurrencyExponent());
        if (!StringUtil.isEmpty(aid.getMerchantCategoryCode())) appList.setMerchCateCode(aid.getMerchantCategoryCode());
        if (!StringUtil.isEmpty(aid.getMerchantIdentifier())) appList.setMerchId(aid.getMerchantIdentifier());
        if (!StringUtil.isEmpty(aid.getMerchantNameLocation())) appList.setMerchName(aid.getMerchantNameLocation());
        if (!StringUtil.isEmpty(aid.getTerminalIdentification())) appList.setTermId(aid.getTerminalIdentification());
        // Terminal capabilities and terminal type go through parseHexInts, while the additional
        // capabilities and the other terminal and merchant values are passed on as the text they
        // arrive in.
        if (!StringUtil.isEmpty(aid.getTerminalCapabilities())) appList.setTermCapab(FormatUtils.parseHexInts(aid.getTerminalCapabilities()));
        if (!StringUtil.isEmpty(aid.getAdditionalTerminalCapabilities())) appList.setExTermCapab(aid.getAdditionalTerminalCapabilities());
        if (!StringUtil.isEmpty(aid.getTerminalCountryCode())) appList.setCountryCode(aid.getTerminalCountryCode());
        if (!StringUtil.isEmpty(aid.getTerminalType())) appList.setTerminalType(FormatUtils.parseHexInts(aid.getTerminalType()));
        if (!StringUtil.isEmpty(aid.getTerminalTranQualifiers())) appList.setTermTransQuali(aid.getTerminalTranQualifiers());
        if (!StringUtil.isEmpty(aid.getAcquirerId())) appList.setAcquierId(aid.getAcquirerId());
        return appList;
    }
}
