// Stand-in for the deployment server, the remote server that commands the devices (not rebuilt).
// It records each message the agent sends it (type, level, text), one line each, in
// files/ds_messages.txt of the app and in logcat, so a run can read what the agent reported.
package net.quaritor.ds;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class DeploymentServer {
    public static final String RECORD_FILE = "ds_messages.txt";

    private final File record;

    public DeploymentServer(final File filesDir) {
        this.record = new File(filesDir, RECORD_FILE);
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
}
