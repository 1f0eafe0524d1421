/*
 * Formats millisecond timestamps with one of the pattern constants, using the default locale and
 * time zone, as SimpleDateFormat does when given no other arguments.
 */
package ru.ixravel.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeConverter {
    public static final String DEFAULT_FORMAT = "dd.MM.yyyy";
    public static final String DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss";
    public static final String DD_MM_HH_MM = "dd.MM HH:mm";
    public static final String ORDER_CREATE_FORMAT = "dd MMMM yyyy, HH:mm";
    public static final String DDMMMMYYYY_FORMAT = "dd MMMM yyyy";

    public static String convert(long timestamp, String format) {
        // Creating a new formatter on each call means no SimpleDateFormat, which is not
        // thread-safe, is shared between callers.
        return new SimpleDateFormat(format).format(new Date(timestamp));
    }
}
