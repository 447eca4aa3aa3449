package com.valvoria.manager.models;

/**
 * The enum provides the values
 * that indicate the status of the receipt print.
 */
public enum PrintReasonCode {
    /**
     * Names must match the common print reason codes for valueOf conversion.
     */
    SUCCESS, NO_TRANSACTION_TO_PRINT, NOT_READY, NOT_INITIALIZED, MISSING_RETRIEVAL_REF_NO, UNKNOWN_ERROR
}
