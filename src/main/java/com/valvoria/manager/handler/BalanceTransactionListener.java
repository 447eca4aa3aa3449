package com.valvoria.manager.handler;

import com.valvoria.common.transactions.models.Balance;
import com.valvoria.common.transactions.models.TransactionResponse;

/**
 * <pre>
 * The interface is a handler class for requesting card balance
 * </pre>
 */

public interface BalanceTransactionListener extends TransactionListener {

    /**
     * <pre> The method gets invoked containing the transaction response obtained from other product </pre>
     *
     * @param transactionResponse the transaction response.
     * @param balance the balance object.
     */
    void onBalanceResponse(TransactionResponse transactionResponse, Balance balance);
}
