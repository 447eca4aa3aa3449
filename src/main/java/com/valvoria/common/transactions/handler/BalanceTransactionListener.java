/*
 * Transaction listener that additionally receives the Balance delivered alongside a
 * TransactionResponse through onBalanceResponse.
 */
package com.valvoria.common.transactions.handler;

import com.valvoria.common.transactions.models.Balance;
import com.valvoria.common.transactions.models.TransactionResponse;

public interface BalanceTransactionListener extends TransactionListener {

    void onBalanceResponse(TransactionResponse transactionResponse, Balance balance);
}
