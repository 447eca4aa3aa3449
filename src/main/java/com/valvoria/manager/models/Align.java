package com.valvoria.manager.models;

/**
 * The enum provides the values
 * that indicates the text alignment in receipt.
 */
public enum Align {
    /**
     * Horizontal placement of a text line on the receipt.
     */
    LEFT, CENTER, RIGHT
}
