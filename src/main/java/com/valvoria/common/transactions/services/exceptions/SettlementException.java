/*
 * Unchecked exception that carries a settlement failure as structured data: a TransactionStatus, a
 * TransactionReasonCode, an error code and a description. The description also becomes the
 * exception message. The second constructor also keeps the underlying cause.
 */
package com.valvoria.common.transactions.services.exceptions;

import com.valvoria.common.transactions.types.TransactionReasonCode;
import com.valvoria.common.transactions.types.TransactionStatus;

/**
 * Extending RuntimeException lets settleBatch throw it out through process without a throws
 * clause, so callers of the settlement service must catch it themselves.
 */
public class SettlementException extends RuntimeException {
	private TransactionStatus transactionStatus;
	private TransactionReasonCode transactionReasonCode;
	/**
	 * A short code: "01" for a missing acquirer host, "02" for a missing port, or
	 * TransactionService.GENERIC_ERROR_CODE for unexpected failures, as the settlement service
	 * throws them.
	 */
	private String errorCode;
	private String errorDescription;

	public SettlementException(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode,
                               String errorCode, String errorDescription) {
		super(errorDescription);
		this.transactionStatus = transactionStatus;
		this.transactionReasonCode = transactionReasonCode;
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public SettlementException(TransactionStatus transactionStatus, TransactionReasonCode transactionReasonCode,
                               String errorCode, String errorDescription, Throwable cause) {
		super(errorDescription, cause);
		this.transactionStatus = transactionStatus;
		this.transactionReasonCode = transactionReasonCode;
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public TransactionStatus getTransactionStatus() {
		return transactionStatus;
	}

	public TransactionReasonCode getTransactionReasonCode() {
		return transactionReasonCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
