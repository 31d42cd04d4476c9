/*
 * Runs PackageInstallerService intents synchronously and checks the results: PackageInstaller
 * sessions, files written or removed, statuses kept in PackageDescriptorStorage and reports found
 * in the server record. Test packages are zip files. Each holds a manifest entry with an app line,
 * a file line with its target path and an uninstall_start message, plus an apk built with the aapt
 * tool, so aapt and the framework resources path must exist on the machine running the tests. Most
 * tests idle the main looper first so start-up work has run. Other tests cover the report queue,
 * script commands, removal broadcasts, parcelling, PcgFileState and the Zebra backup processor.
 */
package net.quaritor.mobicontrol.packager;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.google.common.io.Files;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.CommandStatus;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.util.BackupData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.quaritor.mobicontrol.TestSupport.serverRecord;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageInstaller packageInstaller = app.getPackageManager().getPackageInstaller();
    /**
     * Each test gets a fresh temporary folder from setUp; pcg writes its manifest, apk and package
     * there.
     */
    private File dir;

    @Before
    public void setUp() {
        dir = Files.createTempDir();
    }

    /** A .pcg holding an application built with aapt and a text file for the target path. */
    private File pcg(String name, File target) throws Exception {
        // The smallest manifest aapt accepts here, holding only the package name com.example.demo.
        final File manifest = new File(dir, "AndroidManifest.xml");
        Files.asCharSink(manifest, UTF_8).write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.demo\"/>");
        final File apk = new File(dir, "demo.apk");
        // aapt must exit with 0; inheritIO sends its output to the test log so a build failure can
        // be seen.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        final File pcg = new File(dir, name);
        // try-with-resources closes the zip, so the package is complete on disk before it is
        // returned.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pcg))) {
            zip.putNextEntry(new ZipEntry("manifest"));
            // The uninstall_start text "Removing demo" is the toast that the uninstall test
            // expects.
            zip.write(("app|demo.apk||0\nfile|readme.txt|" + target + "|0\nuninstall_start|Removing demo\n").getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("demo.apk"));
            Files.copy(apk, zip);
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("hello".getBytes(UTF_8));
        }
        return pcg;
    }

    private static PackageDescriptor descriptor(long id, File pcg, long installDate, boolean backup) {
        // Apart from id, install date, backup flag and package path, every argument is fixed; "42"
        // is the value that later appears in the status report.
        return new PackageDescriptor(id, "demo", PackageAction.PendingInstall, "1", null, installDate, "42", 0, 1,
                false, backup, 0, Collections.<PackageDependency>emptyList(), pcg.getPath(), true, "0");
    }

    private static void startService(Intent intent) {
        // onHandleIntent is called directly on the test thread, so the intent's work is finished
        // when startService returns.
        Robolectric.buildService(PackageInstallerService.class).create().get().onHandleIntent(intent);
    }

    private static Injector injector() {
        return BaseApplication.getInjector();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PackageDescriptor stored(long id) {
        // Optional.get throws if no descriptor is stored under the id, which fails the test.
        return injector().getInstance(PackageDescriptorStorage.class).findById(id).get();
    }

    @Test
    public void installsPackageAndUninstallsItAfterRestart() throws Exception {
        idle();
        final File target = new File(dir, "docs/readme.txt");
        startService(new Intent(PackageInstallerService.ACTION_INSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR, descriptor(5, pcg("demo.pcg", target), 0, false)));

        assertEquals("com.example.demo", packageInstaller.getAllSessions().get(0).getAppPackageName());
        // The file entry was written to the target path given in the package manifest.
        assertEquals("hello", Files.asCharSource(target, UTF_8).read());
        assertEquals(PackageStatus.OK.getProtocolErrorCode(), stored(5).getDsStatus());
        assertTrue(serverRecord(app).contains("PackageStatusReport { demo, 42, , Install, 0"));

        // onCreate runs again as if the app had restarted; the uninstall then finds the package by
        // id alone.
        app.onCreate();
        startService(new Intent(PackageInstallerService.ACTION_UNINSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR_ID, 5L));
        idle();

        assertNotNull(shadowOf(packageInstaller).getLastUninstalledStatusReceiver("com.example.demo"));
        assertFalse(target.exists());
        assertFalse(injector().getInstance(PackageDescriptorStorage.class).findById(5).isPresent());
        // The uninstall shows the package's uninstall_start message as a toast.
        assertEquals("Removing demo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenPackageIsReportedInvalid() throws Exception {
        idle();
        final File broken = new File(dir, "broken.pcg");
        // A plain text file is not a valid zip, so the package cannot be read.
        Files.asCharSink(broken, UTF_8).write("not a package");
        startService(new Intent(PackageInstallerService.ACTION_MANUAL_INSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR, PackageDescriptor.fromFile(broken.getPath())));

        // A manual install has no server id, so its status is stored under PLACEHOLDER_ID.
        assertEquals(PackageStatus.INVALID_PACKAGE.getProtocolErrorCode(), stored(PackageDescriptor.PLACEHOLDER_ID).getDsStatus());
        assertTrue(serverRecord(app).contains("broken.pcg, 1, , Install, 2"));
    }

    @Test
    public void manualInstallWestOfUtcInstallsNow() throws Exception {
        idle();
        final TimeZone zone = TimeZone.getDefault();
        // Chicago is west of UTC. The default zone is restored in finally so other tests keep the
        // original zone even if the install throws.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            startService(new Intent(PackageInstallerService.ACTION_MANUAL_INSTALL).putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR,
                    PackageDescriptor.fromFile(pcg("demo.pcg", new File(dir, "z")).getPath())));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(PackageStatus.OK.getProtocolErrorCode(), stored(PackageDescriptor.PLACEHOLDER_ID).getDsStatus());
        assertEquals(1, packageInstaller.getAllSessions().size());
    }

    @Test
    public void packagesWaitForTheirInstallTime() throws Exception {
        // 3600000 ms is one hour after now.
        final long inAnHour = System.currentTimeMillis() + 3600000;
        startService(new Intent(PackageInstallerService.ACTION_INSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR, descriptor(6, pcg("demo.pcg", new File(dir, "x")), inAnHour, false)));

        assertEquals(PackageStatus.DEFFERED.getProtocolErrorCode(), stored(6).getDsStatus());
        // A deferred package schedules an alarm for exactly its install time.
        assertEquals(inAnHour, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        assertTrue(packageInstaller.getAllSessions().isEmpty());

        // Package 8 is saved directly with an install time 1000 ms after the epoch, so it is
        // already due when the schedule runs.
        injector().getInstance(PackageDescriptorStorage.class).savePackage(descriptor(8, pcg("due.pcg", new File(dir, "y")), 1000, false));
        startService(new Intent(PackageInstallerService.ACTION_INSTALL_ON_SCHEDULE));
        // The scheduled run installs only the due package; package 6, an hour away, stays pending
        // and only one session exists.
        assertEquals(PackageAction.NoAction, stored(8).getState());
        assertEquals(PackageAction.PendingInstall, stored(6).getState());
        assertEquals(1, packageInstaller.getAllSessions().size());
    }

    @Test
    public void cleanupDeletesFolder() {
        startService(new Intent(PackageInstallerService.ACTION_CLEANUP_AFTER)
                .putExtra(PackageInstallerService.CLEANUP_FOLDER_PARAM, dir.getPath()));
        assertFalse(dir.exists());
    }

    @Test
    public void reportIsQueuedWhileDisconnectedAndSentOnConnect() throws Exception {
        injector().getInstance(PackageStatusReporter.class).reportStatus(PackageDescriptor.fromFile("/data/late.pcg"));
        final PackageStatusReportStorage queue = injector().getInstance(PackageStatusReportStorage.class);
        assertEquals(1, queue.getAll().size());

        idle();
        // Polls up to 50 times at 100 ms, so the queue has about five seconds to be sent before
        // the assertion.
        for (int i = 0; i < 50 && !queue.getAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(queue.getAll().isEmpty());
        assertTrue(serverRecord(app).contains("late.pcg"));
    }

    @Test
    public void scriptCommandsUninstallAndAbortPackages() throws Exception {
        idle();
        final File target = new File(dir, "readme.txt");
        startService(new Intent(PackageInstallerService.ACTION_INSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR, descriptor(9, pcg("demo.pcg", target), 0, false)));
        final CommandExecutor executor = injector().getInstance(CommandExecutor.class);

        // A package name that is not installed fails; the installed demo package uninstalls and
        // its file is removed.
        assertEquals(CommandStatus.FAILED, executor.execute("__uninstallpackage other").getStatus());
        assertEquals(CommandStatus.OK, executor.execute("__uninstallpackage demo 3").getStatus());
        assertFalse(target.exists());
        // abortpkg reports the ABORTED status.
        assertEquals(CommandStatus.ABORTED, executor.execute("abortpkg").getStatus());
    }

    @Test
    public void removedApplicationIsAnnouncedOnTheBus() {
        idle();
        final List<String> removed = new ArrayList<>();
        injector().getInstance(MessageBus.class).registerListener("net.quaritor.mobicontrol.PACKAGE_UNINSTALLED",
                message -> removed.add(message.getExtraData().getString("package")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.kept"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.demo")));
        idle();

        assertEquals(Collections.singletonList("com.example.demo"), removed);
    }

    @Test
    public void descriptorFromSettingsCrossesAParcelBeforeItHasAnId() {
        final PackageDescriptor descriptor = PackageDescriptor.fromSettings("demo",
                new BackupData(Collections.<String, String>emptyMap()), 0, () -> "/packages/");
        final Parcel parcel = Parcel.obtain();
        descriptor.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A descriptor made from settings has no id yet, and the null id survives the round trip
        // through the parcel.
        assertNull(PackageDescriptor.CREATOR.createFromParcel(parcel).getId());
    }

    @Test
    public void pcgFileStateKeepsOwnerAndVersion() {
        final SettingsStorage settings = injector().getInstance(SettingsStorage.class);
        final PcgFileState state = new PcgFileState("script", settings);
        assertTrue(state.acquire("a.pcg"));
        // Once a.pcg holds the "script" state, a different file name cannot acquire it.
        assertFalse(state.acquire("b.pcg"));
        state.setVersion(3);

        final PcgFileState reloaded = new PcgFileState("script", settings);
        // A new instance with the same name and settings still accepts the owner written in upper
        // case and keeps version 3, so owner and version persist and the name match ignores case.
        assertTrue(reloaded.acquire("A.PCG"));
        assertEquals(3, reloaded.getVersion());
    }

    @Test
    public void zebraKeepsPackageInBackupToReinstallAndUninstallIt() throws Exception {
        final Key<PackageProcessor> installer = Key.get(PackageProcessor.class, InstallerBinding.class);
        // Before the restart as a Zebra device, the installer binding is not the backup processor.
        assertFalse(injector().getInstance(installer) instanceof BackupOnInstallProcessor);
        ShadowBuild.setManufacturer("Zebra Technologies");
        app.onCreate();
        idle();
        assertTrue(injector().getInstance(installer) instanceof BackupOnInstallProcessor);

        final File pcg = pcg("demo.pcg", new File(dir, "readme.txt"));
        startService(new Intent(PackageInstallerService.ACTION_INSTALL)
                .putExtra(PackageInstallerService.EXTRA_PACKAGE_DESCRIPTOR, descriptor(7, pcg, 0, true)));
        final File backup = new File(BackupPaths.getBackupPath(app.getFilesDir().getPath()), "demo");
        // With the backup flag set, the package file is moved out of its folder into the backup
        // path under the name demo.
        assertFalse(pcg.exists());
        assertTrue(backup.exists());

        app.onCreate();
        idle();
        // After another restart, the package is installed again from the backup, which gives a
        // second session.
        assertEquals(2, packageInstaller.getAllSessions().size());
        assertEquals(CommandStatus.OK, injector().getInstance(CommandExecutor.class).execute("__uninstallpackage demo").getStatus());
        // Uninstalling through the script command also deletes the backup copy.
        assertFalse(backup.exists());
        assertNotNull(shadowOf(packageInstaller).getLastUninstalledStatusReceiver("com.example.demo"));
    }
}
