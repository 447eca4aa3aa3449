/*
 * Stores one reversal as an ORMLite row: a string copy of each data element a resend needs, plus
 * counters and flags for the exchange with the host. ReversalInfoDao reads rows by ret_ref_no and
 * rewrites retry_no, notified, response_code, completed and latency with raw SQL, so those column
 * names must stay in step with its statements. Fields are plain values with no checks. On a new
 * instance the int and long columns start at 0 and the strings at null. Being Serializable, an
 * instance is written whole by Java serialization, every field included.
 */
package com.valvoria.common.transactions.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The reversal of one TransInfo (ORMLite entity, table tbl_reversal_info), keyed by the original's
 * retrieval reference number. msgType is the original's message type, which the reversal's field 90
 * carries; retry_no counts the sends after the first; completed is 1 once the host answered.
 */
@DatabaseTable(tableName = "tbl_reversal_info")
public class ReversalInfo implements Serializable {

    /**
     * Assigned by the database on create; there is no accessor, and the DAO never looks rows up by
     * it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;
    /**
     * The lookup key for every DAO query and update, yet not marked unique or indexed. Two
     * reversals for one reference can therefore coexist, and both receive each update.
     */
    @DatabaseField(columnName = "ret_ref_no")
    private String retRefNo;
    @DatabaseField(columnName = "msg_type")
    private String msgType;
    @DatabaseField(columnName = "proc_code")
    private String procCode;
    /**
     * cardNo, amt, stan and the date and time strings are copied verbatim; nothing here pads or
     * parses them.
     */
    @DatabaseField(columnName = "card_no")
    private String cardNo;
    @DatabaseField(columnName = "amt")
    private String amt;
    @DatabaseField(columnName = "transmission_date_time")
    private String transmissionDateTime;
    @DatabaseField(columnName = "stan")
    private String stan;
    @DatabaseField(columnName = "local_time")
    private String localTime;
    @DatabaseField(columnName = "local_date")
    private String localDate;
    @DatabaseField(columnName = "exp_date")
    private String expDate;
    @DatabaseField(columnName = "merch_type")
    private String merchType;
    @DatabaseField(columnName = "pos_entry_mode")
    private String posEntryMode;
    @DatabaseField(columnName = "card_sequence_no")
    private String cardSequenceNo;
    @DatabaseField(columnName = "pos_condition_code")
    private String posConditionCode;
    @DatabaseField(columnName = "pos_pin_capture_code")
    private String posPinCaptureCode;
    @DatabaseField(columnName = "surcharge")
    private String surcharge;
    @DatabaseField(columnName = "acq_inst_id")
    private String acqInstId;
    @DatabaseField(columnName = "fwd_inst_id")
    private String fwdInstId;
    /**
     * Stored as its own column next to cardNo and expDate; nothing here keeps the three consistent
     * with one another.
     */
    @DatabaseField(columnName = "track2")
    private String track2;
    @DatabaseField(columnName = "service_restriction_code")
    private String serviceRestrictionCode;
    @DatabaseField(columnName = "terminal_id")
    private String terminalId;
    @DatabaseField(columnName = "merchant_id")
    private String merchantId;
    @DatabaseField(columnName = "merchant_loc")
    private String merchantLoc;
    @DatabaseField(columnName = "currency_code")
    private String currencyCode;
    @DatabaseField(columnName = "msg_reason_code")
    private String msgReasonCode;
    @DatabaseField(columnName = "pos_data_code")
    private String posDataCode;
    /**
     * Null on a new instance. ReversalInfoDao writes it only together with completed and latency,
     * in one statement, so the three change at once.
     */
    @DatabaseField(columnName = "response_code")
    private String responseCode;
    /**
     * Starts at 0. updateRetryByRetRefNo writes the caller's count plus one straight to the row,
     * so an instance loaded before that call still shows the old value. Example: loaded with 2,
     * the DAO stores 3, and this field stays 2.
     */
    @DatabaseField(columnName = "retry_no")
    private int retryNo;
    /**
     * Written through setNotified or the DAO's notification update; this class has no getter for
     * it.
     */
    @DatabaseField(columnName = "notified")
    private int notified;
    /**
     * In the row, only the DAO's completion update changes it; setCompleted alone alters just this
     * instance until the row is written.
     */
    @DatabaseField(columnName = "completed")
    private int completed;
    /**
     * Compared against findOlderThanDate's cutoff. A row saved without setCreatedOn keeps 0 and so
     * counts as older than any positive cutoff; for example, a cutoff of 1000 gives 0 < 1000.
     */
    @DatabaseField(columnName = "created_on")
    private long createdOn;
    /**
     * startTime, endTime and latency are separate columns. Nothing here derives latency from the
     * two times, so each needs its own setter call.
     */
    @DatabaseField(columnName = "start_time")
    private long startTime;
    @DatabaseField(columnName = "end_time")
    private long endTime;
    @DatabaseField(columnName = "latency")
    private long latency;

    public String getRetRefNo() {
        return retRefNo;
    }

    public void setRetRefNo(String retRefNo) {
        this.retRefNo = retRefNo;
    }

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getTransmissionDateTime() {
        return transmissionDateTime;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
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

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getMerchType() {
        return merchType;
    }

    public void setMerchType(String merchType) {
        this.merchType = merchType;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getCardSequenceNo() {
        return cardSequenceNo;
    }

    public void setCardSequenceNo(String cardSequenceNo) {
        this.cardSequenceNo = cardSequenceNo;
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

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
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

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getServiceRestrictionCode() {
        return serviceRestrictionCode;
    }

    public void setServiceRestrictionCode(String serviceRestrictionCode) {
        this.serviceRestrictionCode = serviceRestrictionCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantLoc() {
        return merchantLoc;
    }

    public void setMerchantLoc(String merchantLoc) {
        this.merchantLoc = merchantLoc;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getMsgReasonCode() {
        return msgReasonCode;
    }

    public void setMsgReasonCode(String msgReasonCode) {
        this.msgReasonCode = msgReasonCode;
    }

    public String getPosDataCode() {
        return posDataCode;
    }

    public void setPosDataCode(String posDataCode) {
        this.posDataCode = posDataCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public int getRetryNo() {
        return retryNo;
    }

    public void setRetryNo(int retryNo) {
        this.retryNo = retryNo;
    }

    public void setNotified(int notified) {
        this.notified = notified;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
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

    /**
     * Changes this instance only. The latency column also changes through the DAO's completion
     * update, which does not refresh an instance already loaded.
     */
    public void setLatency(long latency) {
        this.latency = latency;
    }
}
