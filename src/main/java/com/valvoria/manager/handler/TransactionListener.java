package com.valvoria.manager.handler;

import com.valvoria.manager.models.TransactionErrorResponse;
import com.valvoria.manager.models.TransactionResponse;

/**
 * <pre>
 * The interface is to be extended by any class which overrides one or more base transaction handling interface methods.
 * </pre>
 */

public interface TransactionListener {

    /**
     * <pre>The method gets invoked when the transaction is started</pre>
     */
    void onStart(boolean transactionResponse);

    /**
     * <pre>The method gets invoked when the transaction execution is failed</pre>
     *
     * @param transactionErrorResponse the transaction error response object.
     */
    void onFailed(TransactionErrorResponse transactionErrorResponse);

    /**
     * <pre>The method gets invoked when the transaction is performed</pre>
     *
     * @param transactionResponse the transaction response.
     */
    void onSucess(TransactionResponse transactionResponse);

    /**
     * <pre>The method gets invoked when the transaction is stopped</pre>
     */
    void onStop(boolean transactionResponse);
}
