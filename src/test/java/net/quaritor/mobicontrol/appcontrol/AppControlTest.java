/*
 * Robolectric tests of the application-control package against three installed packages: two
 * ordinary apps with launcher activities and a system app without one. Each test takes real
 * components from BaseApplication's injector and checks the outcome through the package manager.
 * The areas covered are launch blocking and macros, blacklists and their failure reporting, the
 * installed-apps cache and its settings, and the run-control processor with rollback and wipe. The
 * tests also cover uninstall and install prompts, app data backup and restore, and the
 * home_shortcut script command. Messages sent to DsMessage.DESTINATION are captured to check what
 * is reported.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.script.CommandStatus;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.ui.Main;
import net.quaritor.mobicontrol.util.BackupData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.quaritor.mobicontrol.TestSupport.drain;
import static net.quaritor.mobicontrol.TestSupport.install;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppControlTest {
    /**
     * These packages are installed in setUp; SYSTEM gets FLAG_SYSTEM and no launcher activity, so
     * it is not launchable.
     */
    static final String ONE = "com.example.one";
    static final String TWO = "com.example.two";
    static final String SYSTEM = "com.example.system";

    private Context context;
    private Injector injector;
    /**
     * Filled in send order by the listener registered in setUp; tests index into it, so the order
     * matters.
     */
    private final List<Message> dsMessages = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ONE and TWO get a CATEGORY_LAUNCHER main activity, which makes them launchable; SYSTEM
        // is installed with no category as a system app.
        install(context, ONE, Intent.CATEGORY_LAUNCHER, false);
        install(context, TWO, Intent.CATEGORY_LAUNCHER, false);
        install(context, SYSTEM, null, true);
        injector = BaseApplication.getInjector();
        // Every message to DsMessage.DESTINATION is appended to dsMessages; tests that expect no
        // report assert that the list stays empty.
        injector.getInstance(MessageBus.class).registerListener(DsMessage.DESTINATION, new MessageReceiver() {
            @Override
            public void receive(final Message message) {
                dsMessages.add(message);
            }
        });
    }

    /**
     * True while the package manager still resolves a launch intent; disabling launch is expected
     * to make it false.
     */
    private boolean launchable(final String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    @Test
    public void applicationManagerListsAndStartsInstalledApps() throws Exception {
        final ApplicationManager manager = injector.getInstance(ApplicationManager.class);
        // The non-system list excludes SYSTEM, the system list includes it, and the all-programs
        // list includes both kinds.
        assertTrue(manager.getInstalledNonSystemPrograms().containsAll(Arrays.asList(ONE, TWO)));
        assertFalse(manager.getInstalledNonSystemPrograms().contains(SYSTEM));
        assertTrue(manager.getInstalledSystemPrograms().contains(SYSTEM));
        assertTrue(manager.getAllInstalledPrograms().containsAll(Arrays.asList(ONE, SYSTEM)));
        // Launchable apps include this app's own package and exclude SYSTEM, which has no launcher
        // activity.
        assertTrue(manager.getLaunchableApps().containsAll(Arrays.asList(ONE, TWO, context.getPackageName())));
        assertFalse(manager.getLaunchableApps().contains(SYSTEM));
        assertTrue(manager.getApplicationInfo(SYSTEM).isSystemApp());
        // An unknown package yields null, not an exception.
        assertNull(manager.getApplicationInfo("com.example.missing"));
        assertTrue(manager.getApplicationsInfo().contains(manager.getApplicationInfo(TWO)));

        // Starting ONE's default activity shows up as the next activity started on the Application
        // shadow.
        manager.startDefaultPackageActivity(ONE);
        assertEquals(ONE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // Only this app is reported running; starting ONE's activity above does not make ONE
        // running.
        assertTrue(manager.isApplicationRunning(context.getPackageName()));
        assertFalse(manager.isApplicationRunning(ONE));
        assertFalse(manager.anyForegroundActivities(context, Arrays.asList(TWO)));
        // With ONE's Main as the top activity of the only task, a list holding that component's
        // string matches, while a list with only TWO does not.
        final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(ONE, ONE + ".Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        assertTrue(manager.anyForegroundActivities(context, Arrays.asList(TWO, task.topActivity.toString())));
        assertFalse(manager.anyForegroundActivities(context, Arrays.asList(TWO)));
        // The packages for a uid come back in the order the shadow registered them.
        shadowOf(context.getPackageManager()).setPackagesForUid(1234, ONE, TWO);
        assertEquals(Arrays.asList(ONE, TWO), manager.getPackagesForUid(1234));
    }

    @Test
    public void disablingAnAppBlocksItsLaunchUntilEnabled() throws Exception {
        final ApplicationControlManager control = injector.getInstance(ApplicationControlManager.class);
        // Disabling affects only the named package. ONE stops resolving a launch intent while TWO
        // stays launchable, and enabling restores ONE.
        control.disableApplicationLaunch(ONE);
        assertFalse(launchable(ONE));
        assertFalse(control.isApplicationLaunchEnabled(ONE));
        assertTrue(launchable(TWO));
        assertTrue(control.isApplicationLaunchEnabled(TWO));

        control.enableApplicationLaunch(ONE);
        assertTrue(launchable(ONE));
        assertTrue(control.isApplicationLaunchEnabled(ONE));
    }

    @Test
    public void macrosExpandAndTheOwnPackageIsNeverDisabled() throws Exception {
        final ApplicationControlManager control = injector.getInstance(ApplicationControlManager.class);
        // %settings% is expanded, so both the expanded package and the macro itself read as
        // disabled. An unknown macro is kept as a literal name and disabled as such.
        control.disableApplicationLaunch("%settings%");
        assertFalse(control.isApplicationLaunchEnabled("com.android.settings"));
        assertFalse(control.isApplicationLaunchEnabled("%settings%"));
        control.disableApplicationLaunch("%unknown%");
        assertFalse(control.isApplicationLaunchEnabled("%unknown%"));

        // Asking to disable this app's own package leaves it enabled.
        control.disableApplicationLaunch(context.getPackageName());
        assertTrue(control.isApplicationLaunchEnabled(context.getPackageName()));
        // A package/class name blocks that component's launch, yet the package-level query for TWO
        // still reports it enabled.
        control.disableApplicationLaunch(TWO + "/" + TWO + ".Main");
        assertFalse(launchable(TWO));
        assertTrue(control.isApplicationLaunchEnabled(TWO));
    }

    @Test
    public void blacklistIsAppliedAndRemoved() throws Exception {
        final ApplicationBlackListManager blacklist = injector.getInstance(ApplicationBlackListManager.class);
        // Both apps are applied as one ApplicationList, and removing that same list makes both
        // launchable again.
        final ApplicationList list = new ApplicationList("0", Arrays.asList(ONE, TWO));
        blacklist.applyBlacklist(list);
        assertFalse(launchable(ONE));
        assertFalse(launchable(TWO));
        blacklist.removeBlacklist(list);
        assertTrue(launchable(ONE));
        assertTrue(launchable(TWO));
    }

    @Test
    public void applyingBlacklistCarriesOnAndNamesEveryFailure() throws Exception {
        final List<String> disabled = new ArrayList<>();
        // Built by hand around an ApplicationControlManager that throws for names starting with
        // "bad" and records the rest, so failures can be mixed with successes.
        final DefaultApplicationBlackListManager blacklist = new DefaultApplicationBlackListManager(new ApplicationControlManager() {
            @Override
            public boolean isApplicationLaunchEnabled(final String packageName) {
                return true;
            }

            @Override
            public void enableApplicationLaunch(final String packageName) {
            }

            @Override
            public void disableApplicationLaunch(final String packageName) throws ApplicationControlManagerException {
                if (packageName.startsWith("bad")) {
                    throw new ApplicationControlManagerException(packageName, "failed");
                }
                disabled.add(packageName);
            }
        }, injector.getInstance(Logger.class));
        try {
            // Failures do not stop the loop. ONE and TWO are still disabled in list order, and one
            // exception at the end names every failed package, comma-joined without spaces.
            blacklist.applyBlacklist(new ApplicationList("0", Arrays.asList("bad.a", ONE, "bad.b", TWO)));
            // This line is reached only if applyBlacklist returns normally. The catch below does
            // not catch AssertionError, so the test fails here.
            throw new AssertionError();
        } catch (final ApplicationBlacklistManagerException e) {
            assertEquals("Failed to apply blacklist for bad.a,bad.b", e.getMessage());
        }
        assertEquals(Arrays.asList(ONE, TWO), disabled);
    }

    /**
     * Runs a no-op Runnable on the injected Executor and waits up to 10 seconds for it, then
     * returns the package names in cache order. A timeout fails the test.
     */
    private List<String> cachedPackages(final ApplicationListCollector collector) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        injector.getInstance(Executor.class).execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        final List<String> names = new ArrayList<>();
        for (ApplicationInfo info : collector.getInstalledApplications()) {
            names.add(info.getPackageName());
        }
        return names;
    }

    @Test
    public void installedAppsCacheFollowsSettingsAndPackageMessages() throws Exception {
        final ApplicationListCollector collector = injector.getInstance(ApplicationListCollector.class);
        // The idle first runs anything posted to the main looper when the collector was created,
        // before the cache is read.
        ShadowLooper.idleMainLooper();
        // The initial cache holds the own package, then ONE and TWO; SYSTEM is absent because it
        // has no launcher activity.
        assertEquals(Arrays.asList(context.getPackageName(), ONE, TWO), cachedPackages(collector));

        final Bundle data = new Bundle();
        data.putString(DeviceApplicationsListCollector.PACKAGE, ONE);
        // A bus message carrying ONE under DeviceApplicationsListCollector.PACKAGE removes just
        // that entry.
        injector.getInstance(MessageBus.class).sendMessage(new Message("net.quaritor.mobicontrol.PACKAGE_UNINSTALLED", "", data));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(context.getPackageName(), TWO), cachedPackages(collector));
        // A system broadcast for an added package appends it at the end, even SYSTEM, which the
        // initial listing left out.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + SYSTEM)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(context.getPackageName(), TWO, SYSTEM), cachedPackages(collector));
    }

    @Test
    public void packageAddedDuringARebuildStaysInTheCache() throws Exception {
        final String three = "com.example.three";
        final Bundle data = new Bundle();
        data.putString(DeviceApplicationsListCollector.PACKAGE, three);
        final Logger logger = injector.getInstance(Logger.class);
        final DeviceApplicationsListCollector[] collector = new DeviceApplicationsListCollector[1];
        // The event thread reaches the collector through a one-element array, because the
        // collector is created after the thread that refers to it.
        final Thread event = new Thread(() -> collector[0].onPackageAdded(new Message("", "", data)));
        collector[0] = new DeviceApplicationsListCollector(new GenericApplicationManager(context, logger) {
            @Override
            public List<ApplicationInfo> getApplicationsInfo() throws ManagerGenericException {
                // The snapshot is taken first; only then is three installed and onPackageAdded
                // fired on another thread. So the rebuild returns a list without three, while the
                // addition happens during it.
                final List<ApplicationInfo> listed = super.getApplicationsInfo();
                install(context, three, Intent.CATEGORY_LAUNCHER, false);
                event.start();
                try {
                    // join(500) holds the rebuild for at most 500 ms even if the event thread is
                    // still running; the unbounded join after the refresh then waits for it to
                    // end.
                    event.join(500);
                } catch (final InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return listed;
            }
        }, Runnable::run, injector.getInstance(InstalledAppsSettingsStorage.class), logger);
        collector[0].refreshAllInstalledApplications();
        event.join();
        // The package added during the rebuild must survive the rebuild's older snapshot.
        assertTrue(cachedPackages(collector[0]).contains(three));
    }

    @Test
    public void appListSettingsShowAppsWithoutLauncherAndHideSystemApps() throws Exception {
        final SettingsStorage settings = injector.getInstance(SettingsStorage.class);
        // ShowAppsWithoutLauncher lets SYSTEM, which has no launcher activity, into the cache
        // after a refresh.
        settings.setValue(SettingsKey.create("InstalledApplications", "ShowAppsWithoutLauncher"), SettingsValue.fromBoolean(true));
        final ApplicationListCollector collector = injector.getInstance(ApplicationListCollector.class);
        collector.refreshAllInstalledApplications();
        assertTrue(cachedPackages(collector).containsAll(Arrays.asList(ONE, TWO, SYSTEM, context.getPackageName())));

        // HideSystemApps then removes SYSTEM but keeps this app's own package; each setting takes
        // effect on the next refresh.
        settings.setValue(SettingsKey.create("InstalledApplications", "HideSystemApps"), SettingsValue.fromBoolean(true));
        collector.refreshAllInstalledApplications();
        assertFalse(cachedPackages(collector).contains(SYSTEM));
        assertTrue(cachedPackages(collector).contains(context.getPackageName()));
    }

    @Test
    public void runControlPayloadDisablesAppsAndRollbackEnablesThem() throws Exception {
        final GenericProgramControlProcessor processor = injector.getInstance(GenericProgramControlProcessor.class);
        // Keys App0 and App1 list packages by index, and %settings% is expanded as in the control
        // manager test.
        processor.apply(new BackupData(ImmutableMap.of("App0", ONE, "App1", "%settings%")));
        // Each apply, rollback and wipe is followed by drain before asserting, because the work is
        // expected to finish on the pipeline.
        drain(injector);
        assertFalse(launchable(ONE));
        assertTrue(launchable(TWO));
        final ApplicationControlManager control = injector.getInstance(ApplicationControlManager.class);
        assertFalse(control.isApplicationLaunchEnabled("com.android.settings"));

        // Rollback re-enables everything the last apply disabled, including the package the macro
        // expanded to.
        processor.rollback();
        drain(injector);
        assertTrue(launchable(ONE));
        assertTrue(control.isApplicationLaunchEnabled("com.android.settings"));

        processor.apply(new BackupData(ImmutableMap.of("App0", TWO)));
        drain(injector);
        // Wipe also re-enables TWO and leaves no stored package names for the default container.
        processor.wipe();
        drain(injector);
        assertTrue(launchable(TWO));
        assertTrue(injector.getInstance(ApplicationControlSettingsStorage.class)
                .getContainerSettings(ContainerInfo.createDefault()).getPackageNames().isEmpty());
    }

    @Test
    public void uninstallRequestRunFromMainOpensTheUninstallPromptAndRemovalDropsItsAction() {
        final GenericProgramControlProcessor processor = injector.getInstance(GenericProgramControlProcessor.class);
        final PendingActionManager pendingActions = injector.getInstance(PendingActionManager.class);
        // Each request returns true and is expected to leave one pending action per package.
        assertTrue(processor.requestUninstallation(ONE));
        assertTrue(processor.requestUninstallation(TWO));
        // Main is started as the pending-action screen for ONE's uninstall. The next activity it
        // starts is the ACTION_DELETE prompt whose data names ONE.
        final Main main = Robolectric.buildActivity(Main.class, new Intent(context, Main.class)
                .putExtra(Main.EXTRA_PENDING_ACTION, AppcontrolPendingActions.UNINSTALL)
                .putExtra(UninstallPendingActionFragment.PACKAGE, ONE)).setup().get();
        ShadowLooper.idleMainLooper();
        final Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        assertEquals("package:" + ONE, prompt.getDataString());

        // Removing ONE from the package manager and broadcasting PACKAGE_REMOVED drops only ONE's
        // pending action; TWO's stays.
        shadowOf(context.getPackageManager()).removePackage(ONE);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + ONE)));
        ShadowLooper.idleMainLooper();
        assertFalse(pendingActions.hasPendingAction(AppcontrolPendingActions.createId(ONE)));
        assertTrue(pendingActions.hasPendingAction(AppcontrolPendingActions.createId(TWO)));
    }

    @Test
    public void installationStatusAskingTheUserStartsTheConfirmationItCarries() {
        final Intent confirmation = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // setPackage limits the broadcast to this app's receivers. STATUS_PENDING_USER_ACTION with
        // EXTRA_INTENT makes the receiver start the confirmation intent it carries.
        context.sendBroadcast(new Intent("net.quaritor.mobicontrol.APPLICATION_INSTALLATION_STATUS").setPackage(context.getPackageName())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirmation));
        ShadowLooper.idleMainLooper();
        assertEquals(confirmation.getAction(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void appDataIsBackedUpAndRestoredAndFailuresReported() throws Exception {
        // ONE's data directory is the sibling directory that TestSupport.install assigned, and a
        // shared_prefs file there is the data being backed up.
        final File dataDir = new File(context.getPackageManager().getApplicationInfo(ONE, 0).dataDir);
        final File prefs = new File(dataDir, "shared_prefs/one.xml");
        prefs.getParentFile().mkdirs();
        Files.write(prefs.toPath(), "saved".getBytes(StandardCharsets.UTF_8));
        final String backupFile = new File(context.getCacheDir(), "one.zip").getPath();
        final BackupApplicationDataProcessor processor = injector.getInstance(BackupApplicationDataProcessor.class);

        // The first round backs up, changes the file and restores, then expects the original
        // content and no report.
        processor.backup(new BackupData(ImmutableMap.of("Package0", ONE, "File0", backupFile)));
        drain(injector);
        Files.write(prefs.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        processor.restore(new BackupData(ImmutableMap.of("Package0", ONE, "File0", backupFile)));
        drain(injector);
        assertEquals("saved", new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8));
        assertTrue(dsMessages.isEmpty());

        // The second round mixes in failures: a missing package in a two-entry backup, and a
        // restore from a file that does not exist, drained together once.
        processor.backup(new BackupData(ImmutableMap.of("Package0", "com.example.missing", "File0", backupFile,
                "Package1", ONE, "File1", backupFile)));
        processor.restore(new BackupData(ImmutableMap.of("Package0", TWO, "File0", backupFile + ".none")));
        drain(injector);
        assertEquals(2, dsMessages.size());
        // Only failing packages are named, so ONE, which succeeded in the same backup, is absent;
        // the text ends with a newline, and the backup report comes before the restore report.
        assertEquals("Failed to backup apps:com.example.missing\n", dsMessages.get(0).getExtraData().getString(DsMessage.TEXT));
        assertEquals("DEVICE_ERROR", dsMessages.get(0).getAction());
        assertEquals("Failed to restore apps:" + TWO + "\n", dsMessages.get(1).getExtraData().getString(DsMessage.TEXT));
    }

    @Test
    public void homeShortcutScriptCommandAddsAndRemovesShortcuts() {
        final ScriptExecutor executor = injector.getInstance(ScriptExecutor.class);
        // Options match case-insensitively and in any order, and a launcher given with -home is
        // accepted.
        assertEquals(CommandStatus.OK, executor.execute("home_shortcut /add -pkg " + ONE).getStatus());
        assertEquals(CommandStatus.OK, executor.execute("home_shortcut -PKG " + ONE + " -home com.sec.android.app.launcher /DEL").getStatus());
        // Deleting a shortcut that was already removed, or adding one for a missing package, gives
        // FAILED without any server message.
        assertEquals(CommandStatus.FAILED, executor.execute("home_shortcut /del -pkg " + ONE).getStatus());
        assertEquals(CommandStatus.FAILED, executor.execute("home_shortcut /add -pkg com.example.missing").getStatus());
        ShadowLooper.idleMainLooper();
        assertTrue(dsMessages.isEmpty());
    }

    @Test
    public void homeShortcutWithoutPackageOrOperationReportsInvalidParameters() {
        final ScriptExecutor executor = injector.getInstance(ScriptExecutor.class);
        // A missing operation, a missing -pkg, or -pkg without a value each fails. Each sends one
        // CUSTOM_MESSAGE reporting invalid parameters, three in all.
        assertEquals(CommandStatus.FAILED, executor.execute("home_shortcut /add").getStatus());
        assertEquals(CommandStatus.FAILED, executor.execute("home_shortcut -pkg " + ONE).getStatus());
        assertEquals(CommandStatus.FAILED, executor.execute("home_shortcut /add -pkg").getStatus());
        ShadowLooper.idleMainLooper();
        assertEquals(3, dsMessages.size());
        assertEquals("CUSTOM_MESSAGE", dsMessages.get(0).getAction());
        assertEquals("home_shortcut:Invalid parameters", dsMessages.get(0).getExtraData().getString(DsMessage.TEXT));
    }
}
