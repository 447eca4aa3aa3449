/*
 * Typeface choices for printed text, including a bold default variant.
 */
package com.valvoria.common.printer.types;

public enum Font {
    DEFAULT,
    MONOSPACE,
    SERIF,
    SANS_SERIF,
    DEFAULT_BOLD
}
