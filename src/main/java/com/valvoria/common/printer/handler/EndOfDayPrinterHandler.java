/*
 * Marker subtype of PrinterHandler with no extra methods, for end-of-day print callbacks.
 */
package com.valvoria.common.printer.handler;

public interface EndOfDayPrinterHandler extends PrinterHandler {

}
