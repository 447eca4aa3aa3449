/*
 * Runs a terminal setup or key download on a background thread and reports the result to the POS
 * handler. doInBackground needs a Context as its first argument and builds a new
 * DownloadServiceImpl from it and the stored key and EMV services. It then dispatches on the task
 * type given at construction. Missing arguments and unsupported types come back as error responses
 * with code 9999 rather than exceptions. onPostExecute casts the handler to the callback interface
 * that matches the type.
 */
package com.valvoria.common.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.services.DownloadService;
import com.valvoria.common.download.services.impl.DownloadServiceImpl;
import com.valvoria.common.download.types.DownloadReasonCode;
import com.valvoria.common.download.types.DownloadStatus;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.valvoria.common.handler.KeyDownloadHandler;
import com.valvoria.common.handler.PosHandler;
import com.valvoria.common.handler.TerminalSetupHandler;
import com.valvoria.common.key.services.KeyService;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.utils.GlobalData;

public class DownloadTask extends AsyncTask<Object, Void, DownloadResponse> {

    /**
     * Only SETUP_TERMINAL and DOWNLOAD_KEYS have cases. Every other type here gets an
     * UNKNOWN_DOWNLOAD_OPERATION error and no handler callback.
     */
    public enum DownloadTaskType { SETUP_TERMINAL, DOWNLOAD_KEYS, DOWNLOAD_TMK, DOWNLOAD_TSK,
        DOWNLOAD_TPK, DOWNLOAD_AID, DOWNLOAD_CAPK, DOWNLOAD_TERMINAL_PARAM }
    private DownloadTaskType taskType;
    private PosHandler posHandler;
    private KeyService keyService;
    private EmvCardService emvCardService;

    public DownloadTask(KeyService keyService, EmvCardService emvCardService, DownloadTaskType taskType, PosHandler posHandler) {
        this.keyService = keyService;
        this.emvCardService = emvCardService;
        this.taskType = taskType;
        this.posHandler = posHandler;
    }

    @Override
    protected DownloadResponse doInBackground(Object... params) {
        DownloadResponse downloadResponse;
        DownloadService downloadService;

        // The instanceof test also rejects a null first argument, so a missing or wrong Context
        // never reaches the service.
        if (params == null || params.length < 1 || !(params[0] instanceof Context)) {
            downloadResponse = new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.DOWNLOAD_FAILED, "9999", "Missing Context in DownloadTask.doInBackground");
        } else {
            Context context = (Context) params[0];
            downloadService = new DownloadServiceImpl(context, emvCardService, keyService);

            switch (taskType) {
                case SETUP_TERMINAL:
                    // The GlobalData flag decides which type the second argument must be: a
                    // TerminalParameter for manual setup, otherwise a ManagementServerParameter. A
                    // mismatch returns an error naming the expected type.
                    if (GlobalData.getInstance().getIfManualTerminalSetup()) {
                        if (params.length < 2 || !(params[1] instanceof TerminalParameter)) {
                            downloadResponse = new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.DOWNLOAD_FAILED, "9999", "Missing TerminalParameter in DownloadTask.doInBackground");
                        } else {
                            TerminalParameter terminalParameter = (TerminalParameter) params[1];
                            downloadResponse = downloadService.setupTerminal(terminalParameter);
                        }
                    } else {
                        if (params.length < 2 || !(params[1] instanceof ManagementServerParameter)) {
                            downloadResponse = new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.DOWNLOAD_FAILED, "9999", "Missing ManagementServerParameter in DownloadTask.doInBackground");
                        } else {
                            ManagementServerParameter managementServerParameter = (ManagementServerParameter) params[1];
                            downloadResponse = downloadService.setupTerminal(managementServerParameter);
                        }
                    }
                    break;
                case DOWNLOAD_KEYS:
                    // The handler is cast before use. A non-null posHandler must implement
                    // KeyDownloadHandler, while a null one is passed through as null.
                    downloadResponse = downloadService.downloadKeys((KeyDownloadHandler) posHandler);
                    break;
                default:
                    downloadResponse = new DownloadResponse(DownloadStatus.ERROR, DownloadReasonCode.UNKNOWN_DOWNLOAD_OPERATION, "9999", "Unknown download operation: " + taskType);
            }
        }

        return downloadResponse;
    }

    @Override
    protected void onProgressUpdate(Void... values) { }

    @Override
    protected void onPostExecute(DownloadResponse result) {
        switch (taskType) {
            case SETUP_TERMINAL:
                // For setup, a non-null posHandler must implement TerminalSetupHandler, or the
                // cast throws on the UI thread.
                if (posHandler != null) {
                    ((TerminalSetupHandler) posHandler).onSetupTerminal(result);
                }
                break;
            case DOWNLOAD_KEYS:
                if (posHandler != null) {
                    ((KeyDownloadHandler) posHandler).onDownloadKeys(result);
                }
                break;
        }

        cancel(true);
    }
}
