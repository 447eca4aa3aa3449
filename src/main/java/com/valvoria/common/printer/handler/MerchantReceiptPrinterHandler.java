/*
 * Extends the customer receipt handler, so a merchant handler is also accepted wherever a customer
 * receipt handler is expected.
 */
package com.valvoria.common.printer.handler;

public interface MerchantReceiptPrinterHandler extends CustomerReceiptPrinterHandler {
}
