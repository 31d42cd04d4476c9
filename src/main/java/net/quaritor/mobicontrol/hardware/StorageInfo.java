/*
 * Reports free space on the file system that holds a folder.
 */
package net.quaritor.mobicontrol.hardware;

import java.io.File;

/**
 * Space on the device's storage.
 */
public class StorageInfo {

    /**
     * Bytes free for the agent on the file system of the given folder.
     */
    public long getAvailableSpace(final String dirPath) {
        // File.getUsableSpace returns 0 when the path names no partition, so a wrong path reads as
        // a full disk.
        return new File(dirPath).getUsableSpace();
    }
}
