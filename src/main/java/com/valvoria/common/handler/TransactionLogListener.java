/*
 * Reports a transaction log attempt as a Boolean status or a failure message.
 */
package com.valvoria.common.handler;

public interface TransactionLogListener {
    void onSucess(Boolean status);
    void onFailed(String message);
}
