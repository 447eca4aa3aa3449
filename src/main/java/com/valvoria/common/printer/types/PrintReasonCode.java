/*
 * Why a print ended: success, or one of five failure reasons.
 */
package com.valvoria.common.printer.types;

public enum PrintReasonCode {
    SUCCESS,
    NO_TRANSACTION_TO_PRINT,
    NOT_READY,
    NOT_INITIALIZED,
    MISSING_RETRIEVAL_REF_NO,
    UNKNOWN_ERROR
}
