package com.valvoria.manager.models;

/**
 * The enum provides the values to indicate the font in the receipt.
 */
public enum Font {
    /**
     * Typeface used for receipt text.
     */
    DEFAULT, MONOSPACE, SERIF, SANS_SERIF, DEFAULT_BOLD
}
