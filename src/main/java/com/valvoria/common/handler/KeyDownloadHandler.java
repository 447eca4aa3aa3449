/*
 * Receives a DownloadResponse for each download step, with one callback each for keys, CAPK, AID,
 * terminal parameters, TMK, TSK and TPK; as a PosHandler it fits wherever that marker type is
 * expected.
 */
package com.valvoria.common.handler;

import com.valvoria.common.download.models.DownloadResponse;

public interface KeyDownloadHandler extends PosHandler {

    void onDownloadKeys(DownloadResponse downloadResponse);

    void onDownloadCAPK(DownloadResponse downloadResponse);

    void onDownloadAID(DownloadResponse downloadResponse);

    void onDownloadTerminalParam(DownloadResponse downloadResponse);

    void onDownloadTMK(DownloadResponse downloadResponse);

    void onDownloadTSK(DownloadResponse downloadResponse);

    void onDownloadTPK(DownloadResponse downloadResponse);
}
