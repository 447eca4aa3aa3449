/*
 * Contract for one ISO 8583 exchange: process runs it and returns the resulting TransInfo.
 */
package com.valvoria.common.transactions.services;

import com.valvoria.common.transactions.models.TransInfo;

public interface Iso8583TransactionService {
	TransInfo process();
}
