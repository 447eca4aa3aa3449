/*
 * Checked exception that carries only a message and signals a failed print operation.
 */
package com.valvoria.common.printer.exceptions;

public class PrintException extends Exception {
    public PrintException(String message) {
        super(message);
    }
}
