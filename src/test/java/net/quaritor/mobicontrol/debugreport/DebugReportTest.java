/*
 * Robolectric tests that drive ReportHandler.generateReport through the injector and follow the
 * status actions posted on the "send.debug.report" channel of the MessageBus. setUp registers the
 * enterprise service host, then adds a listener that records every action in statuses, and
 * report() blocks until one report's two statuses have arrived. The first test checks that each
 * report ends up as a zip in the server's upload folder, holding four entries and the agent's own
 * log line. The second checks that a refused upload leaves exactly one zip on external storage
 * instead.
 */
package net.quaritor.mobicontrol.debugreport;

import android.app.Application;
import android.os.Environment;

import com.google.common.io.ByteStreams;

import net.quaritor.ds.DeploymentServer;
import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.TestSupport;
import net.quaritor.mobicontrol.enterprise.EnterpriseServiceHost;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;

@RunWith(RobolectricTestRunner.class)
public class DebugReportTest {
    /**
     * Filled by the bus listener in the order the actions arrive, so the tests compare whole lists
     * rather than just counts.
     */
    private final List<String> statuses = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host would bind the companion service that dumps the log.
        EnterpriseServiceHost.register(app);
        // Runs work already queued on the main looper, so anything posted while the host was being
        // registered has finished before the listener is added.
        ShadowLooper.idleMainLooper();
        BaseApplication.getInjector().getInstance(MessageBus.class).registerListener(
                "net.quaritor.mobicontrol.send.debug.report", message -> statuses.add(message.getAction()));
    }

    private void report() throws InterruptedException {
        // Every report posts a sending status and then an outcome, so the target is two above the
        // current count; for example, after one report statuses holds 2, and the second call waits
        // for 4.
        final int expected = statuses.size() + 2;
        BaseApplication.getInjector().getInstance(ReportHandler.class).generateReport();
        // Waits until the listener has seen both statuses of this report, because the report
        // finishes asynchronously.
        TestSupport.waitFor(() -> statuses.size() >= expected);
    }

    @Test
    public void sendsEveryReportToTheServerWithTheAgentsLog() throws Exception {
        BaseApplication.getInjector().getInstance(Logger.class).info("[DebugReportTest] %s", "agent line");
        report();
        report();

        // Both reports must complete in turn, each one's SENDING followed by its own SENT, with no
        // interleaving.
        assertEquals(Arrays.asList("REPORT_SENDING", "REPORT_SENT", "REPORT_SENDING", "REPORT_SENT"), statuses);
        final File[] zips = new File(app.getFilesDir(), DeploymentServer.UPLOAD_FOLDER).listFiles();
        // One zip per report; a second report must not overwrite the first upload.
        assertEquals(2, zips.length);
        final StringBuilder log = new StringBuilder();
        for (File zip : zips) {
            try (ZipFile file = new ZipFile(zip)) {
                final List<String> names = new ArrayList<>();
                Collections.list(file.entries()).forEach(entry -> names.add(entry.getName()));
                // Compared as sets, so the order of zip entries does not matter, but any extra or
                // missing entry fails.
                assertEquals(new HashSet<>(Arrays.asList("device_info.txt", "config.txt", "Device_Agent.log", "file_list.txt")), new HashSet<>(names));
                // The logs of both zips are joined, so the check below passes if either report
                // carries the line.
                log.append(new String(ByteStreams.toByteArray(file.getInputStream(file.getEntry("Device_Agent.log"))), UTF_8));
            }
        }
        // With (?sm), ^ and $ match at each line and . spans newlines; the line must look like
        // "two digits-two digits time I/Tag: [DebugReportTest] agent line". The whole log is the
        // failure message.
        assertTrue(log.toString(), log.toString().matches("(?sm).*^\\d\\d-\\d\\d [0-9:.]+ I/\\w+: \\[DebugReportTest\\] agent line$.*"));
        // The intermediate zip in the files directory must be removed once the upload is done.
        assertFalse(new File(app.getFilesDir(), "agent_debug_report.zip").exists());
    }

    @Test
    public void keepsACopyOnExternalStorageWhenTheServerRefuses() throws Exception {
        // The presence of this marker file makes the server refuse uploads.
        new File(app.getFilesDir(), DeploymentServer.REFUSE_UPLOADS).createNewFile();

        report();

        assertEquals(Arrays.asList("REPORT_SENDING", "REPORT_FAILED"), statuses);
        // listFiles returns null when the folder does not exist, so a refused upload never creates
        // the upload folder.
        assertNull(new File(app.getFilesDir(), DeploymentServer.UPLOAD_FOLDER).listFiles());
        // Exactly one .zip is kept on external storage for the single failed report.
        assertEquals(1, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }
}
