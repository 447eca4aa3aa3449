/*
 * Scheduled job that passes unlogged transactions to DataInstance.logTransaction. onStartJob
 * starts a LogTransactionTask with the job parameters. In the background the task reads every
 * payment not yet logged from TransInfoDao, skips those whose log status is 2, and sends the rest
 * with a listener that only writes to the log. When the task ends, onPostExecute calls
 * jobFinished.
 */
package com.valvoria.common.jobs.services.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import com.valvoria.common.data.DataInstance;
import com.valvoria.common.handler.TransactionLogListener;
import com.valvoria.common.transactions.dao.TransInfoDao;
import com.valvoria.common.transactions.models.TransInfo;

public abstract class ATransactionLogJobService extends JobService {

    /**
     * Static, so it holds the task most recently started by any instance, and onStopJob cancels
     * that one.
     */
    static LogTransactionTask logTransactionTask;


    @Override
    public boolean onStartJob(final JobParameters params) {
        logTransactionTask = new LogTransactionTask();
        logTransactionTask.execute(params);
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        if (logTransactionTask != null) {
            logTransactionTask.cancel(true);
        }
        return true;
    }

    class LogTransactionTask extends AsyncTask<JobParameters, Void, Boolean> {

        JobParameters params;


        @Override
        protected Boolean doInBackground(final JobParameters... jobParameters) {
            // Kept in a field because onPostExecute, which runs after this method returns, needs
            // it for jobFinished.
            params = jobParameters[0];
            for (TransInfo transInfo : new TransInfoDao(ATransactionLogJobService.this).getAllPaymentsNotLogged()) {
                if (transInfo.getLogStatus().intValue() != 2) {
                    DataInstance dataInstance = new DataInstance(ATransactionLogJobService.this);

                    // Each record gets its own DataInstance, and each record's success or failure
                    // is only logged and does not change the task's result.
                    dataInstance.logTransaction("Guest", transInfo, new TransactionLogListener() {
                        @Override
                        public void onSucess(Boolean status) {
                            Log.d(ATransactionLogJobService.class.getSimpleName(), "Transaction logged: " + status);
                        }

                        @Override
                        public void onFailed(String message) {
                            Log.e(ATransactionLogJobService.class.getSimpleName(), "Transaction not logged: " + message);
                        }
                    });
                }
            }
            // The result is always true, so jobFinished is called without asking for a reschedule.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean jobSuccessful) {
            super.onPostExecute(jobSuccessful);
            jobFinished(params, !jobSuccessful);
        }

    }
}
