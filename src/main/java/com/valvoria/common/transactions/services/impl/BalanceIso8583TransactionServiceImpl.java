/*
 * Runs a balance enquiry and turns the host's balance data into text. process stores the
 * transaction through preprocess. It then either takes the demo response or sends the request and
 * reads fields 39, 38, 55 and 54 of the reply. The text from getAvailableBalance goes both to
 * availableBalance and to the printer message before postprocess stores the outcome.
 */
package com.valvoria.common.transactions.services.impl;

import android.content.Context;

import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.utils.ConstantUtils;
import com.valvoria.common.utils.GlobalData;
import com.valvoria.common.utils.Iso8583Requests;
import com.valvoria.common.utils.MoneyUtil;
import com.valvoria.common.utils.StringUtil;
import com.solab.iso8583.IsoMessage;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalanceIso8583TransactionServiceImpl extends AIso8583TransactionServiceImpl {

    private static final Logger LOG = LoggerFactory.getLogger(BalanceIso8583TransactionServiceImpl.class);

    public BalanceIso8583TransactionServiceImpl(Context context, TransInfo transInfo) {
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
            String availableBalance = "";
            GlobalData globalData = GlobalData.getInstance();
            // Demo mode skips the host, uses the configured demo response code and a fixed
            // authorization number, and leaves the balance empty, which later gives "Balance
            // unavailable".
            if (globalData.isDemoMode()) {
                responseCode = globalData.getDemoResponseCode();
                authNo = "ABCDEF";
            } else {
                IsoMessage isoMsg = Iso8583Requests.sendIsoRequest(context, transInfo);
                responseCode = (String) isoMsg.getObjectValue(39);
                authNo = (String) isoMsg.getObjectValue(38);
                iccResponseData = (String) isoMsg.getObjectValue(55);
                availableBalance = (String) isoMsg.getObjectValue(54);
            }

            String availableBalanceFormatted = getAvailableBalance(transInfo.getAccountType(), availableBalance);
            transInfo.setAvailableBalance(!StringUtil.isEmpty(availableBalanceFormatted) ? availableBalanceFormatted : "");
            transInfo.setPrinterMsg(availableBalanceFormatted);
            return postprocess(responseCode, authNo, iccResponseData);
        } catch (Exception e) {
            LOG.error("Unknown error occured", e);
        }
        return transInfo;
    }

    /**
     * Walks the balance field in fixed 20-character entries and returns the first entry whose
     * amount type is "02" and whose account type equals the transaction's. For example, "10" +
     * "02" + a 3-character currency code + "D" + "000000012345" gives "-", then the symbol from
     * ISO_CURRENCY_MAP, then kobo2Naira(12345). An empty field or no matching entry gives "Balance
     * unavailable". Any exception while parsing, such as a trailing entry shorter than 20
     * characters, is caught and gives the same text.
     */
    private String getAvailableBalance(String transactionAcct, String balanceResp) {
        try {
            List<String> balanceList = new ArrayList<>();
            int len = 20; // 2 = accountType; 2 = amountType; 3 = currencyCode; 1 = credit/debit flag; 12 = amount
            String balResp = balanceResp;
            while (!StringUtil.isEmpty(balResp) && balResp.length() > 0) {
                String amountInfo = balResp.substring(0, len);
                String accType = amountInfo.substring(0, 2);
                String amountType = amountInfo.substring(2, 4);

                if ("02".equalsIgnoreCase(amountType) && transactionAcct.equalsIgnoreCase(accType)) {
                    String currencyCode = amountInfo.substring(4, 7);
                    String nairaAccCurSymbol = ConstantUtils.ISO_CURRENCY_MAP.get(currencyCode);
                    String creamDrFlag = amountInfo.substring(7, 8);
                    String amount = amountInfo.substring(8, 20);
                    // A credit flag "C" gives no sign; any other flag gives a leading minus.
                    creamDrFlag = "C".equalsIgnoreCase(creamDrFlag) ? "" : "-";
                    return creamDrFlag + nairaAccCurSymbol + MoneyUtil.kobo2Naira(Long.parseLong(amount));
                }
                balanceList.add(amountInfo);
                balResp = balResp.substring(len, balResp.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Balance unavailable";
    }
}
