/*
 * Checked exception that carries only a message and is kept apart from PrintException, so callers
 * can catch it on its own.
 */
package com.valvoria.common.printer.exceptions;

public class PrinterNotReadyException extends Exception {
    public PrinterNotReadyException(String message) {
        super(message);
    }
}
