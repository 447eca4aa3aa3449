/*
 * Starts the terminal SDK and links the caller's handlers to the common download, setup and
 * call-home code. start stores the application Context in the static field that every other method
 * reads, so it must be called before any of them. Its thread initialises the device SDK and the
 * configuration, then schedules the periodic jobs with periods taken from that configuration. The
 * download and setup methods wrap the manager handler in a common-handler adapter, start a
 * DownloadTask or DownloadServiceImpl, and convert each DownloadResponse on its way back.
 */
package com.valvoria.pos;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galbedex.emv.card.services.impl.WposEmvCardServiceImpl;
import com.galbedex.key.services.impl.WposKeyServiceImpl;
import com.ixritec.emvprocess.LibInit;
import com.ixritec.emvprocess.SDKInstance;
import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.download.services.impl.DownloadServiceImpl;
import com.valvoria.common.jobs.services.impl.ACallHomeJobService;
import com.valvoria.common.jobs.services.impl.DeleteJobService;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.services.ConfigService;
import com.valvoria.common.services.impl.ConfigServiceImpl;
import com.valvoria.common.tasks.DownloadTask;
import com.valvoria.manager.handler.CallHomeHandler;
import com.valvoria.manager.handler.KeyDownloadHandler;
import com.valvoria.manager.handler.TerminalSetupHandler;
import com.valvoria.manager.models.CallHomeResponse;
import com.valvoria.pos.jobs.services.impl.CallHomeJobService;
import com.valvoria.pos.jobs.services.impl.DownloadKeysJobService;
import com.valvoria.pos.jobs.services.impl.RetryJobService;
import com.valvoria.pos.jobs.services.impl.TransactionLogJobService;

import org.apache.log4j.Level;

import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Core;
import sdk4.jalrarix.libemvbinder.EmvCore;

/**
 * The SDK's entry. A caller starts it once with its Context; Transaction, Printer and the job
 * services then reach the terminal through it.
 */
public class Pos {
    private static final String LOG_TAG = "Pos";

    /**
     * The application's Context, for the Wpos services, the DAOs and the tasks.
     */
    public static Context context;

    /**
     * Binds the terminal's services, initialises the settings and the device RSA key, and schedules
     * the job services. The binders wait until their service is connected, so this runs on its own
     * thread; the returned thread ends when the SDK is ready.
     */
    public static Thread start(Context context) {
        // The application Context keeps no Activity alive through the static field. It is set
        // before the thread starts, so schedule and the other methods can already read it.
        Pos.context = context.getApplicationContext();
        Thread start = new Thread(() -> {
            // The getters below return SDKInstance's fields, so they should be read only after the
            // thread returned by start has ended.
            SDKInstance.initSDK(Pos.context);
            int result = LibInit.init(false);
            // A nonzero result is only logged, in hex; configuration and scheduling still go
            // ahead.
            if (result != 0) {
                Log.e(LOG_TAG, "Terminal services not initialised: " + Integer.toHexString(result));
            }
            ConfigService configService = new ConfigServiceImpl();
            // Initialised before scheduling, because every period below is read from this service.
            configService.initialise(Pos.context, new WposKeyServiceImpl(Pos.context), Level.INFO);
            // Job ids 1 to 5 are fixed, so scheduling an id again, as a second start call does,
            // replaces the earlier job rather than adding one.
            schedule(1, CallHomeJobService.class, configService.getCallHomePeriodInMilli());
            schedule(2, DownloadKeysJobService.class, configService.getKeyDownloadPeriodInMilli());
            schedule(3, RetryJobService.class, configService.getReversalRetryTimeInMilli());
            schedule(4, TransactionLogJobService.class, configService.getTransactionLoggingRetryTimeInMilli());
            schedule(5, DeleteJobService.class, configService.getTransactionRetentionInMilli());
        }, "Pos.start");
        start.start();
        return start;
    }

