package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.content.SharedPreferences;

import net.quaritor.mobicontrol.enterprise.LogServiceConnector;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of an entry point to create logcat files and manipulate them.
 */
public class LogFilterManager {
    /**
     * This is logcat syntax. "-v time" adds timestamps, AndroidRuntime shows errors only, the two
     * soti tags show debug and up, and "*:S" silences every other tag.
     */
    private static final String DEFAULT_FILTER = "-v time AndroidRuntime:E soti-mdm-service:D soti:D *:S";
    private final LogServiceConnector logger;
    private final Context context;

    public LogFilterManager(@NotNull Context context) {
        this.logger = LogServiceConnector.getInstance(context);
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        // The file name and key must stay stable or the saved filter is lost.
        return context.getSharedPreferences("mdmlog-spec", Context.MODE_PRIVATE);
    }

    /**
     * Gets current filter.
     *
     * @return string representation of filter
     */
    public String getFilter() {
        // Until setFilter stores a value, the default is returned.
        return getPreferences().getString("filter", LogFilterManager.DEFAULT_FILTER);
    }

    /**
     * Sets current filter.
     *
     * @param filter string representation of filter
     */
    @SuppressWarnings("WeakerAccess")
    public void setFilter(@NotNull final String filter) {
        SharedPreferences settings = getPreferences();
        // The write is skipped when the value is unchanged. Setting the default itself while
        // nothing is stored also writes nothing.
        if (!settings.getString("filter", LogFilterManager.DEFAULT_FILTER).equals(filter)) {
            // apply() writes asynchronously, but a following getFilter() in this process already
            // sees the new value.
            settings.edit().putString("filter", filter).apply();
        }
    }

    /**
     * Writes a logcat dump with the current filter.
     *
     * @param fullPath filesystem path to store dump
     * @param flag     {@link LogFlag} to use (store or clear logcat buffer)
     */
    public void writeLog(@NotNull final String fullPath, final LogFlag flag) {
        // The dump runs before any clearing so that the buffered lines reach the file first.
        logger.dumpLog(fullPath, getFilter(), false);

        // A null flag behaves like FLAG_KEEP_BUFFER.
        if (flag == LogFlag.FLAG_RESET_BUFFER) {
            logger.clearLog();
        }
    }

    /**
     * Clears the logcat buffer
     */
    public void clearLog() {
        logger.clearLog();
    }
}
