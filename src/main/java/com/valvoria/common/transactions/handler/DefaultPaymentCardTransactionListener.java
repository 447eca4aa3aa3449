/*
 * Extends the payment-card listener without declaring any callbacks of its own.
 */
package com.valvoria.common.transactions.handler;

public interface DefaultPaymentCardTransactionListener extends PaymentCardTransactionListener {
}
