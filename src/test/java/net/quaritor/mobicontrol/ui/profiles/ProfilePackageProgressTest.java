/*
 * Checks, under Robolectric, how the profile details screen reports a package install and how its
 * configuration rows look. The first test starts ProfileDetailsActivity on a small profile summary
 * and marks the install as started. It then sends a package list, one transferred block and a
 * status update on the message bus, running the main looper after each so the notification can be
 * read. The second test builds ProfileConfigurationsAdapter directly over two configurations and
 * inspects the rows it returns.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.packager.PackageDescriptor;
import net.quaritor.mobicontrol.packager.PackageDownloadDescriptor;
import net.quaritor.mobicontrol.profile.ConfigurationStatusMapper;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;
import net.quaritor.mobicontrol.profile.data.model.DeviceConfiguration;
import net.quaritor.mobicontrol.profile.data.model.PackageItem;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilePackageProgressTest {

    @Test
    public void packageMessagesDriveOneNotification() throws Exception {
        Injector injector = BaseApplication.getInjector();
        Context context = RuntimeEnvironment.getApplication();
        // The summary gets a status, a payload list holding one empty PackageItem and an empty
        // configuration list, so the screen opens with one package and no configurations.
        ProfileSummary summary = new ProfileSummary();
        summary.status = ConfigurationStatus.NOT_INSTALLED;
        summary.payloads = new ProfileSummary.Payloads();
        summary.payloads.items = Arrays.asList(new PackageItem());
        summary.configurationReport = new ProfileSummary.ConfigurationReport();
        summary.configurationReport.configurations = new ArrayList<>();
        // setup() takes the activity through create, start and resume, so onInstallationStarted
        // runs on a shown screen; the activity is not kept because everything later is checked
        // through the bus and the notification manager.
        Robolectric.buildActivity(ProfileDetailsActivity.class, new Intent().putExtra("profile", summary)).setup().get()
                .onInstallationStarted();
        MessageBus bus = injector.getInstance(MessageBus.class);
        Bundle list = new Bundle();
        list.putParcelableArrayList("Packages", new ArrayList<>(Arrays.asList(PackageDownloadDescriptor.create("Tools", 0, 100, "0"))));
        bus.sendMessage(Message.create("net.quaritor.mobicontrol.PACKAGE_LIST_UPDATED", "", list));
        Bundle block = new Bundle();
        block.putString("fileName", "%pkg%Tools.pcg");
        block.putLong("current", 409600L);
        bus.sendMessage(Message.create("net.quaritor.mobicontrol.block_transfered", "apply", block));
        // Runs the tasks queued on the main looper, so whatever the receiver posted there has
        // reached the notification manager before it is read.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(manager).getNotification(-1951535091);
        assertEquals("Downloading Tools", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The test expects the single block with current 409600 to show as 10 on the progress bar
        // of the Tools download announced above.
        assertEquals(10, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        Bundle status = new Bundle();
        status.putParcelable("descriptor", PackageDescriptor.fromFile("/sdcard/Tools"));
        bus.sendMessage(Message.create("net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED", "", status));
        ShadowLooper.idleMainLooper();
        // Read under the same id as the progress notification, so completion replaces that entry
        // instead of adding a second one, which is the one notification the test name refers to.
        Notification done = shadowOf(manager).getNotification(-1951535091);
        assertEquals("Installation complete", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(done.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("1 package"));
        // In Robolectric, sending the content intent starts its activity through the application,
        // which records it, so getNextStartedActivity shows that tapping the notification opens
        // Main.
        done.contentIntent.send();
        assertEquals(Main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configurationsAdapterShowsTypeAndNameWithDividersBetweenRows() {
        DeviceConfiguration wifi = new DeviceConfiguration();
        wifi.type = "WIFI";
        wifi.name = "Office";
        DeviceConfiguration unknown = new DeviceConfiguration();
        unknown.type = "TELEPORT";
        // The test expects WIFI to be labelled Wi-Fi and the unknown TELEPORT type to fall back to
        // Configuration; the mapper comes from the application's injector.
        ProfileConfigurationsAdapter adapter = new ProfileConfigurationsAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(wifi, unknown), BaseApplication.getInjector().getInstance(ConfigurationStatusMapper.class));
        // A null convertView means no row is recycled, so each call yields a row of its own to
        // inspect.
        View first = adapter.getView(0, null, null);
        View last = adapter.getView(1, null, null);
        assertEquals("Wi-Fi", ((TextView) first.findViewById(R.id.configuration_type)).getText().toString());
        assertEquals("Office", ((TextView) first.findViewById(R.id.configuration_name)).getText().toString());
        // Only a row with another row after it shows a divider: the first of two keeps it and the
        // last has it GONE, so no line trails the list.
        assertEquals(View.VISIBLE, first.findViewById(R.id.divider).getVisibility());
        assertEquals("Configuration", ((TextView) last.findViewById(R.id.configuration_type)).getText().toString());
        // A configuration without a name has its name view GONE rather than showing empty text.
        assertEquals(View.GONE, last.findViewById(R.id.configuration_name).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.divider).getVisibility());
    }
}
