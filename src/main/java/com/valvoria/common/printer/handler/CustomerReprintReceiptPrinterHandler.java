/*
 * Marker subtype of PrinterHandler with no extra methods, for customer reprint callbacks.
 */
package com.valvoria.common.printer.handler;

public interface CustomerReprintReceiptPrinterHandler extends PrinterHandler {
}
