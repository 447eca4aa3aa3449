/*
 * Contract for reading a card from an Activity within a time limit given in seconds, returning the
 * response directly, plus a call that stops the read.
 */
package com.valvoria.common.emv.card.reader.services;

import android.app.Activity;

import com.valvoria.common.emv.card.models.CardData;
import com.valvoria.common.emv.card.models.CardReaderResponse;

public interface CardReaderService {
    String GENERIC_ERROR_CODE = "9999";

    CardReaderResponse readCard(final Activity activity, final int timerInSeconds, final CardData paymentRequest);

    void stopCardRead();

}
