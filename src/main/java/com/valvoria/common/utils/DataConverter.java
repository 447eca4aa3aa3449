/*
 * Converts card transactions between the in-memory TransInfo record and the log models used for
 * storage and merchant views. The two forward methods copy fields from a TransInfo, take merchant,
 * location and surcharge values from GlobalData, and stamp the current time. They turn the numeric
 * response code into text through IsoMessageUtil's map and statusCodeMessage. convertToTransaction
 * reverses the log mapping and turns that text back into "00" or "99", so the exact decline code
 * does not survive a round trip. The class keeps no state between calls.
 */
package com.valvoria.common.utils;

import com.valvoria.common.models.log.MerchantLocation;
import com.valvoria.common.models.log.TransactionLog;
import com.valvoria.common.models.log.TransactionLogMerchant;
import com.valvoria.common.transactions.models.TransInfo;

import java.util.Date;

/**
 * Has no fields, so one instance can be shared; all shared input comes from GlobalData and
 * IsoMessageUtil, read anew on each call.
 */
public class DataConverter {


    /**
     * Builds the full log entry for a card transaction. Values describing the card and message
     * come from transInfo, while merchant identity, coordinates and surcharge come from GlobalData
     * at call time. The response code is stored twice, as the map's message in responseCode and as
     * statusCodeMessage text in statusCode.
     */
    public TransactionLog convertToTransactionLog(TransInfo transInfo, String loggedInUser) {


        // A null user becomes "Guest User", so every log built here carries a non-null user name.
        String userName = loggedInUser;
        if (userName == null) {
            userName = "Guest User";
        }
        GlobalData globalData = GlobalData.getInstance();
        TransactionLog transactionLog = new TransactionLog();
        transactionLog.setAmt(transInfo.getAmount());
        // The transmission time is the moment of conversion, not a value from transInfo.
        // convertToTransaction later parses this string back with the pattern "yyyyMMddHHmmss".
        transactionLog.setTransmissionDateTime(TimeUtil.getDateTimeYyyyMMddhhmmss(new Date(System.currentTimeMillis())));
        transactionLog.setLocalTime(transInfo.getLocalTime());
        transactionLog.setLocalDate(transInfo.getLocalDate());
        transactionLog.setRetRefNo(transInfo.getReferenceNumber());
        transactionLog.setTerminalId(transInfo.getTerminalId());
        // acquirerId takes the transaction's own acquiring institution id, while acqInstId on the
        // next line takes the configured id from GlobalData; the two fields come from different
        // sources.
        transactionLog.setAcquirerId(transInfo.getAcqInstId());
        transactionLog.setAcqInstId(globalData.getArcaAcquirerId());
        transactionLog.setMerchantId(globalData.getArcaMerchantId());
        transactionLog.setMerchantName(globalData.getMerchantName());
        //Set Merchant Geo-location
        MerchantLocation merchantLocation = new MerchantLocation();
        // String.valueOf turns each coordinate into text, whatever type GlobalData returns it as.
        merchantLocation.setLatitude(String.valueOf(globalData.getLocationLatitude()));
        merchantLocation.setLongitude(String.valueOf(globalData.getLocationLongitude()));
        transactionLog.setMerchantLoc(merchantLocation);
        transactionLog.setMerchantAddress(transInfo.getMerchantLocation());
        transactionLog.setMerchantExtId(globalData.getMerchantExtId());
        // Holds the raw response code only as a fallback; the try block below replaces it with
        // descriptive text.
        transactionLog.setStatusCode(transInfo.getResponseCode());
        transactionLog.setStan(transInfo.getStan());
        transactionLog.setFwdInstId(transInfo.getFwdInstId());
        transactionLog.setMsgReasonCode(transInfo.getMsgReasonCode());
        // A new log starts as not notified, with an empty sale id and track2. Created-on is 0,
        // which convertToTransaction later uses as is instead of deriving it.
        transactionLog.setNotified(0);
        transactionLog.setSaleId("");
        // Sales amount starts equal to the transaction amount.
        transactionLog.setSalesAmt(transInfo.getAmount());
        transactionLog.setUserName(userName);
        transactionLog.setMsgType(transInfo.getMsgType());
        transactionLog.setCardNo(transInfo.getCardNumber());
        transactionLog.setProcCode(transInfo.getProcCode());
        transactionLog.setMerchType(transInfo.getMerchantType());
        transactionLog.setPosEntryMode(transInfo.getPosEntryMode());
        transactionLog.setCardSequenceNo(transInfo.getCardSequenceNumber());
        transactionLog.setPosConditionCode(transInfo.getPosConditionCode());
        transactionLog.setPosPinCaptureCode(transInfo.getPosPinCaptureCode());
        // Surcharge is the configured purchase surcharge, not a value carried by the transaction.
        transactionLog.setSurcharge(globalData.getPurchaseSurcharge());
        transactionLog.setTrack2("");
        transactionLog.setServiceRestrictionCode(transInfo.getServiceRestrictionCode());
        // Currency and, below, transaction type are fixed strings, whatever transInfo holds.
        transactionLog.setCurrencyCode("NGN");
        transactionLog.setExpDate(transInfo.getExpiryDate());
        transactionLog.setPosDataCode(transInfo.getPosDataCode());
        transactionLog.setAuthNum(transInfo.getAuthorizationNumber());
        transactionLog.setReversed(transInfo.getReversed());
        transactionLog.setCompleted(transInfo.getCompleted());
        transactionLog.setCreatedOn(0);
        transactionLog.setMaskedPan(transInfo.getMaskedPan());
        transactionLog.setCardHolderName(transInfo.getCardHolderName());
        transactionLog.setCardTypeName(transInfo.getCardTypeName());
        transactionLog.setTransactionType("CARD");
        transactionLog.setAccountType(transInfo.getAccountType());
        transactionLog.setAuthenticationMethod(transInfo.getAuthenticationMethod());
        // Latency goes through its text form, so that text must parse as an int; otherwise
        // Integer.valueOf throws NumberFormatException, which this method does not catch.
        transactionLog.setLatency(Integer.valueOf(String.valueOf(transInfo.getLatency())));
        // Codes missing from the response map fall back to "TRANSACTION DECLINED". A null code
        // reaches containsKey unguarded, so the map's handling of null decides what happens.
        transactionLog.setResponseCode(IsoMessageUtil.responseMessageMap.containsKey(transInfo.getResponseCode()) ? IsoMessageUtil.responseMessageMap.get(transInfo.getResponseCode()) : "TRANSACTION DECLINED");
        // statusCodeMessage switches on the string, so a null response code throws
        // NullPointerException. It is caught and printed, and statusCode keeps the raw value from
        // the earlier setter. For example, "51" stores "Not sufficient funds", and an unlisted
        // "47" stores "Error (Contact acquirer)".
        try {
            transactionLog.setStatusCode(statusCodeMessage(transInfo.getResponseCode()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transactionLog;
    }

    /**
     * Builds a reduced log for the merchant side. It holds amount, time, reference, terminal,
     * merchant name and address, masked card number, card type and response text. It carries no
     * user name, status code or raw card data.
     */
    public TransactionLogMerchant convertToTransactionLogMerchant(TransInfo transInfo, String loggedInUser) {

        GlobalData globalData = GlobalData.getInstance();
        TransactionLogMerchant transactionLogMerchant = new TransactionLogMerchant();
        transactionLogMerchant.setAmt(transInfo.getAmount());
        transactionLogMerchant.setTransmissionDateTime(TimeUtil.getDateTimeYyyyMMddhhmmss(new Date(System.currentTimeMillis())));
        transactionLogMerchant.setRetRefNo(transInfo.getReferenceNumber());
        transactionLogMerchant.setTerminalId(transInfo.getTerminalId());
        transactionLogMerchant.setMerchantName(globalData.getMerchantName());
        MerchantLocation merchantLocation = new MerchantLocation();
        merchantLocation.setLatitude(String.valueOf(globalData.getLocationLatitude()));
        merchantLocation.setLongitude(String.valueOf(globalData.getLocationLongitude()));
        transactionLogMerchant.setMerchantAddress(transInfo.getMerchantLocation());
        // The merchant external id here is filled from GlobalData's merchant id.
        transactionLogMerchant.setMerchantExtId(globalData.getMerchantId());
        transactionLogMerchant.setCurrencyCode("NGN");
        transactionLogMerchant.setMaskedPan(transInfo.getMaskedPan());
        transactionLogMerchant.setCardTypeName(transInfo.getCardTypeName());
        // Uses the same lookup and "TRANSACTION DECLINED" fallback as the full log, so both views
        // show the same response text for a code.
        transactionLogMerchant.setResponseCode(IsoMessageUtil.responseMessageMap.containsKey(transInfo.getResponseCode()) ? IsoMessageUtil.responseMessageMap.get(transInfo.getResponseCode()) : "TRANSACTION DECLINED");
        return transactionLogMerchant;
    }


    /**
     * Rebuilds a TransInfo from a stored log, filling fields the log does not hold with "0", "" or
     * 0. Several fields are set twice; the later assignment is the one that remains.
     */
    public TransInfo convertToTransaction(TransactionLog transactionLog) {

        TransInfo transInfo = new TransInfo();
        // Keeps only the part before the first dot: "1500.75" gives "1500", and "1500" stays
        // "1500". A null amount throws NullPointerException here.
        transInfo.setAmount(transactionLog.getAmt().split("\\.", 2)[0]);
        transInfo.setCashbackAmount("0");
        transInfo.setCashbackAdditionalAmount("0");
        transInfo.setTransmissionDateTime(transactionLog.getTransmissionDateTime());
        // A null transmission time gives a payment epoch of 0; otherwise the string is parsed with
        // the pattern "yyyyMMddHHmmss" and converted to milliseconds.
        transInfo.setPaymentDateEpoch((transactionLog.getTransmissionDateTime() == null) ? Long.valueOf("0") : TimeUtil.dateStringToDate("yyyyMMddHHmmss", transactionLog.getTransmissionDateTime()).getTime());
        // Parses the transmission time again without a null guard; the value is replaced by the
        // createdOn assignment further down.
        transInfo.setCreatedOn(TimeUtil.dateStringToDate("yyyyMMddHHmmss", transactionLog.getTransmissionDateTime()).getTime());
        transInfo.setLocalTime(transactionLog.getLocalTime());
        transInfo.setLocalDate(transactionLog.getLocalDate());
        transInfo.setReferenceNumber(transactionLog.getRetRefNo());
        // The empty-string default lasts only until the authorization number is set again from the
        // raw log value, which may be null.
        transInfo.setAuthorizationNumber(transactionLog.getAuthNum() == null ? "" : transactionLog.getAuthNum());
        transInfo.setTerminalId(transactionLog.getTerminalId());
        transInfo.setAcqInstId(transactionLog.getAcquirerId() == null ? "" : transactionLog.getAcquirerId());
        // Reassigned to an empty string a few lines below, so the log's forwarding institution id
        // does not reach the result.
        transInfo.setFwdInstId(transactionLog.getFwdInstId() == null ? "" : transactionLog.getFwdInstId());
        transInfo.setMerchantId(transactionLog.getMerchantId());
        transInfo.setMerchantName(transactionLog.getMerchantName());
        transInfo.setMerchantLocation(transactionLog.getMerchantAddress() == null ? "" : transactionLog.getMerchantAddress());
        // Temporary; the final response code is chosen from the status text at the end of the
        // method.
        transInfo.setResponseCode(transactionLog.getStatusCode());
        transInfo.setStan(transactionLog.getStan());
        transInfo.setFwdInstId("");
        transInfo.setMsgReasonCode("");
        transInfo.setNotified(0);
        transInfo.setMsgType(transactionLog.getMsgType());
        transInfo.setCardType(transactionLog.getCardTypeName() == null ? "" : transactionLog.getCardTypeName());
        // Drops every uppercase 'F' from the masked PAN, e.g. "1234****5678F" becomes
        // "1234****5678"; a null PAN gives "".
        transInfo.setCardNumber(transactionLog.getMaskedPan() == null ? "" : transactionLog.getMaskedPan().replace("F", ""));
        transInfo.setProcCode(transactionLog.getProcCode());
        transInfo.setMerchantType(transactionLog.getMerchType());
        transInfo.setPosEntryMode(transactionLog.getPosEntryMode());
        // PIN block, ICC data, ICC response and balance are reset to empty strings rather than
        // read from the log.
        transInfo.setPinBlockData("");
        transInfo.setIccData("");
        transInfo.setIccResponseData("");
        transInfo.setAvailableBalance("");
        transInfo.setCardSequenceNumber(transactionLog.getCardSequenceNo());
        transInfo.setPosConditionCode(transactionLog.getPosConditionCode());
        transInfo.setPosPinCaptureCode(transactionLog.getPosPinCaptureCode());
        transInfo.setSurcharge(transactionLog.getSurcharge() == null ? "" : transactionLog.getSurcharge());
        transInfo.setServiceRestrictionCode(transactionLog.getServiceRestrictionCode());
        transInfo.setCurrencyCode("NGN");
        transInfo.setExpiryDate(transactionLog.getExpDate());
        transInfo.setPosDataCode(transactionLog.getPosDataCode());
        transInfo.setAuthorizationNumber(transactionLog.getAuthNum());
        transInfo.setReversed(transactionLog.getReversed());
        transInfo.setCompleted(transactionLog.getCompleted());
        // A non-null createdOn wins over the value derived from the transmission time. It is read
        // as a long, and a log built by convertToTransactionLog carries 0 here, giving 0 rather
        // than the transmission time.
        transInfo.setCreatedOn(transactionLog.getCreatedOn() == null ? TimeUtil.dateStringToDate("yyyyMMddHHmmss", transactionLog.getTransmissionDateTime()).getTime() : transactionLog.getCreatedOn().longValue());
        transInfo.setMaskedPan(transactionLog.getMaskedPan());
        transInfo.setCardHolderName(transactionLog.getCardHolderName());
        transInfo.setCardTypeName(transactionLog.getCardTypeName() != null ? transactionLog.getCardTypeName() : "");
        transInfo.setTranactionType(0);
        transInfo.setAccountType(transactionLog.getAccountType());
        transInfo.setAuthenticationMethod(transactionLog.getAuthenticationMethod());
        // Same parse as in convertToTransactionLog: the latency's text must be a valid int or
        // NumberFormatException is thrown.
        transInfo.setLatency(Integer.valueOf(String.valueOf(transactionLog.getLatency())));
        // Only the three approval texts map back to "00"; any other text, including null, gives
        // "99". A log built by convertToTransactionLog from code "00" holds "Approved/Completed"
        // and returns "00", while code "10" holds "Approved, partial" and returns "99".
        transInfo.setResponseCode("Transaction Approved".equals(transactionLog.getStatusCode()) || "Approved".equals(transactionLog.getStatusCode()) || "Approved/Completed".equals(transactionLog.getStatusCode()) ? "00" : "99");
        return transInfo;
    }


    /**
     * Maps a two-character response code to its display text by exact string match, so "0" or "
     * 00" do not match "00". Codes without a case, such as "45" to "50", "69" to "74", "97" or
     * "99", fall to the default text.
     */
    public String statusCodeMessage(String statusCode) {
        String statusCodeMessage = "";

        // Switching on a null String throws NullPointerException; convertToTransactionLog catches
        // that around its call.
        switch (statusCode) {
            case "00":
                statusCodeMessage = "Approved/Completed";
                break;
            case "01":
                statusCodeMessage = "Refer to card issuer";
                break;
            case "02":
                statusCodeMessage = "Refer to card issuer, s.p";
                break;
            case "03":
                statusCodeMessage = "Invalid merchant";
                break;
            case "04":
                statusCodeMessage = "Pick-up card";
                break;
            case "05":
                statusCodeMessage = "Do not honor";
                break;
            case "06":
                statusCodeMessage = "Error";
                break;
            case "07":
                statusCodeMessage = "Pick-up card, s.p";
                break;
            case "08":
                statusCodeMessage = "Honor with identification";
                break;
            case "09":
                statusCodeMessage = "Request in progress";
                break;
            case "10":
                statusCodeMessage = "Approved, partial";
                break;
            case "11":
                statusCodeMessage = "Approved, VIP";
                break;
            case "12":
                statusCodeMessage = "Invalid transaction";
                break;
            case "13":
                statusCodeMessage = "Invalid amount";
                break;
            case "14":
                statusCodeMessage = "Invalid card number";
                break;
            case "15":
                statusCodeMessage = "No such issuer";
                break;
            case "16":
                statusCodeMessage = "Approved, update track 3";
                break;
            case "17":
                statusCodeMessage = "Customer cancellation";
                break;
            case "18":
                statusCodeMessage = "Customer dispute";
                break;
            case "19":
                statusCodeMessage = "Re-enter transaction";
                break;
            case "20":
                statusCodeMessage = "Invalid response";
                break;
            case "21":
                statusCodeMessage = "No action taken";
                break;
            case "22":
                statusCodeMessage = "Suspected malfunction";
                break;
            case "23":
                statusCodeMessage = "Unacceptable transaction fee";
                break;
            case "24":
                statusCodeMessage = "File update not supported";
                break;
            case "25":
                statusCodeMessage = "Unable to locate record";
                break;
            case "26":
                statusCodeMessage = "Duplicate record";
                break;
            case "27":
                statusCodeMessage = "File update edit error";
                break;
            case "28":
                statusCodeMessage = "File update file locked";
                break;
            case "29":
                statusCodeMessage = "File update failed";
                break;
            case "30":
                statusCodeMessage = "Format error";
                break;
            case "31":
                statusCodeMessage = "Bank not supported";
                break;
            case "32":
                statusCodeMessage = "Completed partially";
                break;
            case "33":
                statusCodeMessage = "Expired card, pick-up";
                break;
            case "34":
                statusCodeMessage = "Suspected fraud, pick-up";
                break;
            case "35":
                statusCodeMessage = "Contact acquirer, pick-up";
                break;
            case "36":
                statusCodeMessage = "Restricted card, pick-up";
                break;
            case "37":
                statusCodeMessage = "Call acquirer security, pick-up";
                break;
            case "38":
                statusCodeMessage = "PIN tries exceeded, pick-up";
                break;
            case "39":
                statusCodeMessage = "No credit account";
                break;
            case "40":
                statusCodeMessage = "Function not supported";
                break;
            case "41":
                statusCodeMessage = "Lost card";
                break;
            case "42":
                statusCodeMessage = "No universal account";
                break;
            case "43":
                statusCodeMessage = "Stolen card";
                break;
            case "44":
                statusCodeMessage = "No investment account";
                break;
            case "51":
                statusCodeMessage = "Not sufficient funds";
                break;
            case "52":
                statusCodeMessage = "No check account";
                break;
            case "53":
                statusCodeMessage = "No savings account";
                break;
            case "54":
                statusCodeMessage = "Expired card";
                break;
            case "55":
                statusCodeMessage = "Incorrect PIN";
                break;
            case "56":
                statusCodeMessage = "No card record";
                break;
            case "57":
                statusCodeMessage = "Tran. not permitted to cardholder";
                break;
            case "58":
                statusCodeMessage = "Tran. not permitted on terminal";
                break;
            case "59":
                statusCodeMessage = "Suspected fraud";
                break;
            case "60":
                statusCodeMessage = "Contact acquirer";
                break;
            case "61":
                statusCodeMessage = "Exceeds withdrawal limit";
                break;
            case "62":
                statusCodeMessage = "Restricted card";
                break;
            case "63":
                statusCodeMessage = "Security violation";
                break;
            case "64":
                statusCodeMessage = "Original amount incorrect";
                break;
            case "65":
                statusCodeMessage = "Exceeds withdrawal freq.";
                break;
            case "66":
                statusCodeMessage = "all acquirer security";
                break;
            case "67":
                statusCodeMessage = "Hard capture";
                break;
            case "68":
                statusCodeMessage = "Response received too late";
                break;
            case "75":
                statusCodeMessage = "PIN tries exceeded";
                break;
            case "77":
                statusCodeMessage = "bank approval req. ";
                break;
            case "78":
                statusCodeMessage = "bank approval req.";
                break;
            case "90":
                statusCodeMessage = "Cut-off in progress";
                break;
            case "91":
                statusCodeMessage = "Issuer/switch inoperative";
                break;
            case "92":
                statusCodeMessage = "Routing error";
                break;
            case "93":
                statusCodeMessage = "Violation of law";
                break;
            case "94":
                statusCodeMessage = "Duplicate transaction";
                break;
            case "95":
                statusCodeMessage = "Reconcile error";
                break;
            case "96":
                statusCodeMessage = "System malfunction";
                break;
            case "98":
                statusCodeMessage = "Exceeds cash limit";
                break;
            // Any unmatched value, including non-numeric text, returns this message, so the result
            // is never empty for non-null input.
            default:
                statusCodeMessage = "Error (Contact acquirer)";
                break;
        }
        return statusCodeMessage;
    }


}
