package com.valvoria.manager.handler;

/**
 * <pre>
 * The interface is to be extended by any class which overrides one or more base transaction handling interface methods.
 * </pre>
 */

public interface DefaultTransactionListener extends TransactionListener {

}
