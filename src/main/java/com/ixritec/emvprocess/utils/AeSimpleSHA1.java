/*
 * Computes a SHA-1 digest and renders it as hex text.
 */
package com.ixritec.emvprocess.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1 {

    /**
     * Each byte becomes two lower-case hex digits, high nibble first.
     */
    private static String convertToHex(byte[] data) {

        StringBuilder buf = new StringBuilder();

        for (byte b : data) {

            // The mask drops the sign bits that byte-to-int promotion adds: (byte)0xA3 gives 0xA
            // here.
            int halfbyte = (b >>> 4) & 0x0F;

            int two_halfs = 0;

            // Runs exactly twice, first for the high nibble and then for the low one, so 0xA3
            // yields "a3".
            do {

                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0'
                        + halfbyte) : (char) ('a' + (halfbyte - 10)));

                halfbyte = b & 0x0F;

            } while (two_halfs++ < 1);

        }

        return buf.toString();

    }

    /**
     * Returns the SHA-1 digest of the data as an upper-case hex string.
     */

    public static String SHA1(byte[] data) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");

        md.update(data, 0, data.length);

        byte[] shabyte = md.digest();

        // The lower-case digits are upper-cased here, turning "a3" into "A3".
        return convertToHex(shabyte).toUpperCase();

    }
}
