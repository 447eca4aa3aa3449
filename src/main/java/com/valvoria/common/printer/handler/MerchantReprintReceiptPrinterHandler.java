/*
 * Marker subtype of PrinterHandler with no extra methods, for merchant reprint callbacks.
 */
package com.valvoria.common.printer.handler;

public interface MerchantReprintReceiptPrinterHandler extends PrinterHandler {
}
