package com.valvoria.manager.handler;

import com.valvoria.manager.models.PrintResponse;

/**
 * <pre>
 * The interface is a handler class for the End of Day printing operation.
 * </pre>
 */

public interface EndOfDayPrinterHandler {
    /**
     * <pre>The method gets invoked upon a start of End Of Day receipt printing </pre>
     *
     * @param printResponse to be printed receipt and corresponding details
     */
    void onPrintEndOfDay(PrintResponse printResponse);
}
