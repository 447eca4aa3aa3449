/*
 * Runs on AsyncTask's background thread: it reads every open transaction from TransInfoDao and
 * starts a reversal for each whose start time lies further back than the timeout. Reversals run
 * one after another on that thread, and any exception ends the whole pass, leaving later
 * transactions for the next run.
 */
package com.valvoria.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;
import com.valvoria.common.transactions.services.impl.ReversalIso8583TransactionServiceImpl;
import com.valvoria.common.utils.GlobalData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reverses the transactions that were sent but never answered (completed 0), once the CTMS timeout
 * has passed since they started, so that a host that approved one the terminal did not record
 * reverses it. Yields false when a reversal could not be tried, so the job runs again.
 */
public class RetryTask extends AsyncTask<Void, Void, Boolean> {
    private static final Logger LOG = LoggerFactory.getLogger(RetryTask.class);

    private final Context context;

    public RetryTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            int timeout = GlobalData.getInstance().getCTMSTimeout();
            // The CTMS value is taken as seconds, and below 1 it falls back to 60. Example: 0
            // gives 60 × 1000 = 60000 ms, 30 gives 30000 ms; the 1000L keeps the product in long
            // arithmetic.
            long timeoutInMillis = (timeout < 1 ? 60 : timeout) * 1000L;
            for (TransInfo transInfo : new TransInfoDao(context).findAllOpenTransaction()) {
                if (System.currentTimeMillis() - transInfo.getStartTime() > timeoutInMillis) {
                    LOG.debug("Reversing unanswered transaction [{}]", transInfo.getReferenceNumber());
                    new ReversalIso8583TransactionServiceImpl(context, transInfo).process();
                }
            }
            return true;
        } catch (Exception e) {
            LOG.error("Retry task failed, wait for next run", e);
            return false;
        }
    }
}
