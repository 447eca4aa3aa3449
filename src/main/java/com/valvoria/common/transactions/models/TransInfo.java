/*
 * Holds a single card transaction as one ORMLite row, with card, terminal, request and reply data
 * side by side. Persisted fields carry a @DatabaseField with an explicit column name, so a column
 * changes only when that name does. The unannotated fields live only in memory and in Java
 * serialization. Most members are plain getter and setter pairs with no checks. Several fields
 * have a setter only, so their values can be written and persisted but not read back through this
 * class.
 */
package com.valvoria.common.transactions.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One card transaction (ORMLite entity, table tbl_trans_info), from the EMV read through the host's
 * reply to its reversal and TMS log state. Amounts are digit strings in minor units; times and
 * epochs are milliseconds. completed: 0 sent and not answered, 1 answered, 91 being reversed;
 * reversed: 1 once reversed; log_status: 2 once logged to TMS. The AID and cryptogram bytes and the
 * online flags serve the EMV session only and are not stored.
 */
@DatabaseTable(tableName = "tbl_trans_info")
public class TransInfo implements Serializable {

    /**
     * Generated by the database on create; no accessor exposes it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;
    @DatabaseField(columnName = "msg_type")
    private String msgType;
    @DatabaseField(columnName = "proc_code")
    private String procCode;
    /**
     * accountType is kept beside procCode; nothing here derives one from the other, so both must
     * be set.
     */
    @DatabaseField(columnName = "account_type")
    private String accountType;
    /**
     * amount and the two cashback amounts are strings, so adding them needs parsing first; a null
     * or empty string is stored as given.
     */
    @DatabaseField(columnName = "amount")
    private String amount;
    /**
     * Setter only: the cashback amount can be written and persisted but not read back through this
     * class.
     */
    @DatabaseField(columnName = "cashback_amount")
    private String cashbackAmount;
    @DatabaseField(columnName = "cashback_additional_amount")
    private String cashbackAdditionalAmount;
    /**
     * System trace audit number as given; nothing here checks uniqueness across transactions.
     */
    @DatabaseField(columnName = "stan")
    private String stan;
    @DatabaseField(columnName = "reference_number")
    private String referenceNumber;
    /**
     * transmissionDateTime, localTime and localDate are separate strings with no shared source
     * here, so one can change without the others.
     */
    @DatabaseField(columnName = "transmission_date_time")
    private String transmissionDateTime;
    @DatabaseField(columnName = "local_time")
    private String localTime;
    @DatabaseField(columnName = "local_date")
    private String localDate;
    /**
     * The full card number and the masked form are independent columns. setCardNumber does not
     * update maskedPan, so each must be set on its own.
     */
    @DatabaseField(columnName = "card_number")
    private String cardNumber;
    @DatabaseField(columnName = "masked_pan")
    private String maskedPan;
    /**
     * expiryDate and cardSequenceNumber are copied as strings; no date parsing happens here.
     */
    @DatabaseField(columnName = "expiry_date")
    private String expiryDate;
    @DatabaseField(columnName = "card_sequence_number")
    private String cardSequenceNumber;
    /**
     * serviceCode, trackOneData, deviceSerialNo, cardType and issuerCountry each have a setter and
     * a column but no getter in this class.
     */
    @DatabaseField(columnName = "service_code")
    private String serviceCode;
    @DatabaseField(columnName = "service_restriction_code")
    private String serviceRestrictionCode;
    @DatabaseField(columnName = "track_one_data")
    private String trackOneData;
    @DatabaseField(columnName = "track_two_data")
    private String trackTwoData;
    @DatabaseField(columnName = "pin_block_data")
    private String pinBlockData;
    /**
     * iccData and iccResponseData are opaque strings to this class; nothing here parses their
     * contents.
     */
    @DatabaseField(columnName = "icc_data")
    private String iccData;
    @DatabaseField(columnName = "icc_response_data")
    private String iccResponseData;
    /**
     * merchantId, merchantName, merchantLocation, merchantType and terminalId are each set alone,
     * with no check that they agree.
     */
    @DatabaseField(columnName = "merchant_id")
    private String merchantId;
    @DatabaseField(columnName = "merchant_name")
    private String merchantName;
    @DatabaseField(columnName = "merchant_location")
    private String merchantLocation;
    @DatabaseField(columnName = "merchant_type")
    private String merchantType;
    @DatabaseField(columnName = "terminal_id")
    private String terminalId;
    @DatabaseField(columnName = "device_serial_no")
    private String deviceSerialNo;
    /**
     * posInputType is its own column beside posEntryMode; nothing here derives the entry mode from
     * the input type.
     */
    @DatabaseField(columnName = "pos_input_type")
    private String posInputType;
    @DatabaseField(columnName = "pos_entry_mode")
    private String posEntryMode;
    @DatabaseField(columnName = "pos_condition_code")
    private String posConditionCode;
    @DatabaseField(columnName = "pos_pin_capture_code")
    private String posPinCaptureCode;
    @DatabaseField(columnName = "pos_data_code")
    private String posDataCode;
    @DatabaseField(columnName = "surcharge")
    private String surcharge;
    @DatabaseField(columnName = "currency_code")
    private String currencyCode;
    @DatabaseField(columnName = "acq_inst_id")
    private String acqInstId;
    @DatabaseField(columnName = "fwd_inst_id")
    private String fwdInstId;
    @DatabaseField(columnName = "msg_reason_code")
    private String msgReasonCode;
    /**
     * responseCode, authorizationNumber and iccResponseData are independent columns; setting one
     * leaves the others as they were.
     */
    @DatabaseField(columnName = "response_code")
    private String responseCode;
    @DatabaseField(columnName = "authorization_number")
    private String authorizationNumber;
    @DatabaseField(columnName = "printer_msg")
    private String printerMsg;
    @DatabaseField(columnName = "available_balance")
    private String availableBalance;
    /**
     * authenticationMethod, cardTypeName and cardHolderName are kept as given.
     */
    @DatabaseField(columnName = "authentication_method")
    private String authenticationMethod;
    @DatabaseField(columnName = "card_type")
    private String cardType;
    @DatabaseField(columnName = "card_type_name")
    private String cardTypeName;
    @DatabaseField(columnName = "card_holder_name")
    private String cardHolderName;
    @DatabaseField(columnName = "issuer_country")
    private String issuerCountry;
    /**
     * Written through setTSI and setTVR, whose capitalised names differ from the fields' names,
     * and never read back here.
     */
    @DatabaseField(columnName = "tsi")
    private String tsi;
    @DatabaseField(columnName = "tvr")
    private String tvr;
    /**
     * Raw strings for data elements 90 and 95, stored as given; this class neither builds nor
     * parses them.
     */
    @DatabaseField(columnName = "de90")
    private String de90;
    @DatabaseField(columnName = "de95")
    private String de95;
    /**
     * tradeType and tranactionType are separate int codes whose values are not defined here; a new
     * instance has 0 in both.
     */
    @DatabaseField(columnName = "trade_type")
    private int tradeType;
    /**
     * The column name repeats the field's spelling; renaming the column string points the mapping
     * at a different column.
     */
    @DatabaseField(columnName = "tranaction_type")
    private int tranactionType;
    /**
     * Setter only, like createdOn below; both are persisted but read nowhere in this class.
     */
    @DatabaseField(columnName = "batch_id")
    private long batchId;
    @DatabaseField(columnName = "created_on")
    private long createdOn;
    /**
     * paymentDateEpoch, createdOn and the start and end times are separate longs. None is computed
     * from another here, and an unset one is 0.
     */
    @DatabaseField(columnName = "payment_date_epoch")
    private long paymentDateEpoch;
    @DatabaseField(columnName = "start_time")
    private long startTime;
    @DatabaseField(columnName = "end_time")
    private long endTime;
    /**
     * Stored apart from startTime and endTime. With startTime 1000 and endTime 1350, latency is
     * still whatever setLatency last received, not 350.
     */
    @DatabaseField(columnName = "latency")
    private long latency;
    /**
     * completed, reversed and notified are plain ints, so values outside the documented ones are
     * stored without complaint.
     */
    @DatabaseField(columnName = "completed")
    private int completed;
    @DatabaseField(columnName = "reversed")
    private int reversed;
    @DatabaseField(columnName = "notified")
    private int notified;
    /**
     * Boxed, unlike the other flags, and set to 0 only for instances built with new.
     * setLogStatus(null) is accepted, and unboxing a null getLogStatus() into an int throws
     * NullPointerException.
     */
    @DatabaseField(columnName = "log_status")
    private Integer logStatus = 0;
    private boolean online;
    private boolean loggedOnline;
    /**
     * aidLength is a separate field. Nothing here checks it against aid.length, so callers must
     * keep the two consistent, as in a 7-byte aid with aidLength 7.
     */
    private byte[] aid;
    private int aidLength;
    private byte[] applicationCryptogram;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getProcCode() {
        return procCode;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getCashbackAdditionalAmount() {
        return cashbackAdditionalAmount;
    }

    public void setCashbackAdditionalAmount(String cashbackAdditionalAmount) {
        this.cashbackAdditionalAmount = cashbackAdditionalAmount;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getTransmissionDateTime() {
        return transmissionDateTime;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceRestrictionCode() {
        return serviceRestrictionCode;
    }

    public void setServiceRestrictionCode(String serviceRestrictionCode) {
        this.serviceRestrictionCode = serviceRestrictionCode;
    }

    public void setTrackOneData(String trackOneData) {
        this.trackOneData = trackOneData;
    }

    public String getTrackTwoData() {
        return trackTwoData;
    }

    public void setTrackTwoData(String trackTwoData) {
        this.trackTwoData = trackTwoData;
    }

    public String getPinBlockData() {
        return pinBlockData;
    }

    public void setPinBlockData(String pinBlockData) {
        this.pinBlockData = pinBlockData;
    }

    public String getIccData() {
        return iccData;
    }

    public void setIccData(String iccData) {
        this.iccData = iccData;
    }

    public String getIccResponseData() {
        return iccResponseData;
    }

    public void setIccResponseData(String iccResponseData) {
        this.iccResponseData = iccResponseData;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getPosInputType() {
        return posInputType;
    }

    public void setPosInputType(String posInputType) {
        this.posInputType = posInputType;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getPosPinCaptureCode() {
        return posPinCaptureCode;
    }

    public void setPosPinCaptureCode(String posPinCaptureCode) {
        this.posPinCaptureCode = posPinCaptureCode;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public void setPosDataCode(String posDataCode) {
        this.posDataCode = posDataCode;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAcqInstId() {
        return acqInstId;
    }

    public void setAcqInstId(String acqInstId) {
        this.acqInstId = acqInstId;
    }

    public String getFwdInstId() {
        return fwdInstId;
    }

    public void setFwdInstId(String fwdInstId) {
        this.fwdInstId = fwdInstId;
    }

    public String getMsgReasonCode() {
        return msgReasonCode;
    }

    public void setMsgReasonCode(String msgReasonCode) {
        this.msgReasonCode = msgReasonCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAuthorizationNumber() {
        return authorizationNumber;
    }

    public void setAuthorizationNumber(String authorizationNumber) {
        this.authorizationNumber = authorizationNumber;
    }

    public String getPrinterMsg() {
        return printerMsg;
    }

    public void setPrinterMsg(String printerMsg) {
        this.printerMsg = printerMsg;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setIssuerCountry(String issuerCountry) {
        this.issuerCountry = issuerCountry;
    }

    public void setTSI(String tsi) {
        this.tsi = tsi;
    }

    public void setTVR(String tvr) {
        this.tvr = tvr;
    }

    public String getDe90() {
        return de90;
    }

    public void setDe90(String de90) {
        this.de90 = de90;
    }

    public String getDe95() {
        return de95;
    }

    public void setDe95(String de95) {
        this.de95 = de95;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setTranactionType(int tranactionType) {
        this.tranactionType = tranactionType;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getPaymentDateEpoch() {
        return paymentDateEpoch;
    }

    public void setPaymentDateEpoch(long paymentDateEpoch) {
        this.paymentDateEpoch = paymentDateEpoch;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getReversed() {
        return reversed;
    }

    public void setReversed(int reversed) {
        this.reversed = reversed;
    }

    public void setNotified(int notified) {
        this.notified = notified;
    }

    public Integer getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(Integer logStatus) {
        this.logStatus = logStatus;
    }

    /**
     * The same flag as setOnline, under the name TransactionServiceImpl uses.
     */
    public void setOnLine(boolean online) {
        this.online = online;
    }

    /**
     * Writes the same field as setOnLine; this class has no getter for it.
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setLoggedOnline(boolean loggedOnline) {
        this.loggedOnline = loggedOnline;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to the result alter this object.
     */
    public byte[] getAid() {
        return aid;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array show up here.
     */
    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    /**
     * Does not touch aid; see aidLength.
     */
    public void setAidLength(int aidLength) {
        this.aidLength = aidLength;
    }

    /**
     * Stores the array reference as given, like setAid.
     */
    public void setApplicationCryptogram(byte[] applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }
}
