/*
 * Carries one transaction as a flat set of nullable fields that Gson reads from and writes to JSON
 * by reflection. Text fields keep exactly what the caller set; nothing here parses, checks or
 * formats an amount, date or code. completed, latency, notified and reversed are Integer and
 * createdOn is Long, so each can be absent rather than zero. Several fields have a setter but no
 * getter, so code here only writes them and their values leave the object only through
 * serialization. The one nested object, merchantLoc, is the only field that is neither a string
 * nor a number.
 */
package com.valvoria.common.models.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one transaction as the TMS logs it (POST tms/transaction/v1/create) and lists it
 * back (GET tms/transaction/v1/GetListForPOS); the JSON keys are the field names. responseCode
 * carries the response's text, statusCode the text of the status, createdOn 0 when unknown.
 */
public class TransactionLog implements Serializable {

    @Expose
    @SerializedName("accountType")
    private String accountType;

    @Expose
    @SerializedName("acqInstId")
    private String acqInstId;

    @Expose
    @SerializedName("acquirerId")
    private String acquirerId;

    /**
     * Held as text, so whatever digits, decimal point or padding the caller passes reach the JSON
     * unchanged; salesAmt and surcharge are kept the same way.
     */
    @Expose
    @SerializedName("amt")
    private String amt;

    @Expose
    @SerializedName("authenticationMethod")
    private String authenticationMethod;

    @Expose
    @SerializedName("authNum")
    private String authNum;

    @Expose
    @SerializedName("cardHolderName")
    private String cardHolderName;

    /**
     * cardNo has a setter only, and nothing here links it to maskedPan or track2; each is stored
     * exactly as set, so the caller decides what text each one carries.
     */
    @Expose
    @SerializedName("cardNo")
    private String cardNo;

    @Expose
    @SerializedName("cardSequenceNo")
    private String cardSequenceNo;

    @Expose
    @SerializedName("cardTypeName")
    private String cardTypeName;

    /**
     * Boxed, so a log missing this key deserializes to null; unboxing getCompleted() straight into
     * an int would then throw NullPointerException. notified and reversed behave the same way.
     */
    @Expose
    @SerializedName("completed")
    private Integer completed;

    /**
     * Null until set or read from JSON; setCreatedOn takes a primitive long, so once set through
     * it the field can never go back to null.
     */
    @Expose
    @SerializedName("createdOn")
    private Long createdOn;

    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    @Expose
    @SerializedName("expDate")
    private String expDate;

    @Expose
    @SerializedName("fwdInstId")
    private String fwdInstId;

    /**
     * No unit is fixed here; the number is carried as given, so writer and reader must agree on
     * one.
     */
    @Expose
    @SerializedName("latency")
    private Integer latency;

    @Expose
    @SerializedName("localDate")
    private String localDate;

    /**
     * localDate and localTime are separate strings, and nothing here keeps them consistent with
     * transmissionDateTime or createdOn.
     */
    @Expose
    @SerializedName("localTime")
    private String localTime;

    @Expose
    @SerializedName("maskedPan")
    private String maskedPan;

    @Expose
    @SerializedName("merchantAddress")
    private String merchantAddress;

    @Expose
    @SerializedName("merchantExtId")
    private String merchantExtId;

    @Expose
    @SerializedName("merchantId")
    private String merchantId;

    /**
     * Serialized as a nested JSON object; it must stay a Serializable type, as MerchantLocation
     * is, or Java serialization of this class would fail.
     */
    @Expose
    @SerializedName("merchantLoc")
    private MerchantLocation merchantLoc;

    @Expose
    @SerializedName("merchantName")
    private String merchantName;

    @Expose
    @SerializedName("merchType")
    private String merchType;

    @Expose
    @SerializedName("msgReasonCode")
    private String msgReasonCode;

    @Expose
    @SerializedName("msgType")
    private String msgType;

    @Expose
    @SerializedName("notified")
    private Integer notified;

    @Expose
    @SerializedName("posConditionCode")
    private String posConditionCode;

    @Expose
    @SerializedName("posDataCode")
    private String posDataCode;

    @Expose
    @SerializedName("posEntryMode")
    private String posEntryMode;

    @Expose
    @SerializedName("posPinCaptureCode")
    private String posPinCaptureCode;

