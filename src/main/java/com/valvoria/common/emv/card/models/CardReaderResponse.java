/*
 * Result of a card reader operation: a status, a reason code, error code and description strings,
 * and optionally the card data read. There are no setters, but the fields are protected, so
 * subclasses and classes in this package can still change them.
 */
package com.valvoria.common.emv.card.models;

import com.valvoria.common.emv.card.types.CardReaderReasonCode;
import com.valvoria.common.emv.card.types.CardReaderStatus;

public class CardReaderResponse {
    /**
     * Only the five-argument constructor sets this, so callers must allow for null.
     */
    protected CardData cardData;

    protected CardReaderStatus cardReaderStatus;
    protected CardReaderReasonCode cardReaderReasonCode;
    protected String errorCode;
    protected String errorDescription;

    /**
     * Leaves cardData null, for results that have no card to report, such as errors.
     */
    public CardReaderResponse(CardReaderStatus cardReaderStatus, CardReaderReasonCode cardReaderReasonCode, String errorCode,
                              String errorDescription) {
        this.cardReaderStatus = cardReaderStatus;
        this.cardReaderReasonCode = cardReaderReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Same as the four-argument form, but also stores the card data, which may be null.
     */
    public CardReaderResponse(CardReaderStatus cardReaderStatus, CardData cardData, CardReaderReasonCode cardReaderReasonCode, String errorCode,
                              String errorDescription) {
        this.cardReaderStatus = cardReaderStatus;
        this.cardData = cardData;
        this.cardReaderReasonCode = cardReaderReasonCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public CardReaderStatus getCardReaderStatus() {
        return cardReaderStatus;
    }

    /**
     * Returns null for responses made with the four-argument constructor.
     */
    public CardData getCardData() {
        return cardData;
    }

    public CardReaderReasonCode getCardReaderReasonCode() {
        return cardReaderReasonCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

}
