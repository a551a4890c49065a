package com.mivotro.j2se.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * <b>Simple Date Utilities Class</b>
 * <P>
 * General notes:
 * <P>
 * This class provides some of the most common date utilities and conversions.
 */
public class DateUtil {
    // PUBLIC METHODS
    // ========================================================================

    /**
     * Return the current date and time.
     * 
     * @return Date.
     */
    public static Date getCurrentDate() {
        Date date;

        date = new Date();
        return date;
    }

    /**
     * Returns current date and time as a static String. Changes to date and time
     * values after this date will not be reflected in the returned string.
     * 
     * @return Current date and time.
     */
    public static String getCurrentDateString() {
        return dateToString(getCurrentDate());
    }

    /**
     * Returns date as a static string of format "yyyy-MM-dd  HH:mm:ss" (two spaces
     * between date and time).
     */
    public static String dateToString(Date date) {
        Calendar cal;
        TimeZone tz;

        tz = TimeZone.getDefault();
        cal = new GregorianCalendar(tz);
        cal.setTime(date);
        // Calendar months run from 0, so one is added; March prints as "03". Each field is
        // zero-padded to two digits, so 9:05:07 gives "09:05:07".
        return cal.get(Calendar.YEAR) + "-"
                + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.MONTH) + 1), 2)
                + "-"
                + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), 2)
                + "  "
                + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), 2)
                + ":"
                + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.MINUTE)), 2)
                + ":" + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.SECOND)), 2);
    }

    /**
     * Converts date string of format "yyyy-MM-dd  HH:mm:ss" (two spaces between date
     * and time) into java.util.Date object.
     */
    public static Date stringToDate(String date) {
        int year, month, day, hour, minute, second;
        Calendar cal;
        TimeZone tz;

        // Fixed offsets expect exactly the dateToString layout, with the time starting at index 12
        // because of the two spaces. A shorter string makes substring throw.
        year = StrUtil.toInt(date.substring(0, 4), 1900);
        // Subtracting one turns the text month back into Calendar's zero-based month, so "03"
        // becomes 2. A month that does not parse falls back to 1, which is January.
        month = StrUtil.toInt(date.substring(5, 7), 1) - 1;
        day = StrUtil.toInt(date.substring(8, 10));
        hour = StrUtil.toInt(date.substring(12, 14));
        minute = StrUtil.toInt(date.substring(15, 17));
        // The seconds take everything from index 18 to the end rather than a two-character slice.
        second = StrUtil.toInt(date.substring(18));

        tz = TimeZone.getDefault();
        cal = new GregorianCalendar(tz);
        // The fields are set on a calendar built from the current time, so milliseconds are
        // cleared to keep two parses of one string equal.
        cal.set(year, month, day, hour, minute, second);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns current time as a static String of format "HH:mm:ss". Changes to time
     * values after this method is called will not be reflected in the returned
     * string.
     * 
     * @return Current time.
     */
    public static String getCurrentTimeString() {
        Date date;
        Calendar cal;
        TimeZone tz;

        date = getCurrentDate();
        tz = TimeZone.getDefault();
        cal = new GregorianCalendar(tz);
        cal.setTime(date);
        // The layout matches the time part of dateToString, padded the same way.
        return StrUtil.padWithZero(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), 2)
                + ":"
                + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.MINUTE)), 2)
                + ":" + StrUtil.padWithZero(String.valueOf(cal.get(Calendar.SECOND)), 2);
    }
}
