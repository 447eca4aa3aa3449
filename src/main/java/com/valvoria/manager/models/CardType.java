package com.valvoria.manager.models;

/**
 * <pre>
 * The enum provides the values
 * that indicate the type of the card.
 * </pre>
 */

public enum CardType {
    /**
     * Way the card was read.
     */
    CHIP_CARD, CONTACTLESS, MAGNETIC_STRIPE
}
