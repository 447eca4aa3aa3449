/*
 * Static conversion helpers between text, hex/BCD byte arrays, and ints and longs in little-endian
 * ("LowFirst") or big-endian ("HighFirst") byte order, plus charset encoding and left zero-padding
 * of numbers. The methods share no state. Only bcd2Int reuses bcd2String, and getLimit hands its
 * padded digits to ByteUtil.hexString2Bytes.
 */
package com.ixritec.emvprocess.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class FormatHelper {

    /**
     * 将字符串转换成BCD格式字节数组
     *
     * @param in 待转化的字符串
     * @return BCD
     */
    public static byte[] string2BCD(String in) {
        // Passing the input's own length means the only padding added is one leading zero when the
        // length is odd.
        int nLen = in.length();
        return string2BCD(in, nLen);
    }


    /**
     * 将字符串转换成指定长度的BCD格式字节数组
     *
     * @param in   待转化的字符串
     * @param nLen 输出BCD的定义长度，当长度小于in的长度时，自动填补0
     * @return BCD
     */
    public static byte[] string2BCD(String in, int nLen) {
        // Rounds an odd nLen up, so nLen = 3 asks for 4 digits, that is 2 bytes.
        if (nLen % 2 != 0) {
            nLen++;
        }
        // Left-pads with '0' until there are at least nLen characters and the count is even. For
        // example, "123" with nLen 4 becomes "0123", giving {0x01, 0x23}.
        while (in.length() < nLen || in.length() % 2 != 0) {
            in = "0" + in;
        }
        // If the input has an odd length greater than nLen, one zero is added on the left, so
        // every pair is complete.
        byte[] bcd = new byte[in.length() / 2];
        int pos = 0;
        char[] nibbles = in.toCharArray();
        for (int i = 0; i < nibbles.length; i += 2) {
            int high, low;
            // Digits give 0 to 9, and 'A' to 'F' give 10 to 15. The arithmetic assumes every
            // character is a hex digit.
            if (nibbles[i] >= '0' && nibbles[i] <= '9') {
                high = nibbles[i] - '0';
            } else {
                if (nibbles[i] >= 'a' && nibbles[i] <= 'f') {
                    // Subtracting 32 turns ASCII lowercase into uppercase, so 'a' and 'A' both
                    // yield 10.
                    nibbles[i] -= 32;
                }
                high = nibbles[i] - 'A' + 10;
            }
            high = high << 4;
            if (nibbles[i + 1] >= '0' && nibbles[i + 1] <= '9') {
                low = nibbles[i + 1] - '0';
            } else {
                if (nibbles[i + 1] >= 'a' && nibbles[i + 1] <= 'f') {
                    nibbles[i + 1] -= 32;
                }
                low = nibbles[i + 1] - 'A' + 10;
            }
            // High nibble shifted left by 4, plus the low nibble; "9F" gives 0x90 + 0x0F = 0x9F.
            bcd[pos++] = (byte) (high + low);
        }
        return bcd;
    }

    /**
     * 将BCD格式的字节数组转换为整型
     *
     * @param s  BCD格式的字节数组
     * @param b  开始位置
     * @param bl 所需字节长度
     * @return 结果值
     */
    public static int bcd2Int(byte[] s, int b, int bl) {
        // Parses the digits as decimal: {0x00, 0x01, 0x50} gives "000150", which is 150. A nibble
        // of 0xA to 0xF, or too many digits for an int, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(bcd2String(s, b, bl));
    }

    /**
     * 将BCD格式的字节数组转换为字符串表示形式
     *
     * @param s  BCD格式的字节数组
     * @param b  开始位置
     * @param bl 所需字节长度
     * @return 结果字符串
     */
    public static String bcd2String(byte[] s, int b, int bl) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bl; i++) {
            // The mask drops the sign bits the byte picks up as an int, and toHexString writes
            // lowercase. {0x12, 0x3A} gives "123a". Reads s[b] through s[b+bl-1].
            buf.append(Integer.toHexString((s[i + b] & 0B11110000) >> 4));
            buf.append(Integer.toHexString(s[i + b] & 0B00001111));
        }
        return buf.toString();
    }

    /**
     * int类型转换为小端字节表示，只返回最低字节
     */
    public static byte[] int2BytesLowFirstExt(int value) {
        byte[] temp = new byte[4];
        temp[3] = (byte) ((value >> 24) & 0xff);        //最高位
        temp[2] = (byte) ((value >> 16) & 0xff); //次高位
        temp[1] = (byte) ((value >> 8) & 0xff);  //次低位
        temp[0] = (byte) (value & 0xff);         //最低位

        // All four bytes are built, but only the lowest one is returned, so 0x1234 gives {0x34}.
        byte[] ret = new byte[]{temp[0]};
        return ret;
    }

    /**
     * byte数组(小端表示)转换成int类型
     */
    public static int bytes2IntLowFirst(byte[] data, int start) {
        byte[] temp = new byte[4];
        // Copies at most four bytes and stops at the end of the array. Missing bytes stay zero in
        // the high positions, so {0x01, 0x02} gives 0x0201 = 513.
        for (int i = 0; i < 4 && start + i < data.length; i++) {
            temp[i] = data[start + i];
        }
        return (temp[0] & 0xff) | ((temp[1] & 0xff) << 8) | ((temp[2] & 0xff) << 16) | ((temp[3] & 0xff) << 24);
    }

    /**
     * byte数组(大端表示)转换成int类型
     */
    public static int bytes2IntHighFirst(byte[] data, int start) {
        byte[] temp = new byte[4];
        for (int i = 0; i < 4 && start + i < data.length; i++) {
            temp[i] = data[start + i];
        }
        // Here missing bytes stay zero at the low end instead, so {0x01, 0x02} gives 0x01020000.
        return ((temp[0] & 0xff) << 24) | ((temp[1] & 0xff) << 16) | ((temp[2] & 0xff) << 8) | (temp[3] & 0xff);
    }

    /**
     * long类型转换成byte数组(小端表示)
     */
    public static byte[] long2BytesLowFirst(long values) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < buffer.length; i++) {
            int offset = i;
            // Takes the lowest byte each pass. After eight shifts every byte of the long has been
            // emitted, so 0x0102 gives {02, 01, 0, 0, 0, 0, 0, 0}.
            buffer[offset] = new Long(values & 0xff).byteValue();
            values >>= 8;
        }
        return buffer;
    }

    /**
     * long类型转换成byte数组(大端表示)
     */
    public static byte[] long2BytesHighFirst(long values) {
        byte[] buffer = new byte[8];
        // Fills from index 7 backwards, so the most significant byte ends at index 0.
        for (int i = buffer.length - 1; i >= 0; i--) {
            buffer[i] = new Long(values & 0xff).byteValue();
            values >>= 8;
        }
        return buffer;
    }

    /**
     * byte数组(小端表示)转换成long类型
     */
    public static long bytes2LongLowFirst(byte[] data) {
        byte[] temp = new byte[8];
        // Shorter input leaves the high bytes zero. More than 8 bytes throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i++) {
            temp[i] = data[i];
        }
        // Each 0xffL mask stops a negative byte from sign-extending across the long.
        return (temp[0] & 0xffL) |
                ((temp[1] & 0xffL) << 8) |
                ((temp[2] & 0xffL) << 16) |
                ((temp[3] & 0xffL) << 24) |
                ((temp[4] & 0xffL) << 32) |
                ((temp[5] & 0xffL) << 40) |
                ((temp[6] & 0xffL) << 48) |
                ((temp[7] & 0xffL) << 56);
    }

    /**
     * byte数组(大端表示)转换成long类型
     */
    public static long bytes2LongHighFirst(byte[] data) {
        // Shorter input is padded with zeros at the high end, so {01} gives 1. More than 8 bytes
        // throws.
        byte[] temp = new byte[8];
        for (int i = 0; i < data.length; i++) {
            // A 3-byte input lands at indices 5, 6 and 7.
            temp[8 - data.length + i] = data[i];
        }
        return ((temp[0] & 0xffL) << 56) |
                ((temp[1] & 0xffL) << 48) |
                ((temp[2] & 0xffL) << 40) |
                ((temp[3] & 0xffL) << 32) |
                ((temp[4] & 0xffL) << 24) |
                ((temp[5] & 0xffL) << 16) |
                ((temp[6] & 0xffL) << 8) |
                (temp[7] & 0xffL);
    }

    /**
     * 将输入ascii字符串转换为bytes
     *
     * @param s 输入ascii字符串
     * @return ascii bytes
     */
    public static byte[] ascii2Bytes(String s) {
        if (s == null) {
            return null;
        } else {
            // Characters outside ASCII are replaced by the charset's replacement byte, '?'.
            return s.getBytes(StandardCharsets.US_ASCII);
        }
    }

    /**
     * 将输入bytes转换为ascii字符串
     *
     * @param b 输入字节数组
     * @return ascii字符串
     */
    public static String bytes2ASCII(byte[] b) {
        String wides = null;
        try {
            // US-ASCII and UTF-8 are charsets every Java platform must support, so the catch here
            // and the one below are not reached in practice.
            wides = new String(b, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return wides;
    }

    /**
     * 将输入字符串转换为UTF-8编码的bytes
     *
     * @param s 输入字符串
     * @return 宽字节bytes
     */
    public static byte[] wideString2Bytes(String s) {
        if (s == null) {
            return null;
        } else {
            return s.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * bytes转换为宽字符串
     *
     * @param b 输入字节数组
     * @return 宽字符串
     */
    public static String bytes2WideString(byte[] b) {
        String wides = null;
        try {
            wides = new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return wides;
    }

    /**
     * long型转byte[]
     *
     * @param x 输入值
     * @return bytes
     */
    public static byte[] LongToBytes(long x) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Shift binds looser than arithmetic, and & looser than shift, so this is (x >> (56 -
            // 8i)) & 0xFF. The result is big-endian, the same as long2BytesHighFirst.
            buffer[i] = (byte) (x >> 64 - (i + 1) * 8 & 0xFF);
        }
        return buffer;
    }

    /**
     * 将输入bytes转换为long
     *
     * @param bytes bytes
     * @return long值
     */
    public static long BytesToLong(byte[] bytes) {
        long a = 0;
        for (int i = 0; i < 8; i++) {
            // Always reads exactly bytes[0] to bytes[7] as big-endian; a shorter array throws.
            a = (a << 8) | (bytes[i] & 0xff);
        }
        return a;
    }

    /**
     * 将数值转换为bytes,最多12位数字
     *
     * @param value 输入值
     * @return bytes
     */
    public static byte[] getLimit(long value) {
        String temp = String.valueOf(value);
        // Pads the decimal text to 12 digits, so 150 becomes "000000000150". The first chain
        // covers lengths 1 to 5 and the second covers 6 to 11. Longer values, or a negative value
        // with its '-', pass through unpadded.
        if (temp.length() == 1) {
            temp = "00000000000" + temp;
        } else if (temp.length() == 2) {
            temp = "0000000000" + temp;
        } else if (temp.length() == 3) {
            temp = "000000000" + temp;
        } else if (temp.length() == 5) {
            temp = "0000000" + temp;
        } else if (temp.length() == 4) {
            temp = "00000000" + temp;
        }

        if (temp.length() == 6) {
            temp = "000000" + temp;
        } else if (temp.length() == 7) {
            temp = "00000" + temp;
        } else if (temp.length() == 8) {
            temp = "0000" + temp;
        } else if (temp.length() == 9) {
            temp = "000" + temp;
        } else if (temp.length() == 10) {
            temp = "00" + temp;
        } else if (temp.length() == 11) {
            temp = "0" + temp;
        }
        return ByteUtil.hexString2Bytes(temp);
    }

    /**
     * @param str:需要补零的字符串
     * @param strLength:补上0之后的总长度
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            // Adds one '0' on the left per pass until the target is reached, so "7" with 3 gives
            // "007". A string already at least strLength long is returned as it is.
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();// 重新获得长度
            }
        }
        return str;
    }


    /**
     * int类型转byte[], 大端表示
     */
    public static byte[] int2BytesHighFirst(int value) {
        byte[] tmp = null;
        int offset = 0;
        tmp = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The offset runs 24, 16, 8, 0, so 0x01020304 gives {01, 02, 03, 04}.
            offset = (tmp.length - 1 - i) * 8;
            tmp[i] = (byte) ((value >> offset) & 0xFF);
        }
        return tmp;
    }

    public static byte[] int2BytesLowFirst(int value) {
        // The reverse order of int2BytesHighFirst: 0x01020304 gives {04, 03, 02, 01}.
        byte[] temp = new byte[4];
        temp[3] = (byte) ((value >> 24) & 0xff);        //最高位
        temp[2] = (byte) ((value >> 16) & 0xff); //次高位
        temp[1] = (byte) ((value >> 8) & 0xff);  //次低位
        temp[0] = (byte) (value & 0xff);         //最低位
        return temp;
    }
}
