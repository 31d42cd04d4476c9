/*
 * Writes a flat zip archive from the output files of report items. create opens the target file,
 * and addItems walks the items and hands each to addItemFiles. addItemFiles streams every existing
 * file into its own entry, and close finishes the archive; adding after close only logs a warning.
 * An error in one item is logged and the next item is still added.
 */
package net.quaritor.mobicontrol.debugreport;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.quaritor.mobicontrol.debugreport.items.ReportItem;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.IoUtils;

/**
 * Zip Archiver class
 */
class ZipArchiver implements Closeable {
    private final ZipOutputStream output;
    private final Logger logger;
    /**
     * Set by close and checked before each item, so a closed stream is never written.
     */
    private boolean closed;

    private ZipArchiver(final OutputStream outputStream, final Logger logger) {
        this.output = new ZipOutputStream(outputStream);
        this.logger = logger;
    }

    /**
     * Create zip archive.
     *
     * @param archive Path to zip archive
     * @param logger  logger used while archiving
     * @return ZipArchiver class instance
     * @throws FileNotFoundException if the archive file cannot be created
     */
    public static ZipArchiver create(final String archive, final Logger logger) throws FileNotFoundException {
        // FileOutputStream creates or truncates the target; a path whose folder is missing or
        // unwritable throws FileNotFoundException here.
        return new ZipArchiver(new FileOutputStream(archive), logger);
    }

    public void addItemFiles(final String sourceFolder, final ReportItem reportItem) throws IOException {
        if (closed) {
            logger.warn("[Debugreport] Zip Output Stream has been closed.");
        } else {
            for (final String fileName : reportItem.getOutputFiles()) {
                // Concatenated directly, so sourceFolder must end with a separator.
                final String filePath = sourceFolder + fileName;
                logger.debug("[Debugreport] Compressing file [%s]", filePath);
                final File fileToZip = new File(filePath);
                // Missing files are skipped with a warning, so an item whose collect failed does
                // not block its other files.
                if (!fileToZip.exists()) {
                    logger.warn("[DebugReport] Compressing failed. File [%s] doesn't exist", filePath);
                    continue;
                }
                // Entries use only the bare file name, so the archive is flat; two items with the
                // same file name make putNextEntry throw a ZipException for the duplicate, ending
                // that item's remaining files.
                final ZipEntry entry = new ZipEntry(fileToZip.getName());
                output.putNextEntry(entry);
                final FileInputStream fileInputStream = new FileInputStream(fileToZip);

                try {
                    IoUtils.copyStream(fileInputStream, output);

                    output.closeEntry();
                } finally {
                    // The input file is closed even when copying into the entry fails.
                    fileInputStream.close();
                }

            }
        }
    }

    public void addItems(final String sourceFolder, final Iterable<ReportItem> items) {
        for (final ReportItem reportItem : items) {
            try {
                addItemFiles(sourceFolder, reportItem);
            } catch (IOException e) {
                // Catching per item means one unreadable item still leaves the others in the
                // archive.
                logger.error(String.format("[Debugreport] item %s cannot be collected", reportItem.toString()), e);
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Marks closed first, so later addItemFiles calls warn instead of writing.
        closed = true;
        IoUtils.closeQuietly(output);
    }
}
