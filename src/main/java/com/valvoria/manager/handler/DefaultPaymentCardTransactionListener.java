package com.valvoria.manager.handler;

/**
 * <pre>
 * The interface is to extended by any class which overrides one or more base transaction handling interface methods.
 * </pre>
 */
public interface DefaultPaymentCardTransactionListener extends PaymentCardTransactionListener {

}
