/*
 * Date formatting and parsing helpers. The pattern-based methods reuse one SimpleDateFormat per
 * thread, because an instance is not safe to share across threads, and they reapply the pattern
 * before each use. getFullTime builds a new formatter on every call. getDefaultDate gives today as
 * yyyy-MM-dd, the key used for the step and duration rows.
 */
package com.ixvoro.step.counter;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    @SuppressLint({"ConstantLocale", "SimpleDateFormat"})
    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getThreadFormat() {
        SimpleDateFormat format = formatHolder.get();

        if (format == null) {
            format = new SimpleDateFormat();
            formatHolder.set(format);
        }
        return format;
    }

    public static final String PATTERN_TIME = "yyyy-MM-dd";

    public static String getDefaultDate() {
        return getCurrentDate(PATTERN_TIME);
    }


    public static String getCurrentDate(String format) {
        SimpleDateFormat simpleFormat = getThreadFormat();

        // The per-thread instance keeps whichever pattern the last call on this thread set, so the
        // pattern must be reapplied first.
        simpleFormat.applyPattern(format);
        Date date = new Date();
        return getThreadFormat().format(date);
    }

    /**
     * Returns epoch milliseconds in the default time zone, or 0 when the text does not parse.
     */
    static long parseDateTime(String text, String format) {
        long result = 0L;
        SimpleDateFormat simpleFormat = getThreadFormat();

        simpleFormat.applyPattern(format);
        try {
            Date parse = getThreadFormat().parse(text);
            if (parse != null) {
                result = parse.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getFullTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public static String getFullTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
