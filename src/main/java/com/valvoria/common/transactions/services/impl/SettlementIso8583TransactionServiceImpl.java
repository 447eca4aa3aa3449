/*
 * Settles with the acquirer host each batch from findClosedUnsettledBatch whose total count is
 * above zero. For each batch, settleBatch checks the acquirer host and port and sends a settlement
 * with the batch totals and the credit totals. On response "95" it uploads each debit and credit
 * of the batch and then sends the settlement again. A "00" response marks the batch settled, and
 * the last batch's response code is left on the shared TransInfo.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;

import com.valvoria.common.comms.tcp.impl.TcpCommsImpl;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.BatchSummary;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.services.Iso8583TransactionService;
import com.valvoria.common.transactions.services.TransactionService;
import com.valvoria.common.transactions.services.exceptions.SettlementException;
import com.valvoria.common.transactions.types.TransactionReasonCode;
import com.valvoria.common.transactions.types.TransactionStatus;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TimeUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettlementIso8583TransactionServiceImpl implements Iso8583TransactionService {

	private static final Logger LOG = LoggerFactory.getLogger(SettlementIso8583TransactionServiceImpl.class);

	private Context context;

	private KeyService keyService;

	private TransInfo transInfo;

	public SettlementIso8583TransactionServiceImpl(Context context, TransInfo transInfo) {
		this.context = context;
		this.transInfo = transInfo;
	}

	@Override
	public TransInfo process() {
		BatchSummaryDao batchSummaryDao = new BatchSummaryDao(context);
		List<BatchSummary> closedUnsettledBatch = batchSummaryDao.findClosedUnsettledBatch();
		// "21" stays as the result when no batch is sent, for example when the list is empty or
		// every batch has a count of zero.
		transInfo.setResponseCode("21");
		// A SettlementException from any batch is not caught here, so it stops the loop and
		// reaches the caller. Batches settled earlier in the loop keep their status.
		for (BatchSummary batchSummary : closedUnsettledBatch) {
			if (batchSummary.getBatchTotalCount() > 0) { // Only settle batches with transactions
				settleBatch(batchSummary, batchSummaryDao);
			}
		}
		return transInfo;
	}

	private void settleBatch(BatchSummary batchSummary, BatchSummaryDao batchSummaryDao) {
		try {
			long batchNo = batchSummary.getId();
			GlobalData globalData = GlobalData.getInstance();

			// Get Acquiring host configurations
			String acquiringHost = globalData.getAcquirerHost();
			int acquiringPort = globalData.getAcquirerPort();
			int acquirerTimeout = globalData.getAcquirerTimeout();
			boolean acquiringSSL = globalData.getIfAcquirerSSL();

			// Missing configuration fails before any connection is made, and a port of 0 counts as
			// missing.
			if (StringUtil.isEmpty(acquiringHost)) {
				throw new SettlementException(TransactionStatus.ERROR, TransactionReasonCode.MISSING_ACQUIRER_HOST,
						"01", "Missing Acquirer host");
			} else if (acquiringPort == 0) {
				throw new SettlementException(TransactionStatus.ERROR, TransactionReasonCode.MISSING_ACQUIRER_PORT,
						"02", "Missing Acquirer port");
			}

			String mmdd = TimeUtil.getDateMMdd(new Date(batchSummary.getBatchOpenDate()));

			// Use Acquirer host/port to settle
			TcpCommsImpl tcpComms = new TcpCommsImpl(acquiringHost, acquiringPort, acquirerTimeout, acquiringSSL, null);
			TransInfoDao transInfoDao = new TransInfoDao(context);
			// Credits are fetched first because both settlement messages carry their count and
			// their summed amount.
			List<TransInfo> refunds = transInfoDao.findSettledByBatchNo(batchNo, TransInfoDao.CREDITS);
			String responseCode = sendSettlement(batchSummary, refunds, tcpComms);
			if ("95".equalsIgnoreCase(responseCode)) {
				// Batch upload, then the settlement is sent once more
				List<TransInfo> transactions = transInfoDao.findSettledByBatchNo(batchNo, TransInfoDao.DEBITS);
				// Credits are appended after the debits so the upload covers every transaction of
				// the batch.
				transactions.addAll(refunds);
				for (TransInfo transaction : transactions) {
					Iso8583Requests.doBatchUpload(context, transaction, tcpComms);
				}
				responseCode = sendSettlement(batchSummary, refunds, tcpComms);
			}
			// Any code other than "00", including a second "95", leaves the batch's settlement
			// status unchanged.
			if ("00".equalsIgnoreCase(responseCode)) {
				batchSummary.setSettlementStatus(1); // 1 = settled
				batchSummaryDao.createOrUpdate(batchSummary);
			}
			transInfo.setResponseCode(responseCode);
		} catch (SettlementException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, such as a network or database error, are wrapped with the generic
			// error code and the original message.
			throw new SettlementException(TransactionStatus.ERROR, TransactionReasonCode.UNKNOWN_ERROR,
					TransactionService.GENERIC_ERROR_CODE,
					"Unknown error occurred during settlement: " + e.getMessage());
		}
	}

	/**
	 * Sends the batch id, the batch total amount, the refund total from
	 * TransInfoDao.getTotalAmount, and the batch and refund counts as strings. The returned
	 * response code decides the next step in settleBatch.
	 */
	private String sendSettlement(BatchSummary batchSummary, List<TransInfo> refunds, TcpCommsImpl tcpComms)
			throws Exception {
		return Iso8583Requests.doSettlement(context, batchSummary.getId(), batchSummary.getBatchTotalAmount(),
				TransInfoDao.getTotalAmount(refunds), String.valueOf(batchSummary.getBatchTotalCount()),
				String.valueOf(refunds.size()), tcpComms);
	}
}
