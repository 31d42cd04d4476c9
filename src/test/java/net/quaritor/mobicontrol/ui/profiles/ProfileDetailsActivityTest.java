/*
 * Drives ProfileDetailsActivity against the profile server set up by ProfileServerTestBase. open()
 * builds the activity with a ProfileSummary passed as the "profile" extra. profile() refreshes the
 * cache from the server first, while cached() only searches the cache, so cached() needs an
 * earlier refresh but not a running server. The first test follows an install from the button
 * click to the server's call log and the stored status. The second stops the server and checks how
 * the status and the read-only flag decide which buttons are visible.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.profile.ProfileCache;
import net.quaritor.mobicontrol.profile.ProfileService;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static net.quaritor.mobicontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest extends ProfileServerTestBase {

    @Test
    public void installMarksProfilePendingAndCallsServer() throws Exception {
        ProfileDetailsActivity activity = open(profile("p1"));
        // Waits until the install button is enabled before reading the views, since the activity
        // finishes loading in the background.
        waitFor(() -> activity.findViewById(R.id.profile_install).isEnabled());
        assertEquals("Office Wi-Fi", text(activity, R.id.title));
        assertEquals("Wi-Fi for the office network", text(activity, R.id.profile_detail_description));
        assertEquals("3", text(activity, R.id.profile_detail_version));
        assertEquals("Not installed", text(activity, R.id.profile_detail_status));
        ExpandableListView configurations = activity.findViewById(R.id.configurations);
        assertEquals(2, configurations.getExpandableListAdapter().getGroupCount());
        // A profile that is not installed offers install only.
        assertEquals(View.GONE, activity.findViewById(R.id.profile_remove).getVisibility());

        assertTrue(activity.findViewById(R.id.profile_install).isEnabled());
        activity.findViewById(R.id.profile_install).performClick();
        // The status text changes only after the install request is handled, so the test polls for
        // it.
        waitFor(() -> text(activity, R.id.profile_detail_status).equals("Installation pending"));
        assertEquals("Installation pending", text(activity, R.id.profile_detail_status));
        // A connectivity broadcast, followed by running the main looper, must not re-enable
        // install while the profile is pending.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.profile_install).isEnabled());
        // Reloads the cache from the database so the pending status checked next is the stored
        // one.
        BaseApplication.getInjector().getInstance(ProfileCache.class).loadProfiles();
        assertEquals(ConfigurationStatus.INSTALL_PENDING, cached("p1").status);
        // The server's call log beside the profiles file must record a LoadProfile call carrying
        // this profile id.
        assertTrue(Files.readString(new File(profiles.getParentFile(), "profile_calls.txt").toPath())
                .contains("LoadProfile {\"profileId\":\"p1\"}"));
    }

    @Test
    public void statusAndReadOnlyDecideTheButtons() throws Exception {
        ProfileSummary installed = profile("p2");
        // cached() reads the cache filled by the profile("p2") call above, so this line depends on
        // that refresh having run first.
        ProfileSummary readOnly = cached("p3");
        // With the server stopped, the button states below can only come from the summary passed
        // in.
        server.stop();
        assertButtons(installed, View.GONE, View.VISIBLE);
        assertTrue(open(installed).findViewById(R.id.profile_remove).isEnabled());
        // The same summary is changed in place and opened again; each open() builds a new activity
        // from it.
        installed.status = ConfigurationStatus.INSTALL_PENDING;
        assertButtons(installed, View.VISIBLE, View.GONE);
        assertFalse(open(installed).findViewById(R.id.profile_install).isEnabled());
        installed.status = ConfigurationStatus.ADMINISTRATIVELY_REMOVED;
        // Administratively removed profiles show neither button, and neither does the read-only
        // p3.
        assertButtons(installed, View.GONE, View.GONE);
        assertButtons(readOnly, View.GONE, View.GONE);
    }

    /**
     * Opens a fresh activity for the summary and compares the visibility of both buttons.
     */
    private static void assertButtons(ProfileSummary summary, int install, int remove) {
        ProfileDetailsActivity activity = open(summary);
        assertEquals(install, activity.findViewById(R.id.profile_install).getVisibility());
        assertEquals(remove, activity.findViewById(R.id.profile_remove).getVisibility());
    }

    private ProfileSummary profile(String id) throws Exception {
        BaseApplication.getInjector().getInstance(ProfileService.class).refreshProfiles();
        return cached(id);
    }

    private static ProfileSummary cached(String id) {
        for (ProfileSummary summary : BaseApplication.getInjector().getInstance(ProfileCache.class).getProfiles()) {
            if (summary.id.equals(id)) {
                return summary;
            }
        }
        // Fails the test, naming the id, when the cache holds no such profile.
        throw new AssertionError(id);
    }

    private static ProfileDetailsActivity open(ProfileSummary summary) {
        Intent intent = new Intent().putExtra("profile", summary);
        return Robolectric.buildActivity(ProfileDetailsActivity.class, intent).setup().get();
    }

    private static String text(ProfileDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
