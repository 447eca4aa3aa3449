/*
 * Read-only snapshot of a TransInfo record for callers: the constructor copies each value once and
 * getters expose them, with no setters. Several values are renamed on the way, such as the message
 * type becoming paymentType, the response code statusCode, the reference number
 * transactionReference and the merchant location merchantAddress. The only derived value is
 * issuerBin; the full card number itself is never kept. Because field references are copied at
 * construction, later changes to the TransInfo do not show up here.
 */
package com.valvoria.common.transactions.models;

public class TransactionDetails {

    private String paymentType;
    private String amount;
    private String merchantName;
    private String merchantAddress;
    private String merchantId;
    private String procCode;
    private String statusCode;
    private String stan;
    private String maskedPan;
    /**
     * Holds either the first six characters of the card number or six asterisks, never more of the
     * card number.
     */
    private String issuerBin;
    private String cardTypeName;
    private String transactionReference;
    private String transactionDateTime;
    private String cardHolderName;
    private String accountType;
    private String expiryDate;
    private String authNumber;
    private String authenticationMethod;

    /**
     * transInfo must not be null; a null argument fails with NullPointerException on the first
     * getter call.
     */
    public TransactionDetails(TransInfo transInfo) {
        this.paymentType = transInfo.getMsgType();
        this.amount = transInfo.getAmount();
        this.merchantName = transInfo.getMerchantName();
        this.merchantAddress = transInfo.getMerchantLocation();
        this.merchantId = transInfo.getMerchantId();
        this.procCode = transInfo.getProcCode();
        this.statusCode = transInfo.getResponseCode();
        this.stan = transInfo.getStan();
        this.maskedPan = transInfo.getMaskedPan();
        // The BIN is taken from the full card number when the masked PAN is present and the
        // card number is non-null and at least 6 characters long. Otherwise six asterisks are
        // used instead.
        String cardNumber = transInfo.getCardNumber();
        // Only the masked PAN's presence is checked, not its content. For example, card number
        // "1234567890123456" with any non-null masked PAN gives "123456"; a null masked PAN, or a
        // five-character card number, gives "******".
        this.issuerBin = transInfo.getMaskedPan() != null && cardNumber != null && cardNumber.length() >= 6
                ? cardNumber.substring(0, 6) : "******";
        this.cardTypeName = transInfo.getCardTypeName();
        this.transactionReference = transInfo.getReferenceNumber();
        this.transactionDateTime = transInfo.getTransmissionDateTime();
        this.cardHolderName = transInfo.getCardHolderName();
        this.accountType = transInfo.getAccountType();
        this.expiryDate = transInfo.getExpiryDate();
        this.authNumber = transInfo.getAuthorizationNumber();
        this.authenticationMethod = transInfo.getAuthenticationMethod();
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getAmount() {
        return amount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStan() {
        return stan;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getIssuerBin() {
        return issuerBin;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAuthNumber() {
        return authNumber;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }
}
