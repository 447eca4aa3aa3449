/*
 * Callback that receives the outcome of a card read as one CardReaderResponse.
 */
package com.valvoria.common.emv.card.reader.handler;

import com.valvoria.common.emv.card.models.CardReaderResponse;

public interface CardReaderHandler {
    void onReadCard(CardReaderResponse cardReaderResponse);
}
