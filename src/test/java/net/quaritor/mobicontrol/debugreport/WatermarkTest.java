package net.quaritor.mobicontrol.debugreport;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.inject.Key;

import net.quaritor.ds.DeploymentServer;
import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.admin.Admin;
import net.quaritor.mobicontrol.messagebus.Message2;
import net.quaritor.mobicontrol.messagebus.MessageBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
        admin = BaseApplication.getInjector().getInstance(Key.get(ComponentName.class, Admin.class));
        policyManager.setActiveAdmin(admin);
    }

    private List<String> snapshotSent() throws Exception {
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(Message2.create("net.quaritor.mobicontrol.SNAPSHOT_SENT", ""));
        ShadowLooper.idleMainLooper();
        final File record = new File(app.getFilesDir(), DeploymentServer.RECORD_FILE);
        return record.exists() ? Files.readAllLines(record.toPath()) : Arrays.<String>asList();
    }

    @Test
    public void tellsTheServerOnceItIsAnEvaluationAgent() throws Exception {
        snapshotSent();

        assertEquals(Arrays.asList("CUSTOM_MESSAGE\tINFO\tThis agent is an evaluation version"), snapshotSent());
    }

    @Test
    public void tellsItAgainOnceAdminIsBack() throws Exception {
        snapshotSent();
        ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(admin);
        assertEquals(1, snapshotSent().size());

        policyManager.setActiveAdmin(admin);

        assertEquals(2, snapshotSent().size());
    }
}
