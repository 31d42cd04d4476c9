/*
 * Resolves the profile service URL from settings and server information. Two keys in the
 * "ServiceConfig" group matter here: "Endpoint" is read and written by getEndpoint and
 * setEndpoint, but getProfileEndpoint never reads it. getProfileEndpoint uses only "ProfileApi"
 * and then the fallback sources. Each fallback takes a host name and formats it into the fixed
 * https path. A source that yields no host is skipped.
 */
package net.quaritor.mobicontrol.profile.remote;

import android.net.Uri;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.connection.settings.ConnectionSettings;
import net.quaritor.comm.server.ServerAddressProvider;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.server.ServerSettings;
import net.quaritor.mobicontrol.server.ServerSettingsException;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

public class ServiceConfiguration {
    static final String CONFIG_GROUP = "ServiceConfig";
    static final String ENDPOINT_FORMAT = "https://%s/mc/deviceProfile";
    static final SettingsKey ENDPOINT_KEY = SettingsKey.create(CONFIG_GROUP, "Endpoint");
    static final SettingsKey PROFILE_API_KEY = SettingsKey.create(CONFIG_GROUP, "ProfileApi");

    private final SettingsStorage settings;
    private final ServerSettings serverSettings;
    private final ConnectionSettings hostProvider;
    private final ServerAddressProvider profileHosts;
    private final Logger logger;

    @Inject
    public ServiceConfiguration(SettingsStorage settings, ServerSettings serverSettings,
                                ConnectionSettings hostProvider, ServerAddressProvider profileHosts,
                                Logger logger) {
        this.settings = settings;
        this.serverSettings = serverSettings;
        this.hostProvider = hostProvider;
        this.profileHosts = profileHosts;
        this.logger = logger;
    }

    public Optional<String> getEndpoint() {
        return settings.getValue(ENDPOINT_KEY).getString();
    }

    public void setEndpoint(String endpoint) {
        // The log tag names a different method than this one.
        logger.debug("[ServiceConfiguration][setTaskServiceEndpoint] Setting endpoint to %s", endpoint);
        settings.setValue(ENDPOINT_KEY, SettingsValue.fromString(endpoint));
    }

    // Stored value first, then the server URL host, the connection host and the first known server.
    public Optional<String> getProfileEndpoint() {
        // A stored ProfileApi value is returned as stored, without the https format.
        Optional<String> result = settings.getValue(PROFILE_API_KEY).getString();
        if (!result.isPresent())
            result = endpointFromDeviceUrl();

        if (!result.isPresent())
            result = endpointFromHost();

        if (!result.isPresent())
            result = endpointFromProfileHosts();

        return result;
    }

    private Optional<String> endpointFromHost() {
        // getCurrentServer is called twice, once to test presence and once to read the host.
        return hostProvider.getCurrentServer().isPresent()
                ? buildEndpointUrl(hostProvider.getCurrentServer().get().getHost())
                : Optional.<String>absent();
    }

    private Optional<String> endpointFromProfileHosts() {
        // Only the first known address is used. An empty list gives absent.
        return profileHosts.getAddresses().isEmpty() ? Optional.<String>absent() : buildEndpointUrl(profileHosts.getAddresses().get(0).getHost());
    }

    private Optional<String> endpointFromDeviceUrl() {
        Optional<String> result;
        try {
            // Uri.getHost is null for a string without a host part, which becomes absent. Only
            // ServerSettingsException is caught here; other exceptions propagate.
            result = buildEndpointUrl(Uri.parse(serverSettings.getServerUrl()).getHost());
        } catch (ServerSettingsException e) {
            result = Optional.absent();
        }
        return result;
    }

    // A missing host gives no endpoint, so the next source is tried.
    private static Optional<String> buildEndpointUrl(String host) {
        return host == null ? Optional.<String>absent() : Optional.of(String.format(ENDPOINT_FORMAT, host));
    }
}
