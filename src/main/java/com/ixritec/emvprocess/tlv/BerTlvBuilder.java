/*
 * Appends entries to one growing buffer through chained addHex calls. buildArray returns the bytes
 * written so far and can be called again after further adds.
 */
package com.ixritec.emvprocess.tlv;

import com.ixritec.emvprocess.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * Builds BER-TLV bytes: each added value is written as tag, length (short or long form) and value.
 */
public class BerTlvBuilder {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BerTlvBuilder addHex(BerTag tag, String hexValue) {
        byte[] value = ByteUtil.hexString2Bytes(hexValue);
        out.write(tag.bytes, 0, tag.bytes.length);
        // A length above 255 is written as 82 and two bytes, 128 to 255 as 81 and one byte, so a
        // 300-byte value gets 82 01 2C. out.write keeps only the low eight bits of each int it is
        // given.
        if (value.length > 0xFF) {
            out.write(0x82);
            out.write(value.length >> 8);
        } else if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return this;
    }

    public byte[] buildArray() {
        return out.toByteArray();
    }
}
