/*
 * Reads the server URL from key Url in section Server through SettingsStorage. An unset value
 * raises ServerSettingsException instead of returning null, so callers must handle a missing URL.
 */
package net.quaritor.mobicontrol.server;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The deployment server's address, as stored in the settings section "Server".
 */
public class ServerSettings {
    static final SettingsKey SERVER_URL_KEY = SettingsKey.create("Server", "Url");

    private final SettingsStorage settings;

    @Inject
    public ServerSettings(SettingsStorage settings) {
        this.settings = settings;
    }

    public String getServerUrl() throws ServerSettingsException {
        Optional<String> url = settings.getValue(SERVER_URL_KEY).getString();
        if (!url.isPresent()) {
            throw new ServerSettingsException("No server URL set");
        }
        // Returned as stored, with no trimming or URL check.
        return url.get();
    }
}
