/*
 * Scheduled job that runs a CallHomeTask in the background and reports to the JobScheduler when it
 * ends. onStartJob builds the task from this service, the subclass's keyService and the static
 * handler, then returns true so the system waits for jobFinished.
 */
package com.valvoria.common.jobs.services.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.valvoria.common.handler.CallHomeHandler;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.CallHomeResponse;
import com.valvoria.common.tasks.CallHomeTask;
import com.valvoria.common.types.CallHomeStatus;

public abstract class ACallHomeJobService extends JobService {

    private CallHomeTask callHomeTask = null;

    /**
     * Static, so every instance shares one handler, and the task receives whatever value it holds
     * when onStartJob runs.
     */
    public static CallHomeHandler callHomeHandler;

    protected KeyService keyService;

    @Override
    public boolean onStartJob(final JobParameters params) {
        callHomeTask = new CallHomeTask(this, keyService, callHomeHandler) {
            @Override
            protected void onPostExecute(final CallHomeResponse response) {
                super.onPostExecute(response);
                boolean jobSuccessful = CallHomeStatus.SUCCESSFUL == response.getCallHomeStatus();
                // The second argument requests a reschedule, so any status other than SUCCESSFUL
                // makes the system retry the job.
                jobFinished(params, !jobSuccessful);
            }
        };
        callHomeTask.execute();
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        if (callHomeTask != null) {
            callHomeTask.cancel(true);
        }
        return true;
    }

}
