package com.valvoria.manager.handler;

import com.valvoria.manager.models.PrintResponse;

/**
 * <pre>
 *  The interface is a handler class for printing a config receipt
 * </pre>
 */
public interface ConfigPrinterHandler {

    /**
     * <pre>The method gets invoked as the system starts to print generic config details </pre>
     *
     * @param printResponse to be printed receipt and corresponding details
     */
    void onPrintConfig(PrintResponse printResponse);
}
