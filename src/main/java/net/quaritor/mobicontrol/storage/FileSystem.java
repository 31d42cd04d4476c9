/*
 * Thin wrappers for copying a file and setting its Unix mode.
 */
package net.quaritor.mobicontrol.storage;

import android.system.ErrnoException;
import android.system.Os;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class FileSystem {

    public void copyFile(final String source, final String target) throws IOException {
        // Guava replaces an existing target; failures surface as IOException.
        Files.copy(new File(source), new File(target));
    }

    /**
     * Sets the file's mode bits (such as 0771); false if the system refuses.
     */
    public boolean setPermissions(final File file, final int mode) {
        try {
            // The mode must be written in octal: 0771 gives rwxrwx--x, while decimal 771 sets
            // other bits.
            Os.chmod(file.getPath(), mode);
            return true;
        } catch (ErrnoException e) {
            return false;
        }
    }
}
