package com.valvoria.manager.handler;

import com.valvoria.manager.models.PrintResponse;

/**
 * <pre>
 * The interface is a handler class for the Merchant receipt printing operation.
 * </pre>
 */

public interface MerchantReceiptPrinterHandler extends CustomerReceiptPrinterHandler {


    /**
     * <pre>The method gets invoked as the system starts to print the Merchant copy receipt for the transaction performed.
     * The result of the receipt printing is obtained in this event </pre>
     *
     * @param printResponse to be printed receipt and corresponding details
     */
    void onPrintMerchantReceipt(PrintResponse printResponse);
}
