/*
 * Result object handed to listeners, holding a status, a reason code, an error code and an error
 * description, plus optionally a balance or transaction details. All three constructors set the
 * four core fields; one adds a Balance and one adds TransactionDetails. None sets both, so at most
 * one of the two optional fields is non-null in any instance.
 */
package com.valvoria.common.transactions.models;

import com.valvoria.common.transactions.types.TransactionReasonCode;
import com.valvoria.common.transactions.types.TransactionStatus;

public class TransactionResponse {

    /**
     * Fields are protected with no setters, so only subclasses or code in the same package can
     * change them after construction.
     */
    protected TransactionStatus transactionStatus;

    protected Balance balance;

    protected TransactionReasonCode transactionReasonCode;

    protected String errorCode;

    protected String errorDescription;

    protected TransactionDetails transactionDetails;

    /**
     * Leaves both balance and transactionDetails null, so getBalance and getTransactionDetails
     * return null.
     */
    public TransactionResponse(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription) {
        this.transactionStatus = transactionStatus;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Sets the balance and leaves transactionDetails null; getBalance is the way to read it back.
     */
    public TransactionResponse(TransactionStatus transactionStatus, Balance balance, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription) {
        this.transactionStatus = transactionStatus;
        this.balance = balance;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Sets transactionDetails and leaves balance null.
     */
    public TransactionResponse(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription, TransactionDetails transactionDetails) {
        this.transactionStatus = transactionStatus;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.transactionDetails = transactionDetails;
    }

    public TransactionStatus getTransactionStatus(){
        return transactionStatus;
    }

    public Balance getBalance() {
        return balance;
    }

    public TransactionReasonCode getTransactionReasonCode() {
        return transactionReasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }
}
