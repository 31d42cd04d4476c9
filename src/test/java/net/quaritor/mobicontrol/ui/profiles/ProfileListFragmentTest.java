package net.quaritor.mobicontrol.ui.profiles;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.messagebus.Message2;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest extends ProfileServerTestBase {
    @Test
    public void mainShowsFetchedProfilesInSectionsAndRefreshesOnBusMessage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ProfileListFragment fragment = (ProfileListFragment) main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        waitFor(() -> fragment.getListAdapter().getCount() == 5);
        assertEquals(Arrays.asList("Self-Serve", "Company VPN|Installed", "Office Wi-Fi|Not installed",
                "Mandatory", "Security Baseline|Installed"), rows(fragment.getListAdapter()));
        assertEquals("Profiles", main.getTitle().toString());
        View vpn = fragment.getListAdapter().getView(1, null, null);
        assertEquals(main.getResources().getColor(R.color.details_secondary_good),
                ((TextView) vpn.findViewById(R.id.profile_status)).getCurrentTextColor());

        Files.writeString(profiles.toPath(), Files.readString(profiles.toPath()).replace("NOT_INSTALLED", "INSTALL_FAILED"));
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(
                Message2.create("net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED", ""));
        waitFor(() -> rows(fragment.getListAdapter()).contains("Office Wi-Fi|Installation failed"));
        assertEquals("Office Wi-Fi|Installation failed", rows(fragment.getListAdapter()).get(2));
    }

    @Test
    public void failedFetchShowsToast() throws Exception {
        server.stop();
        Robolectric.buildActivity(Main.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rest_cannot_connect),
                ShadowToast.getTextOfLatestToast());
    }

    static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            TextView status = row.findViewById(R.id.profile_status);
            rows.add(status == null ? ((TextView) row.findViewById(R.id.profile_caption)).getText().toString()
                    : ((TextView) row.findViewById(R.id.profile_name)).getText() + "|" + status.getText());
        }
        return rows;
    }
}
