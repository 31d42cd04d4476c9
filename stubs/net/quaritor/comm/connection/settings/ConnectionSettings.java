// Stand-in for the maker's server-connection library (outside this program): the agent's
// connection settings, kept in section ConnectionSettings of the app's settings.
package net.quaritor.comm.connection.settings;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.server.ServerAddress;
import net.quaritor.comm.server.ServerAddressProvider;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

public class ConnectionSettings {
    private static final String SECTION = "ConnectionSettings";

    private final SettingsStorage storage;
    private final ServerAddressProvider addressProvider;

    @Inject
    public ConnectionSettings(final SettingsStorage storage, final ServerAddressProvider addressProvider) {
        this.storage = storage;
        this.addressProvider = addressProvider;
    }

    public Optional<String> getDeviceName() {
        return storage.getValue(SettingsKey.create(SECTION, "DeviceName")).getString();
    }

    /** The server in use: the first configured one. */
    public Optional<ServerAddress> getCurrentServer() {
        return addressProvider.getAddresses().isEmpty()
                ? Optional.<ServerAddress>absent() : Optional.of(addressProvider.getAddresses().get(0));
    }
}
