/*
 * Gives the app's private files folder as a path string and the external storage directory as a
 * File.
 */
package net.quaritor.mobicontrol.storage;

import android.content.Context;
import android.os.Environment;

import com.google.inject.Inject;

import java.io.File;

public class StorageManager {
    private final Context context;

    @Inject
    public StorageManager(final Context context) {
        this.context = context;
    }

    /** The app's own files folder, ending with a separator. */
    public String getDataFolder() {
        // The trailing separator lets callers append a name directly, e.g. getDataFolder() + x.db.
        return context.getFilesDir().getPath() + File.separator;
    }

    public File getSdCardFolder() {
        return Environment.getExternalStorageDirectory();
    }
}
