package com.valvoria.manager.handler;

import com.valvoria.manager.models.DownloadResponse;

/**
 * <pre>
 * The interface is a handler class for terminal setup
 * </pre>
 */

public interface TerminalSetupHandler {

    /**
     * Invoked with the terminal setup result.
     */
    void onSetupTerminal(DownloadResponse downloadResponse);

    /**
     * Invoked with a DownloadResponse when terminal setup does not complete.
     */
    void onFailed(DownloadResponse downloadResponse);
}
