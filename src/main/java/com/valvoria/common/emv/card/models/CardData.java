/*
 * Mutable holder for the detected card type, null until setCardType is called.
 */
package com.valvoria.common.emv.card.models;

import com.valvoria.common.emv.card.types.CardType;

public class CardData {
    protected CardType cardType;

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }
}
