/*
 * Pads, masks and null-checks strings for message fields, and copies app assets to local storage.
 * leftPad and rightPad do the work. The leftPadding overloads only reorder their arguments onto
 * leftPad, and maskPan builds on rightPad.
 */
package com.valvoria.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * String helpers for ISO 8583 field formatting. A null input is treated as an empty string by the
 * padding methods, and a value already longer than the wanted length is returned unchanged.
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String leftPad(String value, int length, char padChar) {
        StringBuilder sb = new StringBuilder();
        String text = value == null ? "" : value;
        // Adds (length minus text length) pad characters before the text: ("42", 6, '0') gives
        // "000042". A length at or below the text's adds none.
        for (int i = text.length(); i < length; i++) {
            sb.append(padChar);
        }
        return sb.append(text).toString();
    }

    public static String leftPadding(String padChar, int length, String value) {
        // Only the first character of padChar is used; an empty padChar throws
        // StringIndexOutOfBoundsException.
        return leftPad(value, length, padChar.charAt(0));
    }

    public static String leftPadding(char padChar, int length, String value) {
        return leftPad(value, length, padChar);
    }

    public static String rightPad(String value, int length, char padChar) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        // ("AB", 4, ' ') gives "AB  ".
        while (sb.length() < length) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    /**
     * Keeps the first six and the last four digits, e.g. 5399831234567890 gives 539983******7890.
     * A PAN of fewer than 11 digits is returned as it is.
     */
    public static String maskPan(String pan) {
        if (pan == null || pan.length() < 11) {
            return pan;
        }
        // The six-digit prefix is padded with '*' to the PAN's length minus four, and the last
        // four digits follow, so the result keeps the PAN's length: 11 digits give six, one star
        // and four.
        return rightPad(pan.substring(0, 6), pan.length() - 4, '*') + pan.substring(pan.length() - 4);
    }

    /**
     * Copies an asset to the app's files folder and returns the copy's path. A missing asset gives
     * the path of a file that does not exist.
     */
    public static String getAssetsJson(String assetPath, Context context) {
        File file = new File(context.getFilesDir(), assetPath);
        try (InputStream in = context.getAssets().open(assetPath)) {
            // Creates the folders for a nested asset path; an existing copy is overwritten by
            // FileOutputStream.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the asset, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // Removes a partly written copy. If the asset could not be opened, no file was made
            // and this does nothing; the path is returned either way.
            file.delete();
        }
        return file.getAbsolutePath();
    }
}
