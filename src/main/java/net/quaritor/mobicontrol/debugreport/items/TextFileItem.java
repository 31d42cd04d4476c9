/*
 * Base for report items that each write one text file. The subclass supplies only write, and this
 * class opens, flushes, closes and deletes the file at path + name.
 */
package net.quaritor.mobicontrol.debugreport.items;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.IoUtils;

/**
 * A report item that writes one text file, under its name, into the report's folder.
 */
abstract class TextFileItem implements ReportItem {
    private final Logger logger;
    private final String path;
    private final String name;

    TextFileItem(final Logger logger, final String path, final String name) {
        this.logger = logger;
        this.path = path;
        this.name = name;
    }

    protected abstract void write(FileWriter writer) throws IOException;

    @Override
    public void collect() {
        FileWriter fileWriter = null;
        try {
            // A FileWriter built from a String path replaces any older file. path is joined to
            // name directly, so path must end with a separator.
            fileWriter = new FileWriter(path + name);
            write(fileWriter);
            fileWriter.flush();
        } catch (IOException e) {
            logger.error(String.format("[Debugreport] Exception [%s]", name), e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }

    @Override
    public void cleanUp() {
        new File(path + name).delete();
    }

    @Override
    public String[] getOutputFiles() {
        return new String[]{name};
    }
}
