/*
 * Describes one transaction from the merchant side: reference number, amount, card type, currency,
 * masked card number, merchant details, response code, terminal and transmission time. It is a
 * plain JSON bean with only the default constructor. Every field is null until a setter or Gson
 * fills it, and no accessor checks or converts values.
 */
package com.valvoria.common.models.log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the terminal models, it does not implement Serializable, so Java serialization of an
 * object that holds one fails with NotSerializableException.
 */
public class TransactionLogMerchant {

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("retRefNo")
	private String retRefNo;

	/**
	 * The amount comes in and goes out as text under the key amt; no parsing, scaling or currency
	 * handling is applied here.
	 */
	@Expose
	@SerializedName("amt")
	private String amt;

	@Expose
	@SerializedName("cardTypeName")
	private String cardTypeName;

	@Expose
	@SerializedName("currencyCode")
	private String currencyCode;

	/**
	 * Stores whatever PAN string it is given; this class does not apply any masking itself.
	 */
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
	@SerializedName("merchantName")
	private String merchantName;

	@Expose
	@SerializedName("responseCode")
	private String responseCode;

	@Expose
	@SerializedName("terminalId")
	private String terminalId;
	
	/**
	 * Kept as a String, so its format depends on whoever sets it; nothing here parses it into a
	 * date.
	 */
	@Expose
	@SerializedName("transmissionDateTime")
	private String transmissionDateTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRetRefNo() {
		return retRefNo;
	}

	public void setRetRefNo(String retRefNo) {
		this.retRefNo = retRefNo;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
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

	public String getMerchantExtId() {
		return merchantExtId;
	}

	public void setMerchantExtId(String merchantExtId) {
		this.merchantExtId = merchantExtId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTransmissionDateTime() {
		return transmissionDateTime;
	}

	public void setTransmissionDateTime(String transmissionDateTime) {
		this.transmissionDateTime = transmissionDateTime;
	}
}
