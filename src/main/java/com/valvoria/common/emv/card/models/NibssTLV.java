/*
 * Stores one parsed tag and value pair as strings. The length digits are not kept, only the tag
 * and the value.
 */
package com.valvoria.common.emv.card.models;

/**
 * One item of the host's text TLV: a two-character tag, a three-digit length, then the value.
 */
public class NibssTLV {

    private final String tag;
    private final String value;

    public NibssTLV(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
