/*
 * Tests ProfileService and two mappers against the profile server set up by ProfileServerTestBase.
 * A refresh must fill ProfileCache and also persist the profiles: a second cache built on the same
 * DatabaseHelper must load the same profiles, unexpired. Removing the endpoint setting must make
 * the refresh throw. The mappers must give fallback values for unknown or null input.
 */
package net.quaritor.mobicontrol.profile;

import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.profile.data.model.PayloadStatus;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.storage.sql.DatabaseHelper;
import net.quaritor.mobicontrol.ui.profiles.ProfileServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProfileServiceTest extends ProfileServerTestBase {

    @Test
    public void refreshStoresProfilesInTheDatabase() throws Exception {
        Injector injector = BaseApplication.getInjector();
        injector.getInstance(ProfileService.class).refreshProfiles();
        // The fixture server is expected to supply four profiles.
        assertEquals(4, injector.getInstance(ProfileCache.class).getProfiles().size());
        // A new cache over the same DatabaseHelper can only get profiles that were written to the
        // database, not the injected cache's in-memory list.
        ProfileCache reloaded = new ProfileCache(injector.getInstance(DatabaseHelper.class), RuntimeEnvironment.getApplication());
        reloaded.loadProfiles();
        // Reloaded data must count as fresh, not expired.
        assertFalse(reloaded.isExpired());
        ProfileSummary first = reloaded.getProfiles().get(0);
        assertEquals("Office Wi-Fi", first.name);
        // Nested configuration statuses must survive the database round trip.
        assertEquals(PayloadStatus.PENDING, first.configurationReport.configurations.get(0).status);
    }

    @Test(expected = ProfileException.class)
    public void refreshWithoutEndpointFails() throws Exception {
        // Without the ServiceConfig/ProfileApi setting, the refresh is expected to find no
        // endpoint and throw ProfileException.
        BaseApplication.getInjector().getInstance(SettingsStorage.class).remove(SettingsKey.create("ServiceConfig", "ProfileApi"));
        BaseApplication.getInjector().getInstance(ProfileService.class).refreshProfiles();
    }

    @Test
    public void mappersFallBackForUnknownValues() {
        ConfigurationStatusMapper mapper = BaseApplication.getInjector().getInstance(ConfigurationStatusMapper.class);
        assertEquals("Wi-Fi", mapper.getConfigurationNameFromValue("WIFI"));
        // Unknown configuration values map to the generic "Configuration", a null payload status
        // maps to an empty string, and a null profile status maps to the unknown-status string
        // resource.
        assertEquals("Configuration", mapper.getConfigurationNameFromValue("unknown"));
        assertEquals("", mapper.getNameForPayloadStatus(null));
        assertEquals(R.string.profile_status_unknown, BaseApplication.getInjector().getInstance(ProfileStatusMapper.class).getStatus(null));
    }
}
