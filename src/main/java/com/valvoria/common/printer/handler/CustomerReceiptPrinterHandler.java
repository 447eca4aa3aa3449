/*
 * Marker subtype of PrinterHandler with no extra methods; MerchantReceiptPrinterHandler extends
 * it.
 */
package com.valvoria.common.printer.handler;

public interface CustomerReceiptPrinterHandler extends PrinterHandler {
}
