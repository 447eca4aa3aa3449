/*
 * Computes a date a number of days from the current moment, using the default calendar and time
 * zone.
 */
package com.valvoria.common.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Now moved by the given number of days; a negative number goes back in time.
     */
    public static Date getTodayPlusXDays(long days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year over as needed, and the cast to int wraps very large
        // counts.
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        return calendar.getTime();
    }
}
