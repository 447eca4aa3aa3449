/*
 * Two-valued overall outcome of a card reader operation: successful or error.
 */
package com.valvoria.common.emv.card.types;

public enum CardReaderStatus {
    SUCCESSFUL,
    ERROR
}
