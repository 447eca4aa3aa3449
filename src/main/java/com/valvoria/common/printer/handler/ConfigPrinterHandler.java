/*
 * Marker subtype of PrinterHandler with no extra methods, typing config-print callbacks apart.
 */
package com.valvoria.common.printer.handler;

public interface ConfigPrinterHandler extends PrinterHandler {
}
