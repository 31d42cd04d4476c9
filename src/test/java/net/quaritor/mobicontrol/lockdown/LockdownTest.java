/*
 * Exercises lockdown on an application that reports itself as Samsung. The handler bound for
 * LockdownHandler applies Lockdown settings to the injector's KioskMode and RestrictionPolicy
 * instances, enable lifts them, and kiosk start and prevention decide which home screen resolves.
 * Tests store Lockdown settings with set before calling apply, because each apply uses the values
 * stored at that moment. LockdownController's submit methods take effect only after drain
 * processes the pipeline. Auto-launch is observed by listening on the autolaunch message bus
 * channel and recording the uri of each apply_configuration message.
 */
package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlSettingsStorage;
import net.quaritor.mobicontrol.lockdown.kiosk.KioskActivity;
import net.quaritor.mobicontrol.lockdown.menu.MenuItem;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.quaritor.mobicontrol.TestSupport.drain;
import static net.quaritor.mobicontrol.TestSupport.install;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LockdownTest.SamsungApplication.class)
public class LockdownTest {
    /**
     * The same channel name is used both to send auto-launch actions and to listen for the
     * resulting launches.
     */
    private static final String AUTOLAUNCH = "net.quaritor.mobicontrol.lockdown.autolaunch";

    /** The agent on a device that reports itself as Samsung. */
    public static class SamsungApplication extends BaseApplication {
        @Override
        public void onCreate() {
            // The manufacturer is set before super.onCreate, so the bindings made at start-up are
            // the Samsung ones.
            ShadowBuild.setManufacturer("samsung");
            super.onCreate();
        }
    }

    private Injector injector;
    private KioskMode kioskMode;
    private RestrictionPolicy restrictionPolicy;
    private final List<String> launchedUris = new ArrayList<>();

    @Before
    public void setUp() {
        // Lets start-up work posted during application creation finish before any instance is
        // taken from the injector.
        ShadowLooper.idleMainLooper();
        injector = BaseApplication.getInjector();
        kioskMode = injector.getInstance(KioskMode.class);
        restrictionPolicy = injector.getInstance(RestrictionPolicy.class);
        injector.getInstance(MessageBus.class).registerListener(AUTOLAUNCH, new MessageReceiver() {
            @Override
            public void receive(final Message message) {
                // Only apply_configuration messages count as launches; every other action on the
                // channel is ignored.
                if ("apply_configuration".equals(message.getAction())) {
                    launchedUris.add(message.getExtraData().getString("uri"));
                }
            }
        });
    }

    private void set(final String key, final boolean value) {
        // Every key goes under the "Lockdown" section, stored as a boolean.
        injector.getInstance(SettingsStorage.class).setValue(SettingsKey.create("Lockdown", key), SettingsValue.fromBoolean(value));
    }

    private Intent nextStarted() {
        // Robolectric removes each started intent as it is returned, so successive calls check
        // activity starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void handlerLocksDeviceDownAsSettingsSayAndLiftsIt() throws Exception {
        final LockdownHandler handler = injector.getInstance(LockdownHandler.class);
        // On this Samsung application, the default LockdownHandler is the launcher-based manager.
        assertTrue(handler instanceof LauncherLockdownManager);
        set("HideSystemBar", true);
        set("DisableSettingsChanges", true);

        handler.apply();
        assertTrue(kioskMode.isSystemBarHidden());
        assertFalse(restrictionPolicy.isSettingsChangesAllowed(false));
        // Only the two restrictions that were set are applied; status bar expansion stays allowed
        // because its key was never stored.
        assertTrue(restrictionPolicy.isStatusBarExpansionAllowed());

        handler.enable();
        assertFalse(kioskMode.isSystemBarHidden());
        assertTrue(restrictionPolicy.isSettingsChangesAllowed(false));

        set("HideSystemBar", false);
        set("DisableStatusBarExpansion", true);
        // HideSystemBar is now false, so this apply leaves the bar shown, which proves settings
        // are read again on every apply.
        handler.apply();
        assertFalse(kioskMode.isSystemBarHidden());
        assertFalse(restrictionPolicy.isStatusBarExpansionAllowed());
        handler.enable();
        assertTrue(restrictionPolicy.isStatusBarExpansionAllowed());

        // Starting the kiosk opens the home screen but does not by itself make the kiosk active.
        handler.startKiosk();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(handler.isKioskActive());
        handler.enablePrevention();
        // The kiosk counts as active only once prevention is enabled.
        assertTrue(handler.isKioskActive());
    }

