/*
 * Shared base for ISO 8583 services that store a transaction before sending it and update it
 * afterwards. Subclasses call preprocess first: it fills the derived request fields on the shared
 * TransInfo, makes sure a current batch exists and inserts the record. After the host exchange
 * they call postprocess, which records the outcome by reference number. If that final store fails,
 * postprocess marks the transaction incomplete and runs a reversal.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;

import com.valvoria.common.transactions.dao.BatchSummaryDao;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.services.Iso8583TransactionService;
import com.valvoria.common.utils.BatchUtil;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.IsoMessageUtil;
import com.valvoria.common.utils.StringUtil;
import com.valvoria.common.utils.TimeUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AIso8583TransactionServiceImpl implements Iso8583TransactionService {

	private static final Logger LOG = LoggerFactory.getLogger(AIso8583TransactionServiceImpl.class);

	/**
	 * Set by subclass constructors. Both preprocess and postprocess read these fields, so they
	 * must be non-null before either is called.
	 */
	protected Context context;

	protected TransInfo transInfo;

	public void preprocess() {
		GlobalData globalData = GlobalData.getInstance();

		Date currDate = new Date(System.currentTimeMillis());
		String date = TimeUtil.getDateTimeMMddhhmmss(currDate);
		String time = TimeUtil.getTimehhmmss(currDate);
		String mmdd = TimeUtil.getDateMMdd(currDate);
		transInfo.setMaskedPan(StringUtil.maskPan(transInfo.getCardNumber()));
		transInfo.setTransmissionDateTime(date);
		transInfo.setPaymentDateEpoch(TimeUtil.getEpoch(System.currentTimeMillis()));
		transInfo.setLocalTime(time);
		transInfo.setLocalDate(mmdd);
		transInfo.setMerchantType(globalData.getMerchantCategoryCode());
		String cardSeqNo = transInfo.getCardSequenceNumber();
		// An empty sequence number is stored as null rather than padded; any other value goes
		// through leftPadding with pad "0" and width 3.
		transInfo.setCardSequenceNumber(
				StringUtil.isEmpty(cardSeqNo) ? null : StringUtil.leftPadding("0", 3, cardSeqNo));
		transInfo.setPosConditionCode("00");
		int digit = 4;
		// The constant 4 goes through the same padding call with width 2.
		transInfo.setPosPinCaptureCode(StringUtil.leftPadding("0", 2, String.valueOf(digit)));
		transInfo.setPosEntryMode(transInfo.getPosInputType() + "1");

		String surcharge = globalData.getPurchaseSurcharge();
		transInfo.setSurcharge("C" + StringUtil.leftPadding("0", 8, surcharge));

		String merchantLoc = globalData.getMerchantLoc();
		transInfo.setMerchantLocation(IsoMessageUtil.getIso8583MerchantLoc(merchantLoc));
		// Drops the first character of the configured currency code, so that code must be at least
		// one character long or substring throws.
		transInfo.setCurrencyCode(globalData.getCurrencyCode().substring(1));
		transInfo.setPosDataCode(globalData.getPOSDataCode());
		transInfo.setCreatedOn(TimeUtil.getEpoch(System.currentTimeMillis()));
		// The start time is kept so that postprocess and the reversal service can compute latency
		// as end time minus start time.
		long tranStartTime = System.currentTimeMillis();
		transInfo.setStartTime(tranStartTime);

		BatchSummaryDao batchSummaryDao = new BatchSummaryDao(context);
		TransInfoDao transInfoDao = new TransInfoDao(context);

		// The batch must exist before its id is copied onto the transaction. The insert comes last
		// so the stored row already holds every field set above.
		BatchUtil.createNewBatchIfNeeded(batchSummaryDao, transInfoDao, globalData);
		transInfo.setBatchId(globalData.getCurrentBatchId());

		transInfoDao.create(transInfo);
	}

	public TransInfo postprocess(String responseCode, String authNo, String iccResponseData) {
		try {
			TransInfoDao transInfoDao = new TransInfoDao(context);
			transInfo.setEndTime(System.currentTimeMillis());
			long latency = transInfo.getEndTime() - transInfo.getStartTime();
			transInfo.setLatency(latency);
			// Empty response code, authorization number and ICC data are turned into null before
			// they are stored.
			responseCode = StringUtil.isEmpty(responseCode) ? null : responseCode;
			transInfo.setResponseCode(responseCode);
			authNo = StringUtil.isEmpty(authNo) ? null : authNo;
			transInfo.setAuthorizationNumber(authNo);
			iccResponseData = StringUtil.isEmpty(iccResponseData) ? null : iccResponseData;
			transInfo.setIccResponseData(iccResponseData);
			transInfo.setCompleted(1);
			String txtRefNo = transInfo.getReferenceNumber();
			// The row is found by retrieval reference number, so that number must already be set
			// on transInfo. The completed flag is written as 1.
			transInfoDao.updateResponseCodeAuthNumCompletedByRetRefNo(txtRefNo, transInfo.getResponseCode(),
					transInfo.getAuthorizationNumber(), transInfo.getPrinterMsg(), transInfo.getCompleted(), latency);
		} catch (Exception e) {
			LOG.error("Storing the transaction result failed", e);
			// A failed store leaves the transaction incomplete with no response code, and a
			// reversal is attempted. The same transInfo is returned whether or not the reversal
			// succeeds.
			transInfo.setCompleted(0);
			transInfo.setResponseCode(null);
			// Storing the result failed. Send Reversal.
			try {
				ReversalIso8583TransactionServiceImpl reversalTransactionService = new ReversalIso8583TransactionServiceImpl(
						context, transInfo);
				reversalTransactionService.process();
			} catch (Exception re) {
				// A failed reversal is logged.
				LOG.error("Reversal after failed result store failed", re);
			}
		}
		return transInfo;
	}
}
