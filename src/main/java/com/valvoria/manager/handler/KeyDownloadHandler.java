package com.valvoria.manager.handler;

import com.valvoria.manager.models.DownloadResponse;

/**
 * The interface is a handler class for downloading the keys.
 */
public interface KeyDownloadHandler {

    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download keys response
     */
    void onDownloadKeys(DownloadResponse downloadResponse);

    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download TMK of terminal parameter response
     */
    void onDownloadTMK(DownloadResponse downloadResponse);

    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download TSK of terminal parameter response
     */
    void onDownloadTSK(DownloadResponse downloadResponse);

    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download TPK of terminal parameter response
     */
    void onDownloadTPK(DownloadResponse downloadResponse);


    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download CAPK terminal parameter response
     */
    void onDownloadCAPK(DownloadResponse downloadResponse);

    /**
     * <pre> The method gets invoked containing the terminal download result obtained from other product </pre>
     *
     * @param downloadResponse the download AID terminal parameter response
     */
    void onDownloadAID(DownloadResponse downloadResponse);

    /**
     * Invoked with the result of the terminal parameter download; like the other callbacks here it
     * receives the whole DownloadResponse, so status and reason code must be checked by the
     * handler.
     */
    void onDownloadTerminalParam(DownloadResponse downloadResponse);
}
