/*
 * The three ways a card can be read: chip, contactless or magnetic stripe.
 */
package com.valvoria.common.emv.card.types;

public enum CardType {
    CHIP_CARD,
    CONTACTLESS,
    MAGNETIC_STRIPE
}
