/*
 * Each test works on its own copy of the profile list, so changes a test makes never reach
 * stubs/profiles.json. The TemporaryFolder rule wraps the @Before and @After methods, so the
 * folder exists before the server starts and is deleted only after stopServer has run.
 */
package net.quaritor.mobicontrol.ui.profiles;

import net.quaritor.ds.ProfileServer;
import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the deployment server's profile stand-in on a copy of stubs/profiles.json and points the
 * agent at it.
 */
public abstract class ProfileServerTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File profiles;
    protected ProfileServer server;

    @Before
    public void startServer() throws Exception {
        profiles = folder.newFile("profiles.json");
        // REPLACE_EXISTING is needed because newFile has already created an empty file at this
        // path, and a plain copy would fail on it.
        Files.copy(new File("stubs/profiles.json").toPath(), profiles.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = new ProfileServer(profiles);
        BaseApplication.getInjector().getInstance(SettingsStorage.class).setValue(
                SettingsKey.create("ServiceConfig", "ProfileApi"), SettingsValue.fromString(server.getEndpoint()));
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
