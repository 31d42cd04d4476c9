/*
 * Tests the device details model, which the injector supplies as DeviceConfigurationModel, against
 * values from Build, from the settings storage and from shadowed platform services. set() writes
 * one string setting. After a later set(), the same model instance reports the new name, which
 * shows the model reads settings each time it is asked, not once when it is built.
 */
package net.quaritor.mobicontrol.ui.models;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.admin.AdminReceiver;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDeviceDetailsModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStorage settings = BaseApplication.getInjector().getInstance(SettingsStorage.class);

    private BaseDeviceDetailsModel model() {
        // The cast throws ClassCastException if the binding for DeviceConfigurationModel is not a
        // BaseDeviceDetailsModel.
        return (BaseDeviceDetailsModel) BaseApplication.getInjector().getInstance(DeviceConfigurationModel.class);
    }

    private void set(String section, String key, String value) {
        settings.setValue(SettingsKey.create(section, key), SettingsValue.fromString(value));
    }

    @Test
    public void readsDetailsFromAndroidAndSettings() {
        set("ConnectionSettings", "DeviceName", "Front desk");
        set("Agent", "Configured", "true");
        set("Agent", "Edition", "Enterprise");
        set("Agent", "ConfigurationSummary", "Server 127.0.0.1");
        set("Agent", "MdmVersion", "5.0");
        // Marks AdminReceiver as an active device admin in the shadow DevicePolicyManager, which
        // isAdminActive must report.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, AdminReceiver.class));

        DeviceConfigurationModel model = model();
        assertEquals(Build.MANUFACTURER, model.getManufacturer());
        assertEquals(Build.MODEL, model.getModel());
        assertEquals(Build.VERSION.RELEASE, model.getOsVersion());
        assertEquals("Front desk", model.getDeviceName());
        assertTrue(model.isConfigured());
        assertTrue(model.isAdminActive());
        // The simple form joins Edition and ConfigurationSummary with ", "; the full form also
        // puts MdmVersion in parentheses after the edition.
        assertEquals("Enterprise, Server 127.0.0.1", model.getConfigurationDetailsSimple());
        assertEquals("Enterprise (5.0), Server 127.0.0.1", model.getConfigurationDetails());
        // The expected value ends with a space after "1.0".
        assertEquals("1.0 ", model.getAgentVersion());

        set("ConnectionSettings", "DeviceName", "Tab %AUTONUM%");
        // A name that still holds the %AUTONUM% placeholder is reported as empty, and the model
        // built earlier sees the change.
        assertEquals("", model.getDeviceName());
    }

    @Test
    public void blocksUnenrolmentOnlyWhenAdminModeIsConfiguredAndNotActive() {
        set("FeatureControl", "DisableUnEnrollment", "true");
        // DisableUnEnrollment alone blocks nothing. Blocking also needs AdminMode configured, and
        // it stops once AdminMode is active.
        assertFalse(model().isUnenrollBlocked());
        set("AdminMode", "Configured", "true");
        assertTrue(model().isUnenrollBlocked());
        set("AdminMode", "Active", "true");
        assertFalse(model().isUnenrollBlocked());
    }

    @Test
    public void describesWifiConnectedEnabledAndOff() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(info);
        // The active network is connected Wi-Fi, so the details must be the SSID and the IP
        // address joined by " - ".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BaseDeviceDetailsModel model = model();
        assertEquals("Office - " + model.getIpAddress(), model.getWifiDetails());

        // With no active network, the text depends only on whether Wi-Fi is enabled: enabled gives
        // "Unreachable", disabled gives the turned-off message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        wifi.setWifiEnabled(true);
        assertEquals("Unreachable", model.getWifiDetails());
        wifi.setWifiEnabled(false);
        assertEquals("Wi-Fi is turned off", model.getWifiDetails());
    }
}
