/*
 * Unchecked exception for card reader failures, so methods can throw it without declaring it.
 */
package com.valvoria.common.emv.card.exceptions;

public class CardReaderException extends RuntimeException {
    public CardReaderException(String exceptionMessage) {
        super(exceptionMessage);
    }

    public CardReaderException(String exceptionMessage, Throwable throwable) {
        super(exceptionMessage, throwable);
    }
}
