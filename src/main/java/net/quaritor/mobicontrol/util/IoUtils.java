/*
 * Thin wrappers over Guava's stream and file copies, plus a null-tolerant close so callers can
 * tidy up in finally blocks without a nested try.
 */
package net.quaritor.mobicontrol.util;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes a stream that may be null; a failure to close is ignored.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static void copyFile(final File source, final File target) throws IOException {
        // Copies the bytes of source into target, replacing its content; an IOException from
        // either file passes to the caller.
        Files.copy(source, target);
    }

    /**
     * Copies the whole input; neither stream is closed.
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        ByteStreams.copy(input, output);
    }
}
