/*
 * Tests the enterprise connectors and managers against the service that EnterpriseServiceHost
 * registers in setUp. The cases cover binding and release, the certificate keystore, admin events,
 * the log filter and dump, device info, status updates that reach the EventBus and the server,
 * failure when the component cannot be bound, and the choice of service package by build type.
 * Each manager is built directly on the application and reaches the service through the connector
 * singletons reset by register.
 */
package net.quaritor.mobicontrol.enterprise;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.google.common.eventbus.Subscribe;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.TestSupport;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.enterprise.deviceinfo.DeviceInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.exception.CertificateException;
import net.quaritor.mobicontrol.enterprise.exception.DeviceInfoException;
import net.quaritor.mobicontrol.enterprise.exception.ExchangeAccountException;
import net.quaritor.mobicontrol.enterprise.manager.AdminEvent;
import net.quaritor.mobicontrol.enterprise.manager.AdminEventListener;
import net.quaritor.mobicontrol.enterprise.manager.CertificateManager;
import net.quaritor.mobicontrol.enterprise.manager.EnterpriseAdminManager;
import net.quaritor.mobicontrol.enterprise.manager.ExchangeAccountManager;
import net.quaritor.mobicontrol.enterprise.manager.LogFilterManager;
import net.quaritor.mobicontrol.enterprise.manager.LogFlag;
import net.quaritor.mobicontrol.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseServiceTest {
    private Application app;
    /**
     * Kept so a test can declare this component unbindable and exercise the paths that run without
     * the service.
     */
    private ComponentName standIn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        standIn = EnterpriseServiceHost.register(app);
    }

    @Test
    public void connectorsBindTheServiceAndReleaseIt() throws Exception {
        final EnterpriseInfoConnector info = EnterpriseInfoConnector.getInstance(app);
        // The connected service reports the version constant declared on EnterpriseServiceStandIn.
        assertEquals(EnterpriseServiceStandIn.VERSION, info.getServiceVersion());
        assertTrue(info.isServiceCompatible());
        final EnterpriseServiceConnector connector = EnterpriseServiceConnector.getInstance(app);
        assertTrue(connector.getService().isRunning());
        connector.release();
        // release unbinds; Robolectric records the connection among the unbound ones.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connector));
    }

    @Test
    public void certificatesAreInstalledAndListed() throws Exception {
        final CertificateManager certificates = new CertificateManager(app);
        // Installing fails while the keystore is locked; the same call succeeds after
        // unlockKeyStore.
        assertFalse(certificates.installCertificate("wifi", new byte[]{1, 2}, "", "X509"));
        assertTrue(certificates.unlockKeyStore("secret"));
        assertTrue(certificates.isKeyStoreUsable());
        assertTrue(certificates.installCertificate("wifi", new byte[]{1, 2}, "", "X509"));
        assertEquals(Arrays.asList("wifi"), certificates.listCertificates());
        // The meta info is optional and keeps the format given at install; an unknown name gives
        // an empty result.
        assertEquals("X509", certificates.getCertificateMetaInfo("wifi").get().format);
        assertFalse(certificates.getCertificateMetaInfo("none").isPresent());
        assertTrue(certificates.deleteCertificate("wifi", "X509"));
        assertFalse(certificates.isCertificateInstalled("wifi"));
    }

    @Test
    public void adminEventsReachTheListener() throws Exception {
        final List<AdminEvent> events = new ArrayList<>();
        final EnterpriseAdminManager admin = new EnterpriseAdminManager(app);
        admin.setEventListener(new AdminEventListener() {
            @Override
            public void onEvent(final AdminEvent event) {
                events.add(event);
            }
        });
        admin.enableEnterpriseAdmin();
        assertTrue(admin.isEnterpriseAdminEnabled());
        admin.disableEnterpriseAdmin();
        // With the listener cleared, the later enable posts nothing, so only the enable and
        // disable events are recorded.
        admin.setEventListener(null);
        admin.enableEnterpriseAdmin();
        assertEquals(Arrays.asList(AdminEvent.EVENT_DEVICE_ADMIN_ENABLED, AdminEvent.EVENT_DEVICE_ADMIN_DISABLED), events);
    }

    @Test
    public void logIsDumpedWithTheFilterAndCleared() throws Exception {
        final LogFilterManager logs = new LogFilterManager(app);
        // A logcat-style filter with the time format, tag Kept at Info or above and every other
        // tag silenced; it is saved in the "mdmlog-spec" preferences under "filter".
        logs.setFilter("-v time Kept:I *:S");
        assertEquals("-v time Kept:I *:S", app.getSharedPreferences("mdmlog-spec", Context.MODE_PRIVATE).getString("filter", null));
        Log.i("Kept", "kept line");
        Log.d("Kept", "too low");
        Log.e("Other", "other tag");
        final File dump = new File(app.getFilesDir(), "logcat.txt");
        // The debug line falls below Info and "Other" is silenced, so only the Info line from Kept
        // is written.
        logs.writeLog(dump.getPath(), LogFlag.FLAG_RESET_BUFFER);
        final String text = new String(Files.readAllBytes(dump.toPath()));
        assertTrue(text, text.contains("I/Kept: kept line"));
        assertFalse(text, text.contains("too low") || text.contains("other tag"));
        // FLAG_RESET_BUFFER in the first dump cleared the buffer, so this dump no longer contains
        // the kept line.
        logs.writeLog(dump.getPath(), LogFlag.FLAG_KEEP_BUFFER);
        assertFalse(new String(Files.readAllBytes(dump.toPath())).contains("kept line"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void deviceInfoComesFromTheInfoService() throws Exception {
        // Both the instance and the static lookup return Build.SERIAL, which is deprecated, hence
        // the suppression.
        assertEquals(Build.SERIAL, new DeviceInfo(app).getSerialNumber());
        assertEquals(Build.SERIAL, DeviceInfo.getSerialNumberFromContext(app));
        assertEquals(0, new DeviceInfo(app).getCapabilities().length);
    }

    @Test
    public void statusChangesAreKeptSentAndPosted() throws Exception {
        // Startup work is run before subscribing, so only the updates made below are seen.
        ShadowLooper.idleMainLooper();
        final List<Object> posted = new ArrayList<>();
        BaseApplication.getInjector().getInstance(EventBus.class).register(new Object() {
            @Subscribe
            public void onStatus(final String status) {
                posted.add(status);
            }
        });
        BaseApplication.getInjector().getInstance(EnterpriseStatusHelper.class).updateStatus(EnterpriseServiceStatus.INSTALL_COMPLETE);
        // The same status twice still posts a single text, so a repeated status is not posted
        // again.
        BaseApplication.getInjector().getInstance(EnterpriseStatusHelper.class).updateStatus(EnterpriseServiceStatus.INSTALL_COMPLETE);
        ShadowLooper.idleMainLooper();
        assertEquals(EnterpriseServiceStatus.INSTALL_COMPLETE,
                BaseApplication.getInjector().getInstance(EnterpriseStatusHelper.class).getStatus());
        final String text = app.getString(R.string.str_status_enterprise_service_install_complete);
        assertEquals(Arrays.<Object>asList(text), posted);
        final String record = TestSupport.serverRecord(app);
        // The status text also reaches the server as a CUSTOM_MESSAGE INFO line.
        assertTrue(record, record.contains("CUSTOM_MESSAGE\tINFO\t" + text));
    }

    @Test
    public void callsFailCleanlyWithoutTheService() throws Exception {
        // Binding to the component now fails, so every manager below works without the service.
        shadowOf(app).declareComponentUnbindable(standIn);
        assertFalse(new CertificateManager(app).isKeyStoreUsable());
        assertTrue(new CertificateManager(app).listCertificates().isEmpty());
        // Queries fall back to defaults of false, an empty list and -1, while the calls that
        // change state or need data throw typed exceptions.
        assertEquals(-1, new ExchangeAccountManager(app).getEmailAccountsSize());
        try {
            new CertificateManager(app).installCertificate("wifi", new byte[]{1}, "", "X509");
            fail();
        } catch (CertificateException expected) {
        }
        try {
            new ExchangeAccountManager(app).createAccount(new EasEmailAccountInfo());
            fail();
        } catch (ExchangeAccountException expected) {
        }
        try {
            new DeviceInfo(app).getImei();
            fail();
        } catch (DeviceInfoException expected) {
        }
    }

    @Test
    public void servicePackageFollowsTheBuildType() {
        final EnterpriseServiceConnector connector = EnterpriseServiceConnector.getInstance(app);
        assertEquals("net.quaritor.mobicontrol.enterprise.mobicontrol", connector.getServicePackage());
        // Setting FLAG_DEBUGGABLE switches the package on the same connector, so the package is
        // worked out again on each call.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("net.quaritor.mobicontrol.enterprise.debug", connector.getServicePackage());
    }
}
