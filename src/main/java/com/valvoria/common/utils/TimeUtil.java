/*
 * Formats dates for message fields and works out day bounds in epoch milliseconds. Every pattern
 * goes through getCustomDate, which makes a new SimpleDateFormat on each call, so no formatter is
 * shared between threads. Formatting and the day bounds use the device's default time zone.
 */
package com.valvoria.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats for ISO 8583 fields (local time, 24-hour clock) and epoch values. Every epoch here is
 * in milliseconds, the unit of the created_on and payment_date_epoch columns.
 */
public class TimeUtil {

    public static String getCustomDate(Date date, String pattern) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date dateStringToDate(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            // Only ParseException is converted to an unchecked exception; the message names the
            // value and the pattern.
            throw new IllegalArgumentException("Date " + value + " does not match " + pattern, e);
        }
    }

    /** Field 13, e.g. 0131. */
    public static String getDateMMdd(Date date) {
        return getCustomDate(date, "MMdd");
    }

    /** Field 7, e.g. 0131142501. */
    public static String getDateTimeMMddhhmmss(Date date) {
        return getCustomDate(date, "MMddHHmmss");
    }

    /** Field 12, e.g. 142501. */
    public static String getTimehhmmss(Date date) {
        return getCustomDate(date, "HHmmss");
    }

    public static String getDateTimeYyyyMMddhhmmss(Date date) {
        return getCustomDate(date, "yyyyMMddHHmmss");
    }

    public static long getEpoch(long timeInMillis) {
        // Returns the value unchanged, since epochs here are already in milliseconds.
        return timeInMillis;
    }

    public static long getTimeInEpoch(Date date) {
        return date.getTime();
    }

    public static long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Zeroes the clock in the default time zone, so any moment on 31 January gives 31 January
        // 00:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartOfDay(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The next midnight minus one millisecond gives 23:59:59.999. Adding a calendar day rather
        // than 86,400,000 ms keeps 23- and 25-hour days right.
        return calendar.getTimeInMillis() - 1;
    }
}
