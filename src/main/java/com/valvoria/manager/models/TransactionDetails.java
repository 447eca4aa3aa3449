/*
 * Holds a read-only snapshot of one card transaction's descriptive fields for the manager layer,
 * copied from the common-package TransactionDetails. Both static convert factories end at the
 * private constructor, which copies all eighteen string fields through their getters. The
 * TransInfo overload first wraps the TransInfo in a common-package TransactionDetails so that the
 * same copy path is reused. There are no setters, so the values are fixed once the object is
 * built, and toString renders every field.
 */
package com.valvoria.manager.models;

import com.valvoria.common.transactions.models.TransInfo;

public class TransactionDetails {

    /**
     * All fields are strings taken verbatim from the source object and none is parsed or validated
     * here, so amount and transactionDateTime keep whatever format the source produced.
     */
    private String paymentType;
    private String amount;
    private String merchantName;
    private String merchantAddress;
    private String merchantId;
    private String procCode;
    private String statusCode;
    private String stan;
    private String maskedPan;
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
     * Private, so instances come only from the convert factories. A null argument fails with
     * NullPointerException on the first getter call, and null fields in the source are copied
     * through as null.
     */
    private TransactionDetails(com.valvoria.common.transactions.models.TransactionDetails transactionDetails) {
        this.paymentType = transactionDetails.getPaymentType();
        this.amount = transactionDetails.getAmount();
        this.merchantName = transactionDetails.getMerchantName();
        this.merchantAddress = transactionDetails.getMerchantAddress();
        this.merchantId = transactionDetails.getMerchantId();
        this.procCode = transactionDetails.getProcCode();
        this.statusCode = transactionDetails.getStatusCode();
        this.stan = transactionDetails.getStan();
        this.maskedPan = transactionDetails.getMaskedPan();
        this.issuerBin = transactionDetails.getIssuerBin();
        this.cardTypeName = transactionDetails.getCardTypeName();
        this.transactionReference = transactionDetails.getTransactionReference();
        this.transactionDateTime = transactionDetails.getTransactionDateTime();
        this.cardHolderName = transactionDetails.getCardHolderName();
        this.accountType = transactionDetails.getAccountType();
        this.expiryDate = transactionDetails.getExpiryDate();
        this.authNumber = transactionDetails.getAuthNumber();
        this.authenticationMethod = transactionDetails.getAuthenticationMethod();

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

    /**
     * Public entry for an existing common-package object; it behaves exactly like the constructor,
     * including its null handling.
     */
    public static TransactionDetails convert(com.valvoria.common.transactions.models.TransactionDetails transactionDetails) {
        return new TransactionDetails(transactionDetails);
    }

    /**
     * Two-step conversion: the common-package TransactionDetails constructor builds an object from
     * the TransInfo, then every field is copied from it. Whatever that constructor produces for a
     * field is what ends up here.
     */
    public static TransactionDetails convert(TransInfo transInfo) {
        com.valvoria.common.transactions.models.TransactionDetails transactionDetails = new com.valvoria.common.transactions.models.TransactionDetails(transInfo);
        return new TransactionDetails(transactionDetails);
    }

    /**
     * Lists the fields in a different order from their declaration, with transactionReference
     * before issuerBin and transactionDateTime last. A null field prints as the text null inside
     * the quotes, for example amount='null'.
     */
    @Override
    public String toString() {
        return "TransactionDetails{" +
                "paymentType='" + paymentType + '\'' +
                ", amount='" + amount + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", merchantAddress='" + merchantAddress + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", procCode='" + procCode + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", stan='" + stan + '\'' +
                ", transactionReference='" + transactionReference + '\'' +
                ", issuerBin='" + issuerBin + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", cardTypeName='" + cardTypeName + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", authNumber='" + authNumber + '\'' +
                ", authenticationMethod='" + authenticationMethod + '\'' +
                ", transactionDateTime='" + transactionDateTime + '\'' +
                '}';
    }
}
