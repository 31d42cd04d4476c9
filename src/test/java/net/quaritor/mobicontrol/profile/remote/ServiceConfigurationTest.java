/*
 * Checks how ServiceConfiguration picks the profile endpoint, reading the settings again on each
 * call. An explicit ServiceConfig/ProfileApi wins; next comes the host of Server/Url; then the
 * first host in ConnectionSettings/Servers; with none of these set the result is empty. Also
 * checks that SourceFunction returns the command held by a RemoteResult.
 */
package net.quaritor.mobicontrol.profile.remote;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.profile.command.ProfileCommand;
import net.quaritor.mobicontrol.profile.remote.result.RemoteResult;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ServiceConfigurationTest {

    @Test
    public void endpointComesFromSettingThenServerUrlThenConnectionServers() {
        SettingsStorage settings = BaseApplication.getInjector().getInstance(SettingsStorage.class);
        ServiceConfiguration config = BaseApplication.getInjector().getInstance(ServiceConfiguration.class);
        assertFalse(config.getProfileEndpoint().isPresent());
        settings.setValue(SettingsKey.create("ConnectionSettings", "Servers"), SettingsValue.fromString("ds1.example,ds2.example"));
        // From "ds1.example,ds2.example" only the first host is used, with https and the
        // /mc/deviceProfile path added.
        assertEquals("https://ds1.example/mc/deviceProfile", config.getProfileEndpoint().get());
        settings.setValue(SettingsKey.create("Server", "Url"), SettingsValue.fromString(""));
        // An empty Server/Url counts as unset, so the connection servers still decide.
        assertEquals("https://ds1.example/mc/deviceProfile", config.getProfileEndpoint().get());
        settings.setValue(SettingsKey.create("Server", "Url"), SettingsValue.fromString("https://main.example:8443/enroll"));
        // Only the host of the server URL is kept; port 8443 and path /enroll are dropped in
        // favour of the fixed path.
        assertEquals("https://main.example/mc/deviceProfile", config.getProfileEndpoint().get());
        settings.setValue(SettingsKey.create("ServiceConfig", "ProfileApi"), SettingsValue.fromString("http://127.0.0.1:8080/p"));
        // The explicit setting is used exactly as given, including its http scheme and port.
        assertEquals("http://127.0.0.1:8080/p", config.getProfileEndpoint().get());
    }

    @Test
    public void sourceFunctionGivesTheResultsCommand() {
        ProfileCommand command = new ProfileCommand() {
        };
        // The constructor argument is null here, so apply must return the result's command without
        // needing it.
        assertSame(command, new SourceFunction(null).apply(new RemoteResult(command)));
    }
}
