/*
 * Builds outbound messages for the host. The two copyTransInfoToMessage overloads map a TransInfo
 * or a ReversalInfo onto a Message whose setters are numbered like ISO 8583 data elements (F0
 * message type, F2 card number, F4 amount, F39 response code). createExportTMKRequest fills the
 * key-export request that HTTPRequests.exportTMK sends. getInstance hands out one shared instance,
 * and that instance has no fields of its own.
 */
package com.valvoria.common.utils;

import com.valvoria.common.download.models.ExportKeyRequest;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.transactions.models.Message;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;

public class HttpMessageUtil {
    /**
     * Created on the first getInstance call and reused from this static field afterwards.
     */
    private static HttpMessageUtil instance;

    private HttpMessageUtil() {

    }

    public static HttpMessageUtil getInstance() {
        if (null == instance)
            instance = new HttpMessageUtil();
        return instance;
    }

    public String createTerminalParamDownloadRequest() throws Exception {
        GlobalData gd = GlobalData.getInstance();
        return null;
    }

    /**
     * Copies each value straight from getter to setter with no conversion or checks, so a null in
     * TransInfo becomes a null field in the Message. Latency is copied too, though it carries no
     * field number.
     */
    public Message copyTransInfoToMessage(TransInfo transInfo) {
        Message message = new Message();
        // Mapping TransInfo to message
        message.setF0(transInfo.getMsgType());
        message.setF2(transInfo.getCardNumber());
        message.setF3(transInfo.getProcCode());
        message.setF4(transInfo.getAmount());
        message.setF7(transInfo.getTransmissionDateTime());
        message.setF11(transInfo.getStan());
        message.setF12(transInfo.getLocalTime());
        message.setF13(transInfo.getLocalDate());
        message.setF14(transInfo.getExpiryDate());
        message.setF18(transInfo.getMerchantType());
        message.setF22(transInfo.getPosEntryMode());
        message.setF23(transInfo.getCardSequenceNumber());
        message.setF25(transInfo.getPosConditionCode());
        message.setF26(transInfo.getPosPinCaptureCode());
        message.setF32(transInfo.getAcqInstId());
        message.setF33(transInfo.getFwdInstId());
        message.setF35(transInfo.getTrackTwoData());
        message.setF37(transInfo.getReferenceNumber());
        // F38 is set only in this overload; the ReversalInfo version never sets it.
        message.setF38(transInfo.getAuthorizationNumber());
        message.setF39(transInfo.getResponseCode());
        message.setF40(transInfo.getServiceRestrictionCode());
        message.setF41(transInfo.getTerminalId());
        message.setF42(transInfo.getMerchantId());
        message.setF43(transInfo.getMerchantLocation());
        message.setF49(transInfo.getCurrencyCode());
        message.setF56(transInfo.getMsgReasonCode());
        message.setF123(transInfo.getPosDataCode());
        message.setLatency(transInfo.getLatency());

        return message;
    }

    /**
     * Uses the same numbering as the TransInfo overload but reads ReversalInfo's differently named
     * getters (getCardNo, getAmt, getTrack2, getRetRefNo). F38 is left at whatever a new Message
     * holds by default.
     */
    public Message copyTransInfoToMessage(ReversalInfo reversalInfo) {
        Message message = new Message();
        message.setF0(reversalInfo.getMsgType());
        message.setF2(reversalInfo.getCardNo());
        message.setF3(reversalInfo.getProcCode());
        message.setF4(reversalInfo.getAmt());
        message.setF7(reversalInfo.getTransmissionDateTime());
        message.setF11(reversalInfo.getStan());
        message.setF12(reversalInfo.getLocalTime());
        message.setF13(reversalInfo.getLocalDate());
        message.setF14(reversalInfo.getExpDate());
        message.setF18(reversalInfo.getMerchType());
        message.setF22(reversalInfo.getPosEntryMode());
        message.setF23(reversalInfo.getCardSequenceNo());
        message.setF25(reversalInfo.getPosConditionCode());
        message.setF26(reversalInfo.getPosPinCaptureCode());
        message.setF32(reversalInfo.getAcqInstId());
        message.setF33(reversalInfo.getFwdInstId());
        message.setF35(reversalInfo.getTrack2());
        message.setF37(reversalInfo.getRetRefNo());
        message.setF39(reversalInfo.getResponseCode());
        message.setF40(reversalInfo.getServiceRestrictionCode());
        message.setF41(reversalInfo.getTerminalId());
        message.setF42(reversalInfo.getMerchantId());
        message.setF43(reversalInfo.getMerchantLoc());
        message.setF49(reversalInfo.getCurrencyCode());
        message.setF56(reversalInfo.getMsgReasonCode());
        message.setF123(reversalInfo.getPosDataCode());
        message.setLatency(reversalInfo.getLatency());

        return message;
    }

    /**
     * Describes the transfer of the caller's already encrypted TMK under the device's RSA public
     * key. The parent key is that public key in base64, marked with ZMK usage; the key itself is
     * marked TMK and TRIPLE_DES.
     */
    public ExportKeyRequest createExportTMKRequest(String tmk, KeyService keyService) {

        ExportKeyRequest requestForRsp = new ExportKeyRequest();

        // The key zone is a fixed string, so every export request carries the same value.
        requestForRsp.setKeyZone("POS_NIBSS");
        requestForRsp.setParentKey(keyService.getBase64PublicKey());
        requestForRsp.setParentKeyUsageType("ZMK");
        requestForRsp.setParentKeyCryptographicType("RSA");
        // The key string is passed through unchanged; no encryption or encoding happens here.
        requestForRsp.setKey(tmk);
        requestForRsp.setKeyUsageType("TMK");
        requestForRsp.setKeyCryptographicType("TRIPLE_DES");

        return requestForRsp;
    }
}
