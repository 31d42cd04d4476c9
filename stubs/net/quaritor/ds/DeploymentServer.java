// Stand-in for the deployment server, the remote server that commands the devices (not rebuilt).
// It records each message the agent sends it (type, level, text), one line each, in
// files/ds_messages.txt of the app and in logcat, so a run can read what the agent reported.
// It keeps each file the agent uploads in files/ds_uploads, and refuses uploads while a file
// ds_refuse_uploads is in the app's files folder.
package net.quaritor.ds;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

@Singleton
public class DeploymentServer {
    public static final String RECORD_FILE = "ds_messages.txt";
    public static final String UPLOAD_FOLDER = "ds_uploads";
    public static final String REFUSE_UPLOADS = "ds_refuse_uploads";

    private final File record;

    @Inject
    public DeploymentServer(final Context context) {
        this.record = new File(context.getFilesDir(), RECORD_FILE);
    }

    public synchronized void receive(final String text, final String type, final String level) throws IOException {
        final String line = type + "\t" + level + "\t" + String.valueOf(text).replace("\n", "\\n");
        Log.i("DeploymentServer", line);
        record.getParentFile().mkdirs();
        final Writer writer = new FileWriter(record, true);
        try {
            writer.write(line + "\n");
        } finally {
            writer.close();
        }
    }

    /** Keeps a copy of the file under the name it is given (numbered if taken); false if refusing. */
    public synchronized boolean upload(final File file, final String name) throws IOException {
        final File folder = record.getParentFile();
        if (new File(folder, REFUSE_UPLOADS).exists()) {
            return false;
        }
        File target = new File(folder, UPLOAD_FOLDER + "/" + name);
        for (int i = 2; target.exists(); i++) {
            target = new File(folder, UPLOAD_FOLDER + "/" + i + "_" + name);
        }
        target.getParentFile().mkdirs();
        Files.copy(file.toPath(), target.toPath());
        return true;
    }
}
