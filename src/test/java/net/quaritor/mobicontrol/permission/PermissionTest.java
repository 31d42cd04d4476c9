/*
 * Robolectric tests of the runtime-permission flow. restart() runs the application's onCreate
 * again after defining three dangerous permissions in the shadow package manager and storing a
 * device name; the tests then expect the injector to bind Generic60SelfPermissionController,
 * report those permissions as ungranted, and queue one PERMISSION_GRANT pending action.
 * runPendingAction() opens Main with that action, and the tests call
 * Main.onRequestPermissionsResult by hand to walk the denial-with-rationale, never-ask-again and
 * grant paths. They check the stored pending actions and the server record read through
 * TestSupport. The last test lowers SDK_INT to Android 5.1 to check the no-op binding.
 */
package net.quaritor.mobicontrol.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.TestSupport;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Order matters: it is compared by equals with getUngrantedPermissions() and with the
     * requested permissions, so both must come back in this order. DANGEROUS.get(0) is the one
     * later flagged for a rationale.
     */
    private static final List<String> DANGEROUS = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

    /**
     * Robolectric's application for the current test; restart() calls its onCreate again so
     * startup runs over the permissions and settings prepared just before.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on every call instead of held in a field, so each use sees whatever injector
     * BaseApplication holds after the latest onCreate.
     */
    private static Injector injector() {
        return BaseApplication.getInjector();
    }

    /**
     * Runs every task queued on the main looper; without it, posted work such as message
     * deliveries and dialog callbacks would not have run when the assertions read the results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restarts the program on a device named "Shop $1". */
    private void restart() {
        // Drains work left from the first start so it cannot run after the settings below are
        // changed.
        idle();
        // Defined before onCreate so the startup check can find all three as dangerous
        // permissions.
        definePermissions();
        // The expected server messages contain "Shop $1" verbatim, so this name checks that the
        // dollar sign reaches the message text unchanged.
        injector().getInstance(SettingsStorage.class).setValue(SettingsKey.create("ConnectionSettings", "DeviceName"),
                SettingsValue.fromString("Shop $1"));
        app.onCreate();
        idle();
    }

    /** The platform's definitions of the manifest's dangerous permissions, as Android 14 has them. */
    private void definePermissions() {
        for (String name : DANGEROUS) {
            final PermissionInfo info = new PermissionInfo();
            info.name = name;
            // All three are dangerous, but ACCESS_FINE_LOCATION also carries the instant-app flag;
            // since the tests expect all three back as ungranted, the flag bit must not hide its
            // dangerous base level.
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS
                    | (name.equals(Manifest.permission.ACCESS_FINE_LOCATION) ? PermissionInfo.PROTECTION_FLAG_INSTANT : 0);
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
    }

    /**
     * Counts entries in the "pending_actions" shared preferences, which the tests treat as the
     * number of stored pending actions; 0 means none.
     */
    private int pendingActions() {
        return app.getSharedPreferences("pending_actions", Context.MODE_PRIVATE).getAll().size();
    }

    /**
     * setup() takes Main through create, start and resume with PERMISSION_GRANT as its pending
     * action, which makes it issue the permission request; idle() then runs what it posted.
     */
    private Main runPendingAction() {
        final Main main = Robolectric.buildActivity(Main.class,
                new Intent(app, Main.class).putExtra(Main.EXTRA_PENDING_ACTION, PendingActionTypes.PERMISSION_GRANT)).setup().get();
        idle();
        return main;
    }

    @Test
    public void monitorReportsMissingPermissionsAndQueuesOnePendingAction() throws Exception {
        restart();
        final PermissionController controller = injector().getInstance(PermissionController.class);
        // Which controller is bound depends on the platform level; the last test checks the other
        // binding.
        assertTrue(controller instanceof Generic60SelfPermissionController);
        assertEquals(DANGEROUS, controller.getUngrantedPermissions());
        assertTrue(injector().getInstance(PendingActionManager.class).hasPendingAction(PendingActionTypes.PERMISSION_GRANT));

        // The device-ready message, sent by its literal name, must make the monitor report the
        // missing permissions. The count of 1 afterwards shows it did not queue a second pending
        // action.
        injector().getInstance(MessageBus.class).sendMessage(Message.create(
                "net.quaritor.mobicontrol.comm.MCCommMgr.COMMMGR_CONFIG_DEVICE_READY", ""));
        idle();
        assertEquals(1, pendingActions());
        final String record = TestSupport.serverRecord(app);
        // The record also holds snapshots sent during startup, so only the part from the first
        // CUSTOM_MESSAGE on is compared. Equality with a single line also shows there is exactly
        // one such message.
        assertEquals("CUSTOM_MESSAGE\tINFO\tThe user of Shop $1 revoked permissions the agent needs\n",
                record.substring(record.indexOf("CUSTOM_MESSAGE"))); // after the start's snapshots
    }

    @Test
    public void runningThePendingActionAsksAgainAfterADenialAndAGrantRemovesIt() throws Exception {
        restart();
        final Main main = runPendingAction();
        final ShadowActivity activity = shadowOf(main);
        // Robolectric keeps the last requestPermissions call; the first request must ask for all
        // three under the pending-action request code.
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(DANGEROUS, Arrays.asList(request.requestedPermissions));
        assertEquals(PermissionRequestCodes.REQUEST_CODE_PENDING_ACTION, request.requestCode);
        // No fragment is shown in fragment_holder while the request is open.
        assertNull(main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_holder));

        // Only the first permission is flagged for a rationale, so its denial must lead to the
        // explanation dialog, not to the app-settings path.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(DANGEROUS.get(0), true);
        // Simulated answer: the first permission is denied and the other two are granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        final AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The agent needs these permissions to manage this device. Please allow them.",
                shadowOf(rationale).getMessage().toString());
        // Accepting the rationale makes Main ask again, and the new request holds only the
        // still-denied permission.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        request = activity.getLastRequestedPermission();
        assertEquals(Arrays.asList(DANGEROUS.get(0)), Arrays.asList(request.requestedPermissions));

        // Grants all three in the shadow application so the check after this result finds nothing
        // missing.
        shadowOf(app).grantPermissions(DANGEROUS.toArray(new String[0]));
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The grant removes the pending action, leaving the preferences empty, and the server
        // record must end with the granted message.
        assertEquals(0, pendingActions());
        assertTrue(TestSupport.serverRecord(app).endsWith("CUSTOM_MESSAGE\tINFO\tThe user of Shop $1 granted the permissions the agent needs\n"));
    }

    @Test
    public void neverAskAgainOpensTheAppSettings() {
        restart();
        final Main main = runPendingAction();
        final ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // All three are denied and none is flagged for a rationale, which Main is expected to
        // treat as never-ask-again.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The agent needs these permissions. Please allow them in the app settings.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Started intents are read in order; the permission requests come first and are skipped
        // until the application-details settings intent.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity(); // past the permission requests
        }
        // The settings screen must be opened for this package through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Sending the user to settings leaves the pending action stored.
        assertEquals(1, pendingActions());
    }

    @Test
    public void belowAndroid6TheNoOpControllerIsBoundAndMainStaysOpenForATypeWithoutWorker() {
        // Does not use restart(); it drains the looper and defines the permissions itself so
        // onCreate runs only under the lowered SDK level.
        idle();
        definePermissions();
        final int sdk = Build.VERSION.SDK_INT;
        // Sets SDK_INT to Android 5.1 by reflection so startup sees a platform without runtime
        // permissions.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            app.onCreate();
            idle();
        } finally {
            // Restored in finally so a failing onCreate cannot leave other tests on the lowered
            // level; the assertions run afterwards and check the binding made during onCreate.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(injector().getInstance(PermissionController.class) instanceof NoOpPermissionController);
        // The no-op controller queues nothing.
        assertEquals(0, pendingActions());
        final Main main = Robolectric.buildActivity(Main.class,
                new Intent(app, Main.class).putExtra(Main.EXTRA_PENDING_ACTION, PendingActionTypes.PERMISSION_GRANT)).setup().get();
        idle();
        // Main opened with PERMISSION_GRANT is expected neither to finish nor to leave its content
        // view empty.
        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
