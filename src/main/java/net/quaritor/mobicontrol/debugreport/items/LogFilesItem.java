/*
 * Has the enterprise service's LogFilterManager dump the device log into the report's folder, then
 * checks that the file appeared. The file name comes from the product name: spaces become
 * underscores and .log is appended, so "A B" gives A_B.log.
 */
package net.quaritor.mobicontrol.debugreport.items;

import android.content.Context;

import java.io.File;

import net.quaritor.mobicontrol.enterprise.manager.LogFilterManager;
import net.quaritor.mobicontrol.enterprise.manager.LogFlag;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.storage.StorageManager;

/**
 * Collects the device log, dumped by the companion enterprise service
 */
public class LogFilesItem implements ReportItem {
    private final Logger logger;
    private final String path;
    private final Context context;
    private final String logName;

    public LogFilesItem(final Logger logger, final String path, final Context context, final String productName, final StorageManager storage) {
        this.logger = logger;
        this.path = path;
        this.context = context;
        this.logName = productName.replace(' ', '_') + ".log";
    }

    @Override
    public void collect() {
        // The buffer is kept, so the log still holds these lines after the report.
        new LogFilterManager(context).writeLog(path + logName, LogFlag.FLAG_KEEP_BUFFER);
        // A missing file is only logged. getOutputFiles still names it, and cleanUp's delete then
        // has nothing to remove.
        if (!new File(path + logName).exists()) {
            logger.warn("[Debugreport] The log could not be dumped to [%s]", path + logName);
        }
    }

    @Override
    public void cleanUp() {
        new File(path + logName).delete();
    }

    @Override
    public String[] getOutputFiles() {
        return new String[]{logName};
    }
}
