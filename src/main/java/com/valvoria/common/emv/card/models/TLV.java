/*
 * Holds one tag and hex value, builds one from raw bytes, and packs chosen tags from a map into a
 * single BER-encoded hex string in a given order.
 */
package com.valvoria.common.emv.card.models;

import com.valvoria.common.utils.ByteUtil;

import java.util.Map;

/**
 * One EMV (BER) tag-length-value item; tag and value are hex strings.
 */
public class TLV {

    private final String tag;
    private final String value;

    public TLV(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public static TLV fromData(String tag, byte[] data) {
        // The bytes become hex through ByteUtil.
        return new TLV(tag, ByteUtil.bytes2HexString(data));
    }

    /**
     * Encodes the tags named in tagOrder (comma separated), in that order, skipping those the map
     * lacks: {9F02=000000001000} with "9F02,9F03" gives "9F0206000000001000".
     */
    public static String pack(Map<String, String> tags, String tagOrder) {
        StringBuilder sb = new StringBuilder();
        // Each name is trimmed before lookup and output, so "9F02, 9F03" works like "9F02,9F03".
        for (String tag : tagOrder.split(",")) {
            String value = tags.get(tag.trim());
            if (value != null) {
                // The length is the hex character count halved, so values must hold whole bytes:
                // 12 hex characters give 06.
                sb.append(tag.trim()).append(encodeLength(value.length() / 2)).append(value);
            }
        }
        return sb.toString();
    }

    /**
     * BER length: one byte below 128, else 81 or 82 followed by the length.
     */
    private static String encodeLength(int length) {
        String hex = String.format("%02X", length);
        if (length < 0x80) {
            return hex;
        }
        // 200 gives "C8" and so "81C8". 300 gives "12C", which is padded to "012C", giving
        // "82012C".
        return (length < 0x100 ? "81" : "82") + (hex.length() % 2 == 0 ? hex : "0" + hex);
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value's length in bytes.
     */
    public int getLength() {
        // The result counts bytes, not characters: a 12-character value gives 6.
        return value.length() / 2;
    }
}
