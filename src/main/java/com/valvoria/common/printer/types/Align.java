/*
 * Horizontal placement of printed text: left, centred or right.
 */
package com.valvoria.common.printer.types;

public enum  Align {
    LEFT,
    CENTER,
    RIGHT
}
