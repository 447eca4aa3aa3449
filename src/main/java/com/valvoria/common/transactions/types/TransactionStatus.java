/*
 * Possible end states of a transaction, one of four constants.
 */
package com.valvoria.common.transactions.types;

public enum TransactionStatus {
     APPROVED,
     DECLINED,
     NOOP,
    ERROR,
}
