/*
 * Runs one card reader operation, chosen at construction, on a background thread and delivers read
 * results to a handler. Callers pass an Activity first. For a card read they may also pass an
 * Integer mode and then a CardData. doInBackground turns missing input or unhandled operations
 * into error responses instead of calling the service. onPostExecute forwards only card read
 * results.
 */
package com.valvoria.common.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.valvoria.common.emv.card.models.CardData;
import com.valvoria.common.emv.card.models.CardReaderResponse;
import com.valvoria.common.emv.card.reader.handler.CardReaderHandler;
import com.valvoria.common.emv.card.reader.services.CardReaderService;
import com.valvoria.common.emv.card.types.CardReaderReasonCode;
import com.valvoria.common.emv.card.types.CardReaderStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardReaderTask extends AsyncTask<Object, Void, CardReaderResponse> {
    private static final Logger LOG = LoggerFactory.getLogger(CardReaderTask.class);

    /**
     * CONNECT_READER has no case in doInBackground, so it reaches the default branch and yields an
     * UNKNOWN_CARD_READ_OPERATION error.
     */
    public enum CardReaderTaskType {CONNECT_READER, READ_CARD, STOP_CARD_READ }
    private CardReaderTaskType taskType;
    private CardReaderHandler cardReaderHandler;
    private CardReaderService cardReaderService;

    public CardReaderTask(CardReaderService cardReaderService, CardReaderTaskType taskType,
                          CardReaderHandler cardReaderHandler) {
        this.cardReaderService = cardReaderService;
        this.cardReaderHandler = cardReaderHandler;
        this.taskType = taskType;
    }

    @Override
    protected CardReaderResponse doInBackground(Object... params) {
        CardReaderResponse cardReaderResponse;

        // With no arguments the task returns a CARD_READ_FAIL error with code 9999 and never
        // touches the reader service.
        if (params == null || params.length < 1) {
            cardReaderResponse = new CardReaderResponse(CardReaderStatus.ERROR, CardReaderReasonCode.CARD_READ_FAIL, "9999", "Missing Activity in CardReaderTask.doInBackground");
        } else {
            // The first argument is cast without a check, so it must be an Activity.
            Activity activity = (Activity) params[0];
            int mode;
            CardData cardData = null;

            switch (taskType) {
                case READ_CARD:
                    // Default read mode when none is passed
                    mode = 13824;
                    if (params.length > 1) {
                        // A second argument must be an Integer, since any other type throws
                        // ClassCastException here.
                        mode = (Integer) params[1];
                    }

                    if (params != null && params.length > 2) {
                        LOG.debug("Card data is not null");
                        cardData = (CardData) params[2];
                    } else {
                        LOG.debug("Card data is null");
                    }

                    cardReaderResponse = cardReaderService.readCard(activity, mode, cardData);
                    break;
                case STOP_CARD_READ:
                    // Stopping reports success as soon as stopCardRead returns, and that result is
                    // not delivered to the handler.
                    cardReaderService.stopCardRead();

                    cardReaderResponse = new CardReaderResponse(CardReaderStatus.SUCCESSFUL, CardReaderReasonCode.SUCCESSFUL, "0", "Cardreader stopped");
                    break;
                default:
                    cardReaderResponse = new CardReaderResponse(CardReaderStatus.ERROR, CardReaderReasonCode.UNKNOWN_CARD_READ_OPERATION, "9999", "Unknown card read operation: " + taskType);
            }
        }

        return cardReaderResponse;
    }

    @Override
    protected void onProgressUpdate(Void... values) { }

    @Override
    protected void onPostExecute(CardReaderResponse result) {
        // Only READ_CARD results reach the handler, so the handler is never used for
        // STOP_CARD_READ tasks.
        switch (taskType) {
            case READ_CARD:
                cardReaderHandler.onReadCard(result);
                break;
        }

        cancel(true);
    }
}
