/*
 * Declares the terminal's transaction operations, one method per transaction kind, and each method
 * is handed a TransactionListener. Settlement is the only operation that takes no
 * TransactionParameter.
 */
package com.valvoria.common.transactions.services;

import com.valvoria.common.transactions.handler.TransactionListener;
import com.valvoria.common.transactions.models.TransactionParameter;

public interface TransactionService {
	/**
	 * Error code the settlement service puts on a SettlementException when it wraps an unexpected
	 * exception, so callers can tell it apart from the specific configuration codes.
	 */
	public static final String GENERIC_ERROR_CODE = "9999";

	void doSale(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doPreAuth(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doSaleCompletion(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doRefund(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doBalance(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doCashBack(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doCardVerification(TransactionParameter transactionParameter, TransactionListener transactionListener);

	void doSettlement(TransactionListener transactionListener);

	void doCashAdvance(TransactionParameter transactionParameter, TransactionListener transactionListener);

}
