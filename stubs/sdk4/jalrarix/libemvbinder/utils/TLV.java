/*
 * Walks the elements one after another. A tag continues to further bytes while their top bit is
 * set, and a length byte above 0x80 gives the count of length bytes that follow.
 */
package sdk4.jalrarix.libemvbinder.utils;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): BER-TLV reading.
 */
public class TLV {
    /**
     * Puts each top-level element of data into tags, tag and value as upper-case hex; a
     * constructed element (such as script template 71) keeps its whole value. Stops at the first
     * element that runs past the end. Returns the count of elements read.
     */
    public static int anaTag(byte[] data, Map<String, String> tags) {
        int count = 0;
        int i = 0;
        while (data != null && i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) != 0) {
                }
            }
            if (i >= data.length) {
                break;
            }
            String tag = HEX.bytesToHex(Arrays.copyOfRange(data, start, i));
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int size = length & 0x7F;
                length = 0;
                for (int j = 0; j < size && i < data.length; j++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                break;
            }
            tags.put(tag, HEX.bytesToHex(Arrays.copyOfRange(data, i, i + length)));
            i += length;
            count++;
        }
        return count;
    }
}
