package com.valvoria.manager.handler;

import com.valvoria.manager.models.PrintResponse;

/**
 * <pre>
 * The interface is a handler class for the Merchant receipt printing operation.
 * </pre>
 */

public interface MerchantReprintReceiptPrinterHandler {

    /**
     * <pre>The method gets invoked as the system starts to print the Merchant copy receipt for the last executed transaction.
     * The result of the receipt printing is obtained in this event </pre>
     *
     * @param printResponse to be printed receipt and corresponding details
     */
    void onReprintMerchantReceipt(PrintResponse printResponse);
}
