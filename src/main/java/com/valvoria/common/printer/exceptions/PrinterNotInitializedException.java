/*
 * Checked exception that carries only a message; PrinterService's line-building and print methods
 * declare it.
 */
package com.valvoria.common.printer.exceptions;

public class PrinterNotInitializedException extends Exception {
    public PrinterNotInitializedException(String message) {
        super(message);
    }
}
