/*
 * Immutable, caller-facing copy of a transaction error; only convert creates it, copying the code
 * and description from the common model.
 */
package com.valvoria.manager.models;

/**
 * Caller-side copy of a failed transaction's code and description.
 */
public class TransactionErrorResponse {

    private final String errorCode;
    private final String errorDescription;

    private TransactionErrorResponse(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public static TransactionErrorResponse convert(com.valvoria.common.transactions.models.TransactionErrorResponse errorResponse) {
        // A null errorResponse throws NullPointerException; null fields are copied as null.
        return new TransactionErrorResponse(errorResponse.getErrorCode(), errorResponse.getErrorDescription());
    }
}
