/*
 * Reason codes a card reader operation can end with, covering connection results, success,
 * timeout, user cancel, unsupported card types and reader failures.
 */
package com.valvoria.common.emv.card.types;

public enum CardReaderReasonCode {
    CONNECTED,
    CONNECT_FAIL,
    SUCCESSFUL,
    PIN_PAD_NOT_CONNECTED,
    UNKNOWN_CARD_READ_OPERATION,
    CARD_READ_FAIL,
    DETECTED_CARD_COLLISION,
    MAGSTRIPE_CARD_READ_SUCCESS_ENCRYPT_FAIL,
    READ_CARD_TIMEOUT,
    USER_CANCEL,
    UNKNOWN_ERROR,
    CARD_READER_FAILURE,
    CARD_TYPE_NOT_SUPPORTED,
    MAGSTRIPE_NOT_SUPPORTED
}
