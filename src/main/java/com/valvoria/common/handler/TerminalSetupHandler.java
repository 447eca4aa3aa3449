/*
 * Terminal setup callbacks in which both success and failure receive a DownloadResponse rather
 * than a plain message.
 */
package com.valvoria.common.handler;

import com.valvoria.common.download.models.DownloadResponse;

public interface TerminalSetupHandler extends PosHandler {
    void onSetupTerminal(DownloadResponse response);

    void onFailed(DownloadResponse response);
}
