/*
 * Contract for provisioning a terminal: setting it up, downloading initial parameters, keys,
 * configuration, CAPK and AID data, and the TMK, TSK and TPK. Almost every operation returns a
 * DownloadResponse, so callers check its status and reason code rather than catch exceptions.
 * Setup and the initial parameter download each take either a ManagementServerParameter or a
 * TerminalParameter.
 */
package com.valvoria.common.download.services;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.handler.KeyDownloadHandler;
import com.valvoria.common.handler.TerminalSetupHandler;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.TerminalParameter;

public interface DownloadService {
    /**
     * Interface fields are implicitly public static final, so implementations and callers share
     * this one error code string.
     */
    public static final String GENERIC_ERROR_CODE = "9999";

    /**
     * Unlike every other method here, this returns no DownloadResponse, so its outcome can only
     * reach the caller through the handler or side effects.
     */
    public void setupTerminal(String supportPhoneNumber, TerminalSetupHandler terminalSetupHandler);

    public DownloadResponse setupTerminal(ManagementServerParameter apiConnectionParameters);

    public DownloadResponse setupTerminal(TerminalParameter terminalMessageUrlParameters);

    public DownloadResponse downloadInitialSetupParameters(ManagementServerParameter connectionParameters);

    public DownloadResponse downloadInitialSetupParameters(TerminalParameter terminalMessageUrlParameters);

    /**
     * The only download method that takes a handler; the other downloads take no arguments.
     */
    public DownloadResponse downloadKeys(KeyDownloadHandler keyDownloadHandler);

    public DownloadResponse downloadPosConfigParams();

    public DownloadResponse downloadCAPK();

    public DownloadResponse downloadAID();

    public DownloadResponse downloadTMK();

    public DownloadResponse downloadTSK();

    public DownloadResponse downloadTPK();
}
