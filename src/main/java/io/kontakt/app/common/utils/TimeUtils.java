/*
 * Formats a Unix timestamp in seconds as a date line and a time line, using the default locale and
 * time zone.
 */
package io.kontakt.app.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static final DateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final DateFormat timeFormat =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static String formatTimestamp(final int timestamp) {
        // Widening to long before multiplying keeps large second counts from overflowing int:
        // 2,000,000,000 seconds times 1000 would exceed the int range.
        Date date = new Date((long) timestamp * 1000);
        return dateFormat.format(date) + ",\n" + timeFormat.format(date);
    }
}
