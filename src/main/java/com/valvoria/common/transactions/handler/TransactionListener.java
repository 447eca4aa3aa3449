/*
 * Callback contract for a transaction: success and failure each receive their own response object,
 * while start and stop report only a boolean done flag.
 */
package com.valvoria.common.transactions.handler;

import com.valvoria.common.transactions.models.TransactionErrorResponse;
import com.valvoria.common.transactions.models.TransactionResponse;

public interface TransactionListener {

    void onSucess(TransactionResponse transactionResponse);

    void onFailed(TransactionErrorResponse transactionErrorResponse);

    void onStart(boolean done);

    void onStop(boolean done);
}
