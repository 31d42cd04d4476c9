/*
 * Returns the path of the shared external storage directory as a string.
 */
package net.quaritor.mobicontrol.storage;

import android.os.Environment;

public class StorageEnvironment {

    public String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
