/*
 * Outcome of a transaction for the manager layer: status, reason code, error code and description,
 * plus either a balance or transaction details. The static getTransactionResponse turns a
 * common-package response into this form. It picks a constructor by which optional payload is
 * present and maps both enums by constant name. The fields are protected, so subclasses can read
 * and set them directly.
 */
package com.valvoria.manager.models;

public class TransactionResponse {
    protected TransactionStatus transactionStatus;
    protected Balance balance;
    protected TransactionReasonCode transactionReasonCode;
    protected String errorCode;
    protected String errorDescription;
    protected TransactionDetails transactionDetails;

    /**
     * Used when neither payload is present; balance and transactionDetails stay null.
     */
    public TransactionResponse(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription) {
        this.transactionStatus = transactionStatus;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Balance variant; transactionDetails stays null.
     */
    public TransactionResponse(TransactionStatus transactionStatus, Balance balance, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription) {
        this.transactionStatus = transactionStatus;
        this.balance = balance;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Details variant; balance stays null, so none of the three constructors fills both payloads.
     */
    public TransactionResponse(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode, String errorCode, String errorDescription, TransactionDetails transactionDetails) {
        this.transactionStatus = transactionStatus;
        this.transactionReasonCode = transactionReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.transactionDetails = transactionDetails;
    }

    public TransactionStatus getTransactionStatus() {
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

    /**
     * Balance wins over details. For example, a source with both balance and details set takes the
     * first branch only, and getTransactionDetails on the result returns null. A null status or
     * reason code in the source throws NullPointerException, and a constant name missing from this
     * package's enums throws IllegalArgumentException.
     */
    public static TransactionResponse getTransactionResponse(com.valvoria.common.transactions.models.TransactionResponse transactionResponse) {
        if (transactionResponse.getBalance() != null) {
            return new TransactionResponse(TransactionStatus.valueOf(transactionResponse.getTransactionStatus().name()),
                    Balance.convert(transactionResponse.getBalance()),
                    TransactionReasonCode.valueOf(transactionResponse.getTransactionReasonCode().name()),
                    transactionResponse.getErrorCode(),
                    transactionResponse.getErrorDescription());
        } else if (transactionResponse.getTransactionDetails() != null) {
            // Reached only when balance is null; the details are copied through
            // TransactionDetails.convert.
            return new TransactionResponse(TransactionStatus.valueOf(transactionResponse.getTransactionStatus().name()),
                    TransactionReasonCode.valueOf(transactionResponse.getTransactionReasonCode().name()),
                    transactionResponse.getErrorCode(),
                    transactionResponse.getErrorDescription(),
                    TransactionDetails.convert(transactionResponse.getTransactionDetails()));
        } else {
            // Neither payload is present, so both balance and transactionDetails in the result are
            // null.
            return new TransactionResponse(TransactionStatus.valueOf(transactionResponse.getTransactionStatus().name()),
                    TransactionReasonCode.valueOf(transactionResponse.getTransactionReasonCode().name()),
                    transactionResponse.getErrorCode(),
                    transactionResponse.getErrorDescription());
        }
    }
}