    @Expose
    @SerializedName("procCode")
    private String procCode;

    /**
     * Write-only from code's side: after Gson fills a listed log, this value can be read only by
     * serializing it again.
     */
    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("retRefNo")
    private String retRefNo;

    @Expose
    @SerializedName("reversed")
    private Integer reversed;

    @Expose
    @SerializedName("saleId")
    private String saleId;

    @Expose
    @SerializedName("salesAmt")
    private String salesAmt;

    @Expose
    @SerializedName("serviceRestrictionCode")
    private String serviceRestrictionCode;

    /**
     * Kept as a string, so any leading zeros the caller sets survive into the JSON.
     */
    @Expose
    @SerializedName("stan")
    private String stan;

    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    @Expose
    @SerializedName("surcharge")
    private String surcharge;

    @Expose
    @SerializedName("terminalId")
    private String terminalId;

    @Expose
    @SerializedName("track2")
    private String track2;

    @Expose
    @SerializedName("transactionType")
    private String transactionType;

    @Expose
    @SerializedName("transmissionDateTime")
    private String transmissionDateTime;

    @Expose
    @SerializedName("userName")
    private String userName;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * acqInstId and fwdInstId are separate strings; only fwdInstId can be read back, through
     * getFwdInstId.
     */
    public void setAcqInstId(String acqInstId) {
        this.acqInstId = acqInstId;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getAuthNum() {
        return authNum;
    }

    public void setAuthNum(String authNum) {
        this.authNum = authNum;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardSequenceNo() {
        return cardSequenceNo;
    }

    public void setCardSequenceNo(String cardSequenceNo) {
        this.cardSequenceNo = cardSequenceNo;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    /**
     * May return null for a log never given a creation time; unbox it only after a null check.
     */
    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getFwdInstId() {
        return fwdInstId;
    }

    public void setFwdInstId(String fwdInstId) {
        this.fwdInstId = fwdInstId;
    }

    public Integer getLatency() {
        return latency;
    }

    /**
     * Accepts null, unlike setCreatedOn, so a caller can clear the value after setting it.
     */
    public void setLatency(Integer latency) {
        this.latency = latency;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setMerchantExtId(String merchantExtId) {
        this.merchantExtId = merchantExtId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * merchantId and merchantExtId are set separately and nothing here relates them; only
     * merchantId has a getter.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Stores the reference, not a copy, so later changes to the same MerchantLocation show up when
     * this log is serialized.
     */
    public void setMerchantLoc(MerchantLocation merchantLoc) {
        this.merchantLoc = merchantLoc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchType() {
        return merchType;
    }

    public void setMerchType(String merchType) {
        this.merchType = merchType;
    }

    public void setMsgReasonCode(String msgReasonCode) {
        this.msgReasonCode = msgReasonCode;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * There is no getNotified, so reading the flag back needs the JSON.
     */
    public void setNotified(Integer notified) {
        this.notified = notified;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public void setPosDataCode(String posDataCode) {
        this.posDataCode = posDataCode;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getPosPinCaptureCode() {
        return posPinCaptureCode;
    }

    public void setPosPinCaptureCode(String posPinCaptureCode) {
        this.posPinCaptureCode = posPinCaptureCode;
    }

    public String getProcCode() {
        return procCode;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getRetRefNo() {
        return retRefNo;
    }

    public void setRetRefNo(String retRefNo) {
        this.retRefNo = retRefNo;
    }

    /**
     * Null when the JSON lacked the key; check for null before unboxing.
     */
    public Integer getReversed() {
        return reversed;
    }

    public void setReversed(Integer reversed) {
        this.reversed = reversed;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setSalesAmt(String salesAmt) {
        this.salesAmt = salesAmt;
    }

    public String getServiceRestrictionCode() {
        return serviceRestrictionCode;
    }

    public void setServiceRestrictionCode(String serviceRestrictionCode) {
        this.serviceRestrictionCode = serviceRestrictionCode;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Replaces the whole status text; nothing here ties it to the responseCode set on the same
     * log.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Stored exactly as passed; there is no getter, so the value leaves this object only through
     * serialization.
     */
    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransmissionDateTime() {
        return transmissionDateTime;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    /**
     * Setter without a getter like the other write-only fields; unset, it stays null and a default
     * Gson instance omits it from the JSON.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
