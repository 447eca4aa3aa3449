/*
 * Holds an error code and a description that never change after construction. The nested Builder
 * gathers them step by step and then hands them to the constructor.
 */
package com.valvoria.common.transactions.models;

/**
 * A failed transaction as reported to a TransactionListener: a code (a TransactionReasonCode name
 * or a host response code) and a description.
 */
public class TransactionErrorResponse {

    private final String errorCode;
    private final String errorDescription;

    public TransactionErrorResponse(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Unset fields stay null, so build() with no setters called gives a response with a null code
     * and description. Each build() makes a new object from the current values, so one builder can
     * yield several.
     */
    public static class Builder {
        private String errorCode;
        private String errorDescription;

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
            return this;
        }

        public TransactionErrorResponse build() {
            return new TransactionErrorResponse(errorCode, errorDescription);
        }
    }
}
