/*
 * Scheduled job that runs a RetryTask and finishes with the task's Boolean result, requesting a
 * reschedule when that result is false.
 */
package com.valvoria.common.jobs.services.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.valvoria.common.tasks.RetryTask;

public abstract class ARetryJobService  extends JobService {

    private RetryTask retryTask = null;

    @Override
    public boolean onStartJob(final JobParameters params) {
        retryTask = new RetryTask(ARetryJobService.this) {

            @Override
            protected void onPostExecute(final Boolean jobSuccessful) {
                super.onPostExecute(jobSuccessful);
                jobFinished(params, !jobSuccessful);
            }

        };
        retryTask.execute();
        return true;
    }

    /**
     * Cancelling may interrupt the running task, and returning true asks the system to run the job
     * again later.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        if (retryTask != null) {
            retryTask.cancel(true);
        }
        return true;
    }

}
