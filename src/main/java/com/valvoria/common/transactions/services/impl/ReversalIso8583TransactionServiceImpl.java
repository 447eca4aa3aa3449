/*
 * Reverses a transaction, as postprocess calls it when the result could not be stored. process
 * finds or creates the ReversalInfo row for the transaction's retrieval reference number and
 * writes the transaction row with its latency. It then sends the reversal over a TCP connection
 * built from the CTMS settings. Finally it stores the reversal's response and marks the
 * transaction reversed and completed. Every failure is only logged, and the TransInfo passed in is
 * returned.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;

import com.valvoria.common.comms.tcp.impl.TcpCommsImpl;
import com.valvoria.common.transactions.dao.ReversalInfoDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.ReversalInfo;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.services.Iso8583TransactionService;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TimeUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReversalIso8583TransactionServiceImpl implements Iso8583TransactionService {
	private static final Logger LOG = LoggerFactory.getLogger(ReversalIso8583TransactionServiceImpl.class);

	private Context context;
	private TransInfo transInfo;


	public ReversalIso8583TransactionServiceImpl(Context context, TransInfo transInfo) {
		this.context = context;
		this.transInfo = transInfo;
	}

	@Override
	public TransInfo process() {
		try {
			GlobalData globalData = GlobalData.getInstance();
			String referenceNumber = transInfo.getReferenceNumber();

			ReversalInfoDao reversalInfoDao = new ReversalInfoDao(context);
			ReversalInfo reversalInfo = reversalInfoDao.findByRetRefNo(referenceNumber);

			// Passed to doReversal; set only when an existing reversal row already has a retry
			// count above zero.
			boolean doSingnalReverse = false;
			if (reversalInfo == null) {
				// First attempt: a reversal record is built from the transaction with the fixed
				// code "4021" and saved with its start time, which later gives the reversal
				// latency.
				reversalInfo = IsoMessageUtil.createReversalInfo(transInfo, "4021");
				reversalInfo.setCreatedOn(TimeUtil.getTimeInEpoch(new Date(System.currentTimeMillis())));
				reversalInfo.setStartTime(System.currentTimeMillis());
				reversalInfoDao.create(reversalInfo);
			} else {
				int retryNo = reversalInfo.getRetryNo();
				if (retryNo > 0) {
					doSingnalReverse = true;
				}
				// An existing row has its retry count written back with the value just read.
				reversalInfoDao.updateRetryByRetRefNo(referenceNumber, retryNo);
			}

			transInfo.setEndTime(System.currentTimeMillis());
			long latency = transInfo.getEndTime() - transInfo.getStartTime();
			transInfo.setLatency(latency);

			// Update failed transInfo
			TransInfoDao transInfoDao = new TransInfoDao(context);
			// Writes the current response code, a blank authorization number and a blank printer
			// message, and 91 in the completed slot.
			transInfoDao.updateResponseCodeAuthNumCompletedByRetRefNo(transInfo.getReferenceNumber(),
					transInfo.getResponseCode(), "", "", 91, transInfo.getLatency());

			TcpCommsImpl tcpComms = new TcpCommsImpl(globalData.getCTMSIP(), globalData.getCTMSPort(),
					globalData.getCTMSTimeout(), globalData.getIfCTMSSSL(), null);
			// If doReversal throws, the steps below are skipped, so neither the reversal result
			// nor the reversed flag is stored.
			String responseCode = Iso8583Requests.doReversal(context, reversalInfo, doSingnalReverse, tcpComms);
			reversalInfo.setEndTime(System.currentTimeMillis());
			latency = reversalInfo.getEndTime() - reversalInfo.getStartTime();
			reversalInfo.setLatency(latency);
			reversalInfo.setResponseCode(StringUtil.isEmpty(responseCode) ? "" : responseCode);
			reversalInfo.setCompleted(1);
			reversalInfoDao.updateResponseCodeCompletionByRetRefNo(reversalInfo.getRetRefNo(),
					reversalInfo.getResponseCode(), reversalInfo.getCompleted(), reversalInfo.getLatency());

			transInfo.setReversed(1);
			transInfo.setCompleted(1);
			transInfoDao.updateReversalCompletionByRetRefNo(transInfo.getReferenceNumber(), transInfo.getReversed(),
					transInfo.getCompleted());

		} catch (Exception e) {
			LOG.error("Unknown error occured", e);
		}
		return transInfo;
	}

}
