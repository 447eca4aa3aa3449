/*
 * Unchecked exception for transaction failures, carrying a message and, in the second constructor,
 * the underlying cause.
 */
package com.valvoria.common.transactions.exceptions;

public class TransactionException extends RuntimeException {

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(String message, Throwable e) {
        super(message, e);
    }
}
