/*
 * Converts between the server's seconds and the agent's milliseconds, and formats dates as text;
 * normalizeTime uses a size cutoff to tell which unit a value is in.
 */
package net.quaritor.mobicontrol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time conversions. The deployment server counts time in seconds since the epoch; the agent in
 * milliseconds.
 */
public final class DateTimeUtils {
    /** Larger values are already milliseconds (seconds this large lie past the year 5000). */
    private static final long MAX_SECONDS = 100000000000L;

    private DateTimeUtils() {
    }

    /**
     * Milliseconds to the server's time.
     */
    public static long fromMillis(final long millis) {
        // Truncates, e.g. 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * A server time, or a time already in milliseconds, to milliseconds.
     */
    public static long normalizeTime(final long time) {
        // E.g. 1000 becomes 1000000 ms, while 200000000000 is kept as milliseconds.
        return time < MAX_SECONDS ? TimeUnit.SECONDS.toMillis(time) : time;
    }

    public static String formatDate(final Date date) {
        // A new formatter on each call, so concurrent callers share no SimpleDateFormat.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
