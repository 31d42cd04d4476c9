/*
 * Tests the profile list that Main shows as a ProfileListFragment in android.R.id.content, filled
 * with summaries fetched from the server of ProfileServerTestBase. The tests edit the server's
 * profiles file, then trigger a reload three ways: a pull-down gesture, a message-bus message, and
 * an activity result after a long idle. They count the server's calls in profile_calls.txt. They
 * also check that an update from another thread reaches the list and that a failed fetch shows a
 * toast. rows() flattens the adapter into strings, and shownProfiles() waits for the six rows the
 * fixture yields.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static net.quaritor.mobicontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest extends ProfileServerTestBase {
    @Test
    public void mainShowsFetchedProfilesInSectionsAndRefreshesOnPullAndBusMessage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ProfileListFragment fragment = shownProfiles(main);
        // Rows come in sections. Caption rows have no status view and appear alone; profile rows
        // appear as name|status. The six rows are two captions and four profiles.
        assertEquals(Arrays.asList("Self-Serve", "Company VPN|Installed", "Office Wi-Fi|Not installed", "Team Mail|Installation failed",
                "Mandatory", "Security Baseline|Partially installed"), rows(fragment.getListAdapter()));
        assertEquals("Profiles", main.getTitle().toString());
        View vpn = fragment.getListAdapter().getView(1, null, null);
        // An installed profile's status must use the good color.
        assertEquals(main.getResources().getColor(R.color.details_secondary_good),
                ((TextView) vpn.findViewById(R.id.profile_status)).getCurrentTextColor());

        // Position 2 is Office Wi-Fi, id p2; clicking it must start ProfileDetailsActivity with
        // that summary.
        fragment.getListView().performItemClick(null, 2, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p2", ((ProfileSummary) details.getSerializableExtra("profile")).id);

        // Changes the server's data so that a reload shows up in the list.
        Files.writeString(profiles.toPath(), Files.readString(profiles.toPath()).replace("NOT_INSTALLED", "INSTALL_FAILED"));
        View list = fragment.getListView();
        // A downward drag at x 10 from y 10 to y 300 (down, then move and up at the lower point)
        // to trigger pull-to-refresh.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 300, 0));
        }
        waitFor(() -> rows(fragment.getListAdapter()).get(2).equals("Office Wi-Fi|Installation failed"));
        assertEquals("Office Wi-Fi|Installation failed", rows(fragment.getListAdapter()).get(2));

        Files.writeString(profiles.toPath(), Files.readString(profiles.toPath()).replace("INSTALL_FAILED", "INSTALLED"));
        // The package-status message must also cause a fetch.
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(
                Message.create("net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED", ""));
        waitFor(() -> rows(fragment.getListAdapter()).get(2).equals("Office Wi-Fi|Installed"));
        assertEquals("Office Wi-Fi|Installed", rows(fragment.getListAdapter()).get(2));

        // Advances the main looper's clock by 330 seconds, then delivers a cancelled result for
        // the details screen started above.
        ShadowLooper.idleMainLooper(330, TimeUnit.SECONDS);
        shadowOf(main).receiveResult(details, Activity.RESULT_CANCELED, null);
        // The condition is never true, so this call only lets pending background work run for as
        // long as waitFor allows before the log is read.
        waitFor(() -> false);
        // Five calls are expected in the log for all the fetches made in this test.
        assertEquals(5, Files.readAllLines(new File(profiles.getParentFile(), "profile_calls.txt").toPath()).size());
    }

    @Test
    public void summariesFromAnotherThreadReachTheListOnItsOwnThread() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ProfileListFragment fragment = shownProfiles(main);
        // Calls updateSummaries off the main thread with an empty list.
        Thread update = new Thread(() -> ((ProfileListAdapter) fragment.getListAdapter())
                .updateSummaries(Collections.<ProfileSummary>emptyList()));
        update.start();
        update.join();
        View list = fragment.getListView();
        // Lays the list out again at a changed height and idles the main looper so work posted by
        // the update runs; a count of 0 shows the list took it.
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, fragment.getListAdapter().getCount());
    }

    @Test
    public void failedFetchShowsToast() throws Exception {
        // With the server stopped the fetch fails, and the toast must show the cannot-connect
        // string.
        server.stop();
        Robolectric.buildActivity(Main.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rest_cannot_connect),
                ShadowToast.getTextOfLatestToast());
    }

    private static ProfileListFragment shownProfiles(Main main) throws Exception {
        ProfileListFragment fragment = (ProfileListFragment) main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Polls until the adapter holds the six rows the fixture yields.
        waitFor(() -> fragment.getListAdapter().getCount() == 6);
        return fragment;
    }

    static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            TextView status = row.findViewById(R.id.profile_status);
            // Caption rows lack profile_status and give only their caption text; other rows give
            // name and status joined by "|".
            rows.add(status == null ? ((TextView) row.findViewById(R.id.profile_caption)).getText().toString()
                    : ((TextView) row.findViewById(R.id.profile_name)).getText() + "|" + status.getText());
        }
        return rows;
    }
}
