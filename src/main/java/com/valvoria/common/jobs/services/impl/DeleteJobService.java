/*
 * Scheduled job that runs a DeleteTask and finishes with its Boolean result, requesting a
 * reschedule when that result is false.
 */
package com.valvoria.common.jobs.services.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.valvoria.common.tasks.DeleteTask;

public class DeleteJobService extends JobService {

    private DeleteTask deleteTask = null;

    @Override
    public boolean onStartJob(final JobParameters params) {
        deleteTask = new DeleteTask(DeleteJobService.this) {

            @Override
            protected void onPostExecute(final Boolean jobSuccessful) {
                super.onPostExecute(jobSuccessful);
                jobFinished(params, !jobSuccessful);
            }

        };
        deleteTask.execute();
        // Returning true tells the system that work continues on the task's thread until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        return true;
    }

}
