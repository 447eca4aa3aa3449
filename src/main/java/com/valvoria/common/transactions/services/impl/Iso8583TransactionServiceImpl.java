/*
 * Handles the transaction types that need only the common flow. It stores the transaction through
 * preprocess, then exchanges with the host or takes the demo result, then records the response
 * through postprocess. Fields 39, 38 and 55 of the reply supply the response code, the
 * authorization number and the ICC data.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;

import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.Iso8583Requests;
import com.solab.iso8583.IsoMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Iso8583TransactionServiceImpl extends AIso8583TransactionServiceImpl {

	private static final Logger LOG = LoggerFactory.getLogger(Iso8583TransactionServiceImpl.class);

	public Iso8583TransactionServiceImpl(Context context, TransInfo transInfo) {
		this.context = context;
		this.transInfo = transInfo;
	}

	@Override
	public TransInfo process() {
		try {
			preprocess();
			String responseCode = "";
			String authNo = "";
			String iccResponseData = "";
			GlobalData globalData = GlobalData.getInstance();
			// Demo mode sends nothing and returns the configured demo response code with a fixed
			// authorization number.
			if (globalData.isDemoMode()) {
				responseCode = globalData.getDemoResponseCode();
				authNo = "ABCDEF";
			} else {
				IsoMessage isoMsg = Iso8583Requests.sendIsoRequest(context, transInfo);
				responseCode = (String) isoMsg.getObjectValue(39);
				authNo = (String) isoMsg.getObjectValue(38);
				iccResponseData = (String) isoMsg.getObjectValue(55);
			}

			return postprocess(responseCode, authNo, iccResponseData);

		} catch (Exception e) {
			// Errors before postprocess, such as a failed send, are only logged. The transaction
			// already stored gets no response and no reversal here.
			LOG.error("Unknown error occured", e);
		}
		return transInfo;
	}

}
