/*
 * Terminal download operations. Setup and initial-parameter downloads each have two overloads, one
 * for each parameter type. The key, CAPK, AID and POS-config downloads take no arguments, and
 * every download returns a DownloadResponse; getConfigurations fetches a configuration from a
 * given URL.
 */
package com.valvoria.common.services;

import com.valvoria.common.download.models.DownloadResponse;
import com.valvoria.common.models.ManagementServerParameter;
import com.valvoria.common.models.TerminalParameter;
import com.valvoria.common.models.terminal.TerminalConfiguration;

public interface DownloadService {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this error
     * code.
     */
    String GENERIC_ERROR_CODE = "9999";

    DownloadResponse setupTerminal(TerminalParameter parameter);

    DownloadResponse setupTerminal(ManagementServerParameter parameter);

    DownloadResponse downloadInitialSetupParameters(TerminalParameter parameter);

    DownloadResponse downloadInitialSetupParameters(ManagementServerParameter parameter);

    DownloadResponse downloadTMK();

    DownloadResponse downloadTSK();

    DownloadResponse downloadTPK();

    DownloadResponse downloadCAPK();

    DownloadResponse downloadAID();

    DownloadResponse downloadKeys();

    DownloadResponse downloadPosConfigParams();

    TerminalConfiguration getConfigurations(String ctmsUrl);
}
