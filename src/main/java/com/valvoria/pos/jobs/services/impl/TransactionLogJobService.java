/*
 * Exposes ATransactionLogJobService unchanged as this device's concrete transaction-log job
 * service.
 */
package com.valvoria.pos.jobs.services.impl;

import com.valvoria.common.jobs.services.impl.ATransactionLogJobService;

public class TransactionLogJobService extends ATransactionLogJobService {
}
