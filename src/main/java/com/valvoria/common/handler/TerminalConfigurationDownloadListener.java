/*
 * Reports a terminal configuration download as either the downloaded configuration or a failure
 * message.
 */
package com.valvoria.common.handler;

import com.valvoria.common.models.terminal.TerminalConfiguration;

public interface TerminalConfigurationDownloadListener {
    void onSuccess(TerminalConfiguration terminalConfiguration);

    void onFailed(String message);

}
