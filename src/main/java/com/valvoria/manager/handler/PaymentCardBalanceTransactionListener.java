package com.valvoria.manager.handler;

import com.valvoria.manager.models.Balance;
import com.valvoria.manager.models.TransactionResponse;

/**
 * <pre>
 * The interface is a handler class for requesting card balance
 * </pre>
 */

public interface PaymentCardBalanceTransactionListener extends PaymentCardTransactionListener {

    /**
     * <pre> The method gets invoked containing the transaction response obtained from other product </pre>
     *
     * @param transactionResponse the transaction response.
     * @param balance             the balance object.
     */
    void onBalanceResponse(TransactionResponse transactionResponse, Balance balance);
}
