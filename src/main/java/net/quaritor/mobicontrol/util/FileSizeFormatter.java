/*
 * Formats byte counts with unit names from resources, and deletes folder trees depth first.
 */
package net.quaritor.mobicontrol.util;

import android.content.res.Resources;

import net.quaritor.mobicontrol.common.R;

import java.io.File;
import java.util.Locale;

public final class FileSizeFormatter {
    private static final int UNIT = 1024;

    private FileSizeFormatter() {
    }

    /**
     * Bytes as "512 B", "1.5 KB", "20.0 MB"; the unit names are resources.
     */
    public static String formatSize(final Resources resources, final long bytes) {
        final String[] units = resources.getStringArray(R.array.file_size_units);
        // Below 1024 the count is shown whole with the first unit, e.g. 512 B.
        if (bytes < UNIT) {
            return bytes + " " + units[0];
        }
        double size = bytes;
        int unitIndex = 0;
        // Divides by 1024 until the size is under it or the units run out: 1536 gives 1.5 with
        // unit index 1; past the last unit the number just grows.
        while (size >= UNIT && unitIndex < units.length - 1) {
            size /= UNIT;
            unitIndex++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unitIndex]);
    }

    /**
     * Deletes the folder and all it holds; false if something stayed.
     */
    public static boolean deleteFolder(final String path) {
        return delete(new File(path));
    }

    private static boolean delete(final File file) {
        // listFiles gives null for a plain file, which ends the recursion; children's results are
        // not checked, since a leftover child makes the folder's own delete fail.
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
