/*
 * Reports a terminal key export as either its response object or a failure message.
 */
package com.valvoria.common.handler;

import com.valvoria.common.models.terminal.TerminalKeyExportResponse;

public interface TerminalKeyExportListener {
    void onSucess(TerminalKeyExportResponse terminalKeyExportResponse);
    void onFailed(String message);
}