    private static void schedule(int jobId, Class<? extends JobService> service, long periodInMilli) {
        // Jobs get no network or charging constraints and are not persisted, so they run on their
        // period alone and are not kept across a reboot.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, service))
                .setPeriodic(periodInMilli)
                .build());
    }

    public static BankCard getWposBankCard() {
        return SDKInstance.mBankCard;
    }

    public static Core getWposCore() {
        return SDKInstance.mCore;
    }

    public static EmvCore getWposEmvCore() {
        return SDKInstance.mEmvCore;
    }

    /**
     * Downloads the keys and then the terminal data (parameters, CAPKs, AIDs) from the CTMS host,
     * converting each result for the caller's handler.
     */
    public static void downloadKeys(final KeyDownloadHandler keyDownloadHandler) {
        // Each callback converts the common DownloadResponse to the manager model and forwards it
        // to the callback of the same name, so the caller never sees common types.
        com.valvoria.common.handler.KeyDownloadHandler handler = new com.valvoria.common.handler.KeyDownloadHandler() {
            @Override
            public void onDownloadKeys(DownloadResponse response) {
                keyDownloadHandler.onDownloadKeys(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadCAPK(DownloadResponse response) {
                keyDownloadHandler.onDownloadCAPK(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadAID(DownloadResponse response) {
                keyDownloadHandler.onDownloadAID(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadTerminalParam(DownloadResponse response) {
                keyDownloadHandler.onDownloadTerminalParam(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadTMK(DownloadResponse response) {
                keyDownloadHandler.onDownloadTMK(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadTSK(DownloadResponse response) {
                keyDownloadHandler.onDownloadTSK(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onDownloadTPK(DownloadResponse response) {
                keyDownloadHandler.onDownloadTPK(com.valvoria.manager.models.DownloadResponse.convert(response));
            }
        };
        // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queuing on the
        // default serial executor; the context is the task's only argument.
        new DownloadTask(new WposKeyServiceImpl(context), new WposEmvCardServiceImpl(context),
                DownloadTask.DownloadTaskType.DOWNLOAD_KEYS, handler)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    /**
     * The owner's manual setup: the terminal's parameters (hosts, terminal ID, ZMK), then the keys
     * and the terminal data from the CTMS host. The result reaches the handler's onSetupTerminal.
     */
    public static void setupTerminal(TerminalParameter terminalParameter, TerminalSetupHandler terminalSetupHandler) {
        setupTerminal(true, terminalParameter, terminalSetupHandler);
    }

    /**
     * Setup from the management server: its parameters for this device, then the keys (under the
     * ZMK already stored by a manual setup) and the terminal data from the CTMS host it names.
     */
    public static void setupTerminal(ManagementServerParameter managementServerParameter, TerminalSetupHandler terminalSetupHandler) {
        setupTerminal(false, managementServerParameter, terminalSetupHandler);
    }

    private static void setupTerminal(boolean manual, Object parameter, TerminalSetupHandler terminalSetupHandler) {
        // The flag is saved before the task is started: true for a TerminalParameter, false for a
        // ManagementServerParameter.
        new ConfigServiceImpl().setTerminalManualSetup(manual);
        // Both setup kinds pass their parameter as an Object, as the task's second argument after
        // the context.
        new DownloadTask(new WposKeyServiceImpl(context), new WposEmvCardServiceImpl(context),
                DownloadTask.DownloadTaskType.SETUP_TERMINAL, setupHandler(terminalSetupHandler))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, parameter);
    }

    /**
     * Setup by the terminal-management REST server with the caller's API key: the parameters only.
     */
    public static void setupTerminal(String apiKey, TerminalSetupHandler terminalSetupHandler) {
        // Goes through DownloadServiceImpl directly rather than a DownloadTask, and leaves the
        // manual-setup flag as it was.
        new DownloadServiceImpl(context, new WposEmvCardServiceImpl(context), new WposKeyServiceImpl(context))
                .setupTerminal(apiKey, setupHandler(terminalSetupHandler));
    }

    /**
     * Shared by all three setup paths; success and failure responses are both converted before
     * they reach the caller.
     */
    private static com.valvoria.common.handler.TerminalSetupHandler setupHandler(final TerminalSetupHandler terminalSetupHandler) {
        return new com.valvoria.common.handler.TerminalSetupHandler() {
            @Override
            public void onSetupTerminal(DownloadResponse response) {
                terminalSetupHandler.onSetupTerminal(com.valvoria.manager.models.DownloadResponse.convert(response));
            }

            @Override
            public void onFailed(DownloadResponse response) {
                terminalSetupHandler.onFailed(com.valvoria.manager.models.DownloadResponse.convert(response));
            }
        };
    }

    /**
     * The handler the call-home job reports to, before each call home and with its response.
     */
    public static void setCallHomeHandler(final CallHomeHandler callHomeHandler) {
        // A static field, so each call replaces the handler for every later call-home run; the
        // response is converted with getCallHomeResponse before the caller sees it.
        ACallHomeJobService.callHomeHandler = new com.valvoria.common.handler.CallHomeHandler() {
            @Override
            public void onPreCallHome() {
                callHomeHandler.onPreCallHome();
            }

            @Override
            public void onPostCallHome(com.valvoria.common.models.CallHomeResponse callHomeResponse) {
                callHomeHandler.onPostCallHome(CallHomeResponse.getCallHomeResponse(callHomeResponse));
            }
        };
    }
}
