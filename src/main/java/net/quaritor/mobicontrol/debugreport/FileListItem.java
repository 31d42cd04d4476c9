/*
 * Writes a text listing of every regular file below the parent of the source folder, giving
 * absolute path, size in bytes and modification time, into file_list.txt inside the source folder.
 * collect creates the listing, the zipper finds it by the name from getOutputFiles, and cleanUp
 * deletes it.
 */
package net.quaritor.mobicontrol.debugreport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import net.quaritor.mobicontrol.debugreport.items.ReportItem;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.IoUtils;

/**
 * Collects information about files
 */
public class FileListItem implements ReportItem {

    private static final String FILE_LIST_NAME = "file_list.txt";

    private final Logger logger;

    private final String path;

    public FileListItem(final Logger logger, final String path) {
        this.logger = logger;
        this.path = path;
    }

    @Override
    public void collect() {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path + FILE_LIST_NAME);
            fileWriter.append(String.format("File list:%n"));
            fileWriter.append(String.format("Name | Size | Modyfied%n"));

            // File drops a trailing separator, so for path "/data/app/files/" this is "/data/app",
            // and the listing covers the source folder's siblings as well as the folder itself.
            final File directory = new File(path).getParentFile();
            if (directory.exists()) {
                writeFileEntries(fileWriter, directory);
            }
            fileWriter.flush();
        } catch (IOException e) {
            logger.error(String.format("[Debugreport] Exception [%s]", FILE_LIST_NAME), e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }

    private void writeFileEntries(final FileWriter writer, final File parent) throws IOException {

        // A folder that can't be read lists as null and is left out.
        final File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Recurses into subfolders; folders get no line of their own, and entries that
            // vanished after listing are skipped.
            if (file.exists()) {
                if (file.isDirectory()) {
                    writeFileEntries(writer, file);
                } else {
                    writer.write(String.format("%s | %s | %s%n", file.getAbsolutePath(), file.length(), new Date(file.lastModified()).toString()));
                }
            }
        }
    }

    @Override
    public void cleanUp() {
        // The two-argument File constructor finds the file whether or not path ends with a
        // separator; the result of delete is ignored.
        new File(path, FILE_LIST_NAME).delete();
    }

    @Override
    public String[] getOutputFiles() {
        return new String[]{FILE_LIST_NAME};
    }
}
