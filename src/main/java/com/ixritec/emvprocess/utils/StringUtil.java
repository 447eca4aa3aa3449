/*
 * Small string helpers for an empty check, an alphanumeric check and hex formatting.
 */
package com.ixritec.emvprocess.utils;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean stringIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean strISAN(String string) {
        // An empty string fails because at least one character is required.
        Pattern p = Pattern.compile("^[0-9a-zA-Z]+$");
        return p.matcher(string).matches();
    }

    public static String intToHexString(int value) {
        // Negative values print in two's complement, so -1 gives 0xffffffff.
        return String.format(Locale.getDefault(), "0x%x", value);
    }
}
