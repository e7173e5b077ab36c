package com.dalmenia.betdroid_lib.util;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time calculations in the device's time zone.
 */
public final class TimeHelper {

    /**
     * .NET JSON date, e.g. "/Date(1500000000000)/" or "/Date(1500000000000+0200)/". The number is
     * already UTC milliseconds; the offset only tells the sender's zone.
     */
    private static final Pattern DOT_NET_DATE = Pattern.compile("/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?");

    private TimeHelper() {
    }

    /**
     * Whole seconds from now until the date; negative once it has passed.
     */
    public static long getSecondsToStart(Date startDate) {
        return (startDate.getTime() - System.currentTimeMillis()) / 1000;
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isTomorrow(Date date) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(date, tomorrow);
    }

    /**
     * Full years between the dates, e.g. a birth date and today give the age.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH)
                || (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DAY_OF_MONTH) > b.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        return diff;
    }

    /**
     * @return UTC milliseconds of a .NET JSON date, or 0 when the text is not one
     */
    public static long decodeDotNetDateToUtcMiliseconds(String dotNetDate) {
        if (dotNetDate == null) {
            return 0;
        }
        Matcher matcher = DOT_NET_DATE.matcher(dotNetDate.trim());
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
