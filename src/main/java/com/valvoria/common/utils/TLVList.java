/*
 * Holds BER-TLV items parsed from hex, kept in input order, and finds them by tag. fromBinary is
 * the only way items get in; getTLV and contains search the list from the start. Tags are stored
 * as the hex of their raw bytes.
 */
package com.valvoria.common.utils;

import com.valvoria.common.emv.card.models.TLV;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of EMV (BER) TLV items parsed from hex, in their order.
 */
public class TLVList {

    private final List<TLV> items = new ArrayList<>();

    /**
     * Parses hex such as "9F0607A00000000310109F220192". Tags run on while the low five bits of
     * the first byte are all set and, after it, while bit 8 is set; lengths of 128 and up come as
     * 81 or 82 and then one or two length bytes.
     */
    public static TLVList fromBinary(String hex) {
        TLVList list = new TLVList();
        byte[] data = ByteUtil.hexString2Bytes(hex);
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            // For 9F06, the byte 9F has its low five bits all set, so 06 is read as well; 06 has
            // bit 8 clear, so the tag is "9F06".
            if ((data[pos++] & 0x1F) == 0x1F) {
                while ((data[pos++] & 0x80) != 0) {
                    // more tag bytes follow
                }
            }
            String tag = ByteUtil.bytes2HexString(ByteUtil.subBytes(data, tagStart, pos));
            // A tag or length byte past the end of the data throws ArrayIndexOutOfBoundsException.
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                // With 81 0A, the count is 1 and the length 10; a single byte such as 07 means
                // seven value bytes.
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            list.items.add(TLV.fromData(tag, ByteUtil.subBytes(data, pos, pos + length)));
            pos += length;
        }
        return list;
    }

    /**
     * The first item with this tag (any letter case), or null.
     */
    public TLV getTLV(String tag) {
        // When a tag appears more than once, the first match is returned.
        for (TLV tlv : items) {
            if (tlv.getTag().equalsIgnoreCase(tag)) {
                return tlv;
            }
        }
        return null;
    }

    public boolean contains(String tag) {
        return getTLV(tag) != null;
    }
}
