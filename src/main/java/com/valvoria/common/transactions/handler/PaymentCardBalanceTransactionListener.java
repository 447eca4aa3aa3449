/*
 * Payment-card listener with one extra callback that hands over the TransactionResponse together
 * with its Balance object.
 */
package com.valvoria.common.transactions.handler;

import com.valvoria.common.transactions.models.Balance;
import com.valvoria.common.transactions.models.TransactionResponse;

public interface PaymentCardBalanceTransactionListener extends PaymentCardTransactionListener {

    void onBalanceResponse(TransactionResponse transactionResponse, Balance balance);
}
