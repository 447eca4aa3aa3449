/*
 * Three horizontal alignments, each tagged with the int code 0, 1 or 2.
 */
package com.valvoria.model;

public enum Align {

    LEFT(0),
    CENTER(1),
    RIGHT(2);

    private int mAlign;

    Align(int align) {
        this.mAlign = align;
    }
}
