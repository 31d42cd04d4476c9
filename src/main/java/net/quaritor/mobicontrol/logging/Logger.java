/*
 * Writes formatted messages to Android logcat at four priorities under one fixed tag. Every public
 * method hands its priority, an optional Throwable and the format arguments to log, which builds
 * the final line.
 */
package net.quaritor.mobicontrol.logging;

import android.util.Log;

import com.google.inject.Singleton;

import java.util.Arrays;

/**
 * Writes to logcat, under a tag that the debug report's log filter keeps. Messages are
 * String.format patterns; a Throwable given first or last is logged with its stack trace.
 */
@Singleton
public class Logger {
    private static final String TAG = "soti";

    public void debug(final String format, final Object... args) {
        log(Log.DEBUG, null, format, args);
    }

    public void info(final String format, final Object... args) {
        log(Log.INFO, null, format, args);
    }

    public void warn(final String format, final Object... args) {
        log(Log.WARN, null, format, args);
    }

    public void error(final String format, final Object... args) {
        log(Log.ERROR, null, format, args);
    }

    public void error(final Throwable throwable, final String format, final Object... args) {
        log(Log.ERROR, throwable, format, args);
    }

    private static void log(final int priority, Throwable throwable, final String format, Object[] args) {
        // With no explicit throwable, a trailing Throwable argument becomes the error and is
        // dropped from the format arguments; e.g. error("%s failed", x, e) formats with x alone,
        // then appends e's trace.
        if (throwable == null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        // With no arguments the pattern is logged as it is, so a stray '%' in a plain message
        // cannot make String.format throw.
        String message = args.length == 0 ? format : String.format(format, args);
        if (throwable != null) {
            message += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TAG, message);
    }
}
