/*
 * Checks whether a millisecond time falls on today or yesterday by comparing calendar year and day
 * of year, in the default time zone.
 */
package com.jalmebex.ui.backup.helper;

import java.util.Calendar;

/**
 * Calendar-day tests for the date labels of the timelines, in the device's time zone.
 */
public class DateHelper {
    public static boolean isToday(long time) {
        return isSameDay(time, Calendar.getInstance());
    }

    public static boolean isYesterday(long time) {
        Calendar yesterday = Calendar.getInstance();
        // add also rolls the year, so on January 1 this gives December 31 of the year before, and
        // isSameDay then matches on both year and day.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(time, yesterday);
    }

    private static boolean isSameDay(long time, Calendar day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
