/*
 * collect, getOutputFiles and cleanUp all work on the same fixed file names, which keeps the three
 * in step.
 */
package net.quaritor.mobicontrol.debugreport.items;

/**
 * One part of a debug report: writes its files, names them for the zip and removes them.
 */
public interface ReportItem {
    void collect();

    void cleanUp();

    /**
     * @return the names of the files that collect writes, relative to the report's folder
     */
    String[] getOutputFiles();
}