    @Test
    public void preventionBlocksOtherHomeAppsOnEveryMdmLevel() {
        // getHandlerClass maps levels 2, 3 and 4 to these three handler classes.
        assertEquals(VoiceDialerLockdownManager.class, LockdownModule.getHandlerClass(2));
        assertEquals(SystemUiLockdownManager.class, LockdownModule.getHandlerClass(3));
        assertEquals(MultiWindowLockdownManager.class, LockdownModule.getHandlerClass(4));
        // Installs a second app that answers the home category, so there is a rival home screen to
        // block.
        install(RuntimeEnvironment.getApplication(), "com.example.home", Intent.CATEGORY_HOME, false);
        final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

        final LockdownHandler handler = injector.getInstance(LockdownHandler.class);
        handler.enablePrevention();
        // With prevention on, only a single home activity resolves.
        assertEquals(1, pm.queryIntentActivities(homeIntent, 0).size());
        assertTrue(handler.isKioskActive());
        handler.disablePrevention();
        // Once prevention is off, the rival app resolves for the home intent again.
        assertEquals("com.example.home", pm.resolveActivity(homeIntent, 0).activityInfo.packageName);

        final LockdownHandler voiceDialer = injector.getInstance(VoiceDialerLockdownManager.class);
        set("DisableStatusBarExpansion", true);
        // The voice-dialer handler applies and lifts the status bar expansion restriction in the
        // same way.
        voiceDialer.apply();
        assertFalse(restrictionPolicy.isStatusBarExpansionAllowed());
        voiceDialer.enable();
        assertTrue(restrictionPolicy.isStatusBarExpansionAllowed());
    }

    @Test
    public void enableKeepsSettingsRestrictionThatAppControlHolds() {
        // App control holds a "%settings%" entry under App0; because of it, enable below must
        // leave settings changes blocked.
        injector.getInstance(ApplicationControlSettingsStorage.class).writeSettings(new BackupData(ImmutableMap.of("App0", "%settings%")));
        set("DisableSettingsChanges", true);
        final LockdownHandler handler = injector.getInstance(LockdownHandler.class);
        handler.apply();
        handler.enable();
        assertFalse(restrictionPolicy.isSettingsChangesAllowed(false));
    }

    @Test
    public void controllerSwitchesLockdownAndAppliesProfilesOnThePipeline() throws Exception {
        final LockdownController controller = injector.getInstance(LockdownController.class);
        set("HideSystemBar", true);
        controller.submitLockdownEnabled(true);
        // A submit only takes effect when the pipeline is drained, so each submit below is
        // followed by drain.
        drain(injector);
        assertTrue(kioskMode.isSystemBarHidden());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        // Submitting a profile makes it the current one by name and brings the home screen up
        // again.
        controller.submitProfile(new LockdownProfile("kiosk", Arrays.asList(new MenuItem("Web", "http://example.com", false))), "kiosk");
        drain(injector);
        assertEquals("kiosk", injector.getInstance(ProfileProvider.class).getProfile().getName());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        controller.submitClearTasks();
        drain(injector);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        controller.submitLockdownEnabled(false);
        drain(injector);
        assertFalse(kioskMode.isSystemBarHidden());
        // Turning lockdown off shows the bar again, opens Main instead of home and leaves the
        // kiosk inactive.
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(injector.getInstance(LockdownHandler.class).isKioskActive());

        // launch restores the lockdown that was just turned off: the bar is hidden, home opens and
        // the kiosk becomes active.
        controller.launch();
        drain(injector);
        assertTrue(kioskMode.isSystemBarHidden());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(injector.getInstance(LockdownHandler.class).isKioskActive());
    }

    private void send(final String action) {
        injector.getInstance(MessageBus.class).sendMessage(Message.create(AUTOLAUNCH, action));
        // Idling makes sure the message has been handled before the caller asserts on
        // launchedUris.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void kioskStartAutoLaunchesTheAutoLaunchItemsOfTheProfile() {
        injector.getInstance(ProfileProvider.class).setProfile(new LockdownProfile("kiosk", Arrays.asList(
                new MenuItem("Web", "http://example.com", false), new MenuItem("Mail", "mailto:a@example.com", true))));
        Robolectric.buildActivity(KioskActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Setting up KioskActivity launches only the item whose last argument is true.
        assertEquals(Arrays.asList("mailto:a@example.com"), launchedUris);
    }

    @Test
    public void autoLaunchWaitsForStartupAndActivation() {
        final AutoLaunchListener listener = injector.getInstance(AutoLaunchListener.class);
        // Both lookups return the same object, so AutoLaunchListener is a single shared instance
        // and keeps its state across messages.
        assertTrue(listener == injector.getInstance(AutoLaunchListener.class));
        send("activate_auto_lunch");
        // Activation before any profile is set launches nothing.
        assertTrue(launchedUris.isEmpty());
        injector.getInstance(ProfileProvider.class).setProfile(new LockdownProfile("kiosk", Arrays.asList(
                new MenuItem("Mail", "mailto:a@example.com", true))));
        send("activate_auto_lunch");
        // With a profile set, activation launches its one auto-launch item.
        assertEquals(1, launchedUris.size());
        send("resume");
        send("activate_auto_lunch");
        // A resume followed by activation does not launch again; the count stays at 1.
        assertEquals(1, launchedUris.size());
        send("resume");
        // The next resume launches the item a second time, which brings the count to 2.
        assertEquals(2, launchedUris.size());
    }

    @Test
    public void autoLaunchWithoutProfileSendsNothing() {
        send("activate_auto_lunch");
        send("resume");
        // Without a profile, neither activation nor resume sends a launch.
        assertTrue(launchedUris.isEmpty());
    }
}
