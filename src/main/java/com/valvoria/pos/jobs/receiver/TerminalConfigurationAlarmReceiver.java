/*
 * Runs the terminal key and configuration download when the scheduled alarm fires, and re-arms the
 * daily alarm after the device boots. onReceive branches on the intent action. Boot completion
 * calls TerminalConfigurationAlarmManager.setup, and any other intent starts Pos.downloadKeys with
 * the listener, whose callbacks all go to logResponse.
 */
package com.valvoria.pos.jobs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvoria.manager.handler.KeyDownloadHandler;
import com.valvoria.manager.models.DownloadResponse;
import com.valvoria.manager.models.DownloadStatus;
import com.valvoria.pos.Pos;
import com.valvoria.pos.jobs.manager.TerminalConfigurationAlarmManager;

public class TerminalConfigurationAlarmReceiver extends BroadcastReceiver {

    /**
     * One shared listener for all download steps; each callback only logs its response and starts
     * no further work.
     */
    private KeyDownloadHandler keyDownloadListerner = new KeyDownloadHandler() {
        @Override
        public void onDownloadKeys(DownloadResponse response) {
            logResponse("KEYS SETUP", response);
        }
        @Override
        public void onDownloadTMK(DownloadResponse response) {
            logResponse("TMK", response);
        }

        @Override
        public void onDownloadTSK(DownloadResponse response) {
            logResponse("TSK", response);
        }

        @Override
        public void onDownloadTPK(DownloadResponse response) {
            logResponse("TPK", response);
        }

        @Override
        public void onDownloadAID(DownloadResponse response) {
            logResponse("AID", response);
        }

        @Override
        public void onDownloadCAPK(DownloadResponse response) {
            logResponse("CAPK", response);
        }

        @Override
        public void onDownloadTerminalParam(DownloadResponse response) {
            logResponse("TERMINAL PARAM", response);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {

        // Alarms registered with AlarmManager do not survive a reboot, so the boot broadcast
        // re-creates the daily schedule instead of downloading.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            TerminalConfigurationAlarmManager terminalConfigurationAlarmManager = new TerminalConfigurationAlarmManager();
            terminalConfigurationAlarmManager.setup(context);
        }else {

            Log.d(this.getClass().getSimpleName(), "Alarm Triggered");

            // Any non-boot intent, including the alarm's broadcast, counts as a trigger;
            // downloadKeys reports back through the listener callbacks.
            Pos.downloadKeys(keyDownloadListerner);
        }
    }

    /**
     * A successful download logs at debug level, and anything else, including a null status, logs
     * at error level, both under SetupTerminal. A null response throws NullPointerException.
     */
    private void logResponse(String tag, DownloadResponse response) {
        if (DownloadStatus.SUCCESSFUL.equals(response.getDownloadStatus())) {
            Log.d("SetupTerminal", "Response Status: " + response.getDownloadStatus());
            Log.d("SetupTerminal",  "Response Reason Code: " + response.getDownloadReasonCode());
            Log.d("SetupTerminal",  "Response Error code: " + response.getErrorCode());
            Log.d("SetupTerminal",  "Response Error description: " + response.getErrorDescription());
        } else {
            Log.e("SetupTerminal","Response Status: " + response.getDownloadStatus());
            Log.e("SetupTerminal","Response Reason Code: " + response.getDownloadReasonCode());
            Log.e("SetupTerminal","Response Error code: " + response.getErrorCode());
            Log.e("SetupTerminal","Response Error description: " + response.getErrorDescription());
        }
    }
}
