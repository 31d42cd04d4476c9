/*
 * Tests for WatermarkBase, which posts a CUSTOM_MESSAGE INFO line to the server saying the agent
 * is an evaluation version. setUp makes device admin active and runs onCreate again, so the link
 * comes up and a snapshot is sent. evaluationMessages filters the server record down to those
 * notices. snapshotSent posts SNAPSHOT_SENT on the bus, lets the looper run and returns the list
 * again. The tests show that the notice is sent at most once in six hours, and that losing and
 * then regaining device admin lets it go out again at once.
 */
package net.quaritor.mobicontrol.debugreport;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.inject.Key;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.TestSupport;
import net.quaritor.mobicontrol.admin.Admin;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {
    private Application app;
    private ShadowDevicePolicyManager policyManager;
    private ComponentName admin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        policyManager = shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE));
        // The admin component is bound under the @Admin annotation key, so it is the same one the
        // app checks.
        admin = BaseApplication.getInjector().getInstance(Key.get(ComponentName.class, Admin.class));
        policyManager.setActiveAdmin(admin);
        // A start with device admin active: the link comes up and the snapshot is sent.
        app.onCreate();
        // Lets the startup work posted by onCreate run, so the snapshot and the first notice are
        // already in the server record.
        ShadowLooper.idleMainLooper();
    }

    private List<String> evaluationMessages() throws Exception {
        final List<String> messages = new ArrayList<>();
        // The server record is text with one message per line and tab-separated fields; only the
        // evaluation notices are kept.
        for (String line : TestSupport.serverRecord(app).split("\n")) {
            if (line.startsWith("CUSTOM_MESSAGE")) {
                messages.add(line);
            }
        }
        return messages;
    }

    private List<String> snapshotSent() throws Exception {
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(Message.create("net.quaritor.mobicontrol.SNAPSHOT_SENT", ""));
        // The bus listener runs on the main looper, so it must be drained before the record is
        // read.
        ShadowLooper.idleMainLooper();
        return evaluationMessages();
    }

    @Test
    public void aStartTellsTheServerItIsAnEvaluationAgentOnceInSixHours() throws Exception {
        // The snapshot is the first thing the server received after the start.
        assertTrue(TestSupport.serverRecord(app).startsWith("SNAPSHOT\t"));
        assertEquals(Arrays.asList("CUSTOM_MESSAGE\tINFO\tThis agent is an evaluation version"), evaluationMessages());
        // A snapshot right after the start adds no notice, because one was just sent; the count
        // stays at 1.
        assertEquals(1, snapshotSent().size());

        // six hours pass (the app's classes read the real clock, which Robolectric does not move)
        final WatermarkBase watermark = BaseApplication.getInjector().getInstance(WatermarkBase.class);
        final long sent = ReflectionHelpers.getField(watermark, "lastSentTime");
        // lastSentTime is moved back 360 minutes, six hours, so the next check sees the interval
        // as elapsed and the count rises to 2.
        ReflectionHelpers.setField(watermark, "lastSentTime", sent - TimeUnit.MINUTES.toMillis(360));
        assertEquals(2, snapshotSent().size());
    }

    @Test
    public void tellsItAgainOnceAdminIsBack() throws Exception {
        ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(admin);
        // With admin removed, a snapshot adds no notice.
        assertEquals(1, snapshotSent().size());

        policyManager.setActiveAdmin(admin);

        // Once admin is active again, the next snapshot sends the notice even though six hours
        // have not passed.
        assertEquals(2, snapshotSent().size());
    }
}
