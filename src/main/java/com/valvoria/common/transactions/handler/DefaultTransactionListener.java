/*
 * Extends TransactionListener without declaring any further callbacks of its own.
 */
package com.valvoria.common.transactions.handler;

public interface DefaultTransactionListener extends TransactionListener {
}
