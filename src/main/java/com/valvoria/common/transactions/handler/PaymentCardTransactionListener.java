/*
 * Extends TransactionListener without declaring any callbacks of its own.
 */
package com.valvoria.common.transactions.handler;

public interface PaymentCardTransactionListener extends TransactionListener {
}
