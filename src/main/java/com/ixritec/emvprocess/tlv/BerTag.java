/*
 * Stores a tag number as the bytes BerTlvBuilder writes before each length.
 */
package com.ixritec.emvprocess.tlv;

/**
 * A BER tag given as its number, for example 0x71 or 0x9F26; the bytes are the number's bytes
 * from the most significant non-zero one.
 */
public class BerTag {
    final byte[] bytes;

    public BerTag(int tag) {
        // Size counts the bytes the number needs. 0x9F26 is above 0xFF, so size is 2, and the loop
        // shifts by 8 and then 0 to give 9F 26.
        int size = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (tag >> (8 * (size - 1 - i)));
        }
    }
}
