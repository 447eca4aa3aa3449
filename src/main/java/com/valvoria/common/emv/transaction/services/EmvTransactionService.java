/*
 * Runs a chip transaction for a given task type and exposes a TransInfo; the int constants give
 * transaction type codes and PIN length bounds, both of which are set to 4.
 */
package com.valvoria.common.emv.transaction.services;

import com.valvoria.common.models.TransactionTaskType;
import com.valvoria.common.transactions.models.TransInfo;

public interface EmvTransactionService {

    int SALE = 0x00;
    int AUTH = 0x01;
    int CASH_ADVANCE = 0x01;
    int CASH_BACK = 0x9;
    int REFUND = 0x20;
    int BALANCE = 0x31;
    int REVERSAL = 0x61;
    int CARD_VERIFICATION = 0x99;

    int MIN_PIN_LENGTH = 4;
    int MAX_PIN_LENGTH = 4;


    void processChipTransaction(final TransactionTaskType transactionTaskType);

    TransInfo getTransInfo();
}
