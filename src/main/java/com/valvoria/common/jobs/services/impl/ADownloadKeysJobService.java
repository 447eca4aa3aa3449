/*
 * Scheduled job that downloads keys through a DownloadTask in DOWNLOAD_KEYS mode, using the
 * keyService and emvCardService a subclass assigns. When the task ends, the job reports back and
 * asks for a reschedule unless the download status is SUCCESSFUL.
 */
package com.valvoria.common.jobs.services.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.tasks.DownloadTask;

public abstract class ADownloadKeysJobService extends JobService {

    private DownloadTask downloadTask = null;

    protected KeyService keyService;

    protected EmvCardService emvCardService;

    @Override
    public boolean onStartJob(final JobParameters params) {
        downloadTask = new DownloadTask(keyService,
                emvCardService,
                DownloadTask.DownloadTaskType.DOWNLOAD_KEYS,
                null) {

            @Override
            protected void onPostExecute(final DownloadResponse response) {
                super.onPostExecute(response);
                boolean jobSuccessful = DownloadStatus.SUCCESSFUL == response.getDownloadStatus();
                jobFinished(params, !jobSuccessful);
            }

        };
        // The thread pool lets this task run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor; the service itself is the task's only parameter.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ADownloadKeysJobService.this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        return true;
    }

}
