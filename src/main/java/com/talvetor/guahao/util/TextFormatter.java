/*
 * Static helpers in which formatDate and formatWeekday share one strict parser and fall back when
 * it gives null. formatPrice only formats the number.
 */
package com.talvetor.guahao.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a shift's date (yyyy-MM-dd), weekday and price for the schedule rows.
 */
public class TextFormatter {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday 1 through Saturday
     * 7.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** "2026-12-18" becomes "12月18日"; text in another form is shown as it is. */
    public static String formatDate(String date) {
        Calendar calendar = parse(date);
        if (calendar == null) {
            return date;
        }
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** The weekday of a yyyy-MM-dd date, or "" when it is not one. */
    public static String formatWeekday(String date) {
        Calendar calendar = parse(date);
        return calendar == null ? "" : WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** At most two decimals, no trailing zeros: 15.0 becomes "15", 7.5 "7.5". */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    private static Calendar parse(String date) {
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Strict parsing rejects impossible values such as month 13 or day 32 instead of
            // rolling them over, so they fall back like any other bad text.
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            // A null date also lands here through NullPointerException, so formatDate returns null
            // and formatWeekday returns an empty string.
            return null;
        }
    }
}
