/*
 * Enumerates nine transaction task kinds as plain constants with no fields or methods.
 */
package com.valvoria.common.models;

/**
 * TransactionTaskType
 */
public enum TransactionTaskType {
    SALE,
    PRE_AUTH,
    SALE_COMEPLETION,
    CARD_VERIFICATION,
    BALANCE,
    REFUND,
    CASH_BACK,
    CASH_ADVANCE,
    SETTLEMENT
}
