/*
 * Static helpers used across the app for hashing, date strings, lenient number parsing, random
 * numbers, Base64 and code generation. The methods share no state. Several read the current clock.
 * generateSalesOrderCode reads Config.shop, so the shop must be loaded before it is called. The
 * date helpers produce and read "yyyy-MM-dd HH:mm:ss" (as getMySqlDateTime emits), "yyyy-MM-dd"
 * and "dd-MM-yyyy" strings.
 */
package com.meldato.apps.koretsales;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppHandler {

    /**
     * Hashes the UTF-8 bytes of the input with SHA-1 and returns 40 lowercase hex digits, or "" if
     * the algorithm or charset lookup throws.
     */
    public static String sha1(String sno) {
        String sha1 = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(sno.getBytes("utf8"));
            // Signum 1 makes BigInteger read the digest as unsigned, and %040x left-pads with
            // zeros so a digest starting with zero bytes still yields 40 characters.
            sha1 = String.format("%040x", new BigInteger(1,crypt.digest()));
        } catch(NoSuchAlgorithmException e) {
        } catch(UnsupportedEncodingException e) {
        }
        return sha1;
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns whole days from the first to the
     * second, truncated toward zero. For example, 47 hours apart gives 1, and a second date
     * earlier than the first gives a negative count. It returns 0 if either string fails to parse.
     */
    public static long getDaysDifference(String firstDate, String secondDate) {
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(firstDate);
            Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(secondDate);
            long diff = date2.getTime() - date1.getTime();
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static String getYMD() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getDMY() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /**
     * Swaps the date part of a "yyyy-MM-dd ..." string into dd-MM-yyyy by plain splitting,
     * dropping everything after the first space. Nothing is parsed or validated.
     */
    public static String getDMY(String YMD_DateTime) {
        String[] yd = YMD_DateTime.split(" ");
        String ymd = yd[0];

        String[] arr = ymd.split("-");
        return arr[2] + "-" + arr[1] + "-" + arr[0];

    }

    /**
     * Round-trips the input through dd-MM-yyyy and returns the reformatted string, or "" when the
     * input cannot be parsed.
     */
    public static String parseDMY(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date inputDate = inputFormat.parse(date);
            return inputFormat.format(inputDate);
        } catch (Exception e) {

        }
        return "";

    }

    public static String getDayInWeek() {
        return new SimpleDateFormat("EEE").format(new Date());
    }

    public static String getMonthInYear() {
        return new SimpleDateFormat("MMM").format(new Date());
    }

    public static String getMySqlDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static long ticks() {
        Date date = new Date();
        return date.getTime();
    }

    public static String formatChatDate(String date) {
        Date now = new Date();

        String[] dateTime = date.split(" ");
        String today = getDMY();
        // Compares against today's dd-MM-yyyy, so when the input's date is today only the part
        // after the first space is returned; otherwise the input comes back unchanged.
        if (dateTime[0].equals(today)) {
            return dateTime[1];
        }

        return date;
    }

    public static String generateChatUID() {
        // Current milliseconds followed directly by a random number from 10000 to 999999, with no
        // separator.
        return ticks() + "" + rand(10000, 999999);
    }

    /**
     * Returns a value from lower to upper inclusive, and 0 when lower > upper.
     */
    public static long rand(int lower, int upper) {
        if (lower > upper) {
            return 0;
        }
        if (lower == upper) {
            return upper;
        }
        // Casting upper to long before adding 1 keeps the range width from overflowing int when
        // upper is Integer.MAX_VALUE.
        return (long) (Math.random() * ((long) upper - lower + 1)) + lower;
    }

    /**
     * Linear search that is true if any Member's id equals number.
     */
    public static boolean inArray(int number, Member[] array) {
        for (int i = 0; i < array.length; i++) {
            if (number == array[i].getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for an empty or unparseable string.
     */
    public static int toInt(String str) {
        int number = 0;
        if (str.isEmpty()) {
            return number;
        }

        try {
            number = Integer.parseInt(str);

        } catch (Exception e) {
        }
        return number;
    }

    /**
     * Any parse failure, including a null argument, leaves the result at 0.0.
     */
    public static double toDouble(String str) {
        double number = 0.0;

        try {
            number = Double.parseDouble(str);

        } catch (Exception e) {
        }
        return number;
    }

    public static double roundOff2(double number) {
        // Rounds to two decimals, e.g. 3.14159 → 314.159 → 314 → 3.14.
        return Math.round(number * 100.0) / 100.0;
    }

    /**
     * Builds yyyy-MM-dd by hand. Calendar.MONTH is zero-based, hence the +1, and single-digit
     * month and day get a leading zero.
     */
    public static String getDate(Calendar c) {
        int day = c.get(Calendar.DATE);
        int month = 1 + c.get(Calendar.MONTH);
        return c.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
    }

    /**
     * Given a day name of the week (e.g. "Mon"), returns the date (yyyy-MM-dd)
     * of that day within the current week.
     * @param day short day name
     * @return date of the given day in this week
     */
    public static String getDate(String day) {
        String[] availableDays = {"Sun", "Mon", "Tue", "Wed",
                "Thu", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("Africa/Lagos"));

        String today = AppHandler.getDayInWeek();

        // Both indexes are positions in the Sunday-first list, and a name not in the list gives
        // -1.
        int todayIndex = Arrays.asList(availableDays).indexOf(today);
        int tomorrowIndex = Arrays.asList(availableDays).indexOf(day);
        // an unrecognised current day counts as one past the end of the week
        if (todayIndex < 0) {
            todayIndex = 7;
        }
        // Offset from today to the requested day, e.g. today "Wed" (3) and day "Mon" (1) give -2,
        // so Monday of the Sunday-started week.
        int indexDiff = tomorrowIndex - todayIndex;

        if (today == day)
            return getYMD();
        // Shifts the current moment by the day offset; getDate(Calendar) then formats it as
        // yyyy-MM-dd.
        cal.add(Calendar.DATE, indexDiff);

        return getDate(cal);
    }

    public static String base64Encode(String string) {
        byte[] data = string.getBytes();
        // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline. The string
        // bytes come from the platform default charset.
        String base64 = new String(Base64.encode(data, 0));
        return base64;
    }
    public static String base64Decode(String base64) {
        byte[] decodedBytes = Base64.decode(base64, 0);
        return new String(decodedBytes);
    }

    public static boolean isValidEmail(String email) {
        // Accepts a local part of word characters, '-', '_', '.' or '+' whose last character is
        // not '+'. After the '@' it needs one or more word-character labels each followed by a
        // dot, then a final label of at least two word characters.
        return email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
    }

    public static boolean toBoolean(String value) {
        // Only the exact, case-sensitive strings "1" and "true" count as true.
        return (value.equals("1") || (value.equals("true")));
    }

    public static boolean toBoolean(int value) {
        return value > 0;
    }

    public static boolean toBoolean(Object value) {
        // Uses Boolean.parseBoolean on toString(), so "TRUE" is true while "1" is false.
        return Boolean.parseBoolean(value.toString());
    }

    public static String integerArrayToString(ArrayList<Integer> array){
        String arrayString = "";
        for (int i = 0; i < array.size(); i++){
            arrayString += String.valueOf(array.get(i)) + "\n";
        }
        // Joins the values with commas, e.g. [3, 7] → "3\n7\n" → trim → "3\n7" → "3,7". An empty
        // list gives "".
        return arrayString.trim().replace("\n", ",");
    }

    public static String formatNumber(double value, int fractionLength) {
        String append = "";
        for(int i = 0; i < fractionLength; i++){
            append += "#";
        }
        // The pattern groups thousands and allows up to fractionLength decimals with trailing
        // zeros dropped, e.g. 1234.5 with 2 gives "1,234.5".
        DecimalFormat df = new DecimalFormat("###,###." + append);
        return df.format(value);
    }

    public static long rand(long lower, long upper) {
        if (lower > upper) {
            return 0;
        }
        // Takes a random number below 1,000,000,000 modulo the range width, then shifts it by
        // lower.
        return (long) (Math.random() * 1000000000) % (upper - lower + 1) + lower;
    }

    /**
     * Left-pads with zeros up to len, e.g. "7" with 3 gives "007". Strings already len or longer
     * come back unchanged.
     */
    public static String padZero(String digits, int len) {
        if (digits.length() == len) return digits;

        String padded = digits;
        for (int i = 1; i <= len - digits.length(); i++) {
            padded = "0" + padded;
        }
        return padded;
    }

    public static String generateSalesOrderCode() {
        Date now = new Date();
        String digits = "" + now.getTime();
        String code = "";
        for (int x = 0; x < digits.length(); x++) {
            char digit = digits.charAt(x);
            // Puts a dash before every fourth digit after the first, e.g. "1234567890123" becomes
            // "1234-5678-9012-3".
            if ((x % 4 == 0) && (x != 0)) {
                code += "-";
            }
            code += digit;
        }
        // Prefixes the shop id and appends a three-digit random suffix, e.g. shop 5 gives
        // "5-1234-5678-9012-3042".
        return (Config.shop.getId() + "-" + code + padZero(rand(0, 999) + "", 3));
    }


}
