/*
 * Parses decimal or hex text into numbers, returning 0 for null or empty input; text that is
 * present but not a valid number still throws NumberFormatException.
 */
package com.ixritec.emvprocess.utils;

import android.text.TextUtils;

public class FormatUtils {


        /**
         * 解析16进制int数
         */
        public static int parseHexInts(String value) {
                // Only a lowercase "0x" prefix is stripped, so "0x1F" and "1F" both give 31.
                return TextUtils.isEmpty(value)?0:
                        Integer.parseInt(value.startsWith("0x") ?  value.substring(2, value.length()):  value,16);
        }

        /**
         * 解析int
         */
        public static int parseInts(String value) {
                return TextUtils.isEmpty(value)?0: Integer.parseInt(value);
        }

        /**
         * 解析long
         */
        public static Long parseLongs(String value) {
                return TextUtils.isEmpty(value) ? 0: Long.parseLong(value);
        }



}
