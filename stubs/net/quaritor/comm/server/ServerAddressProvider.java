// Stand-in for the maker's server-connection library (outside this program): the deployment
// server hosts, read from the setting ConnectionSettings/Servers (comma-separated).
package net.quaritor.comm.server;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

public class ServerAddressProvider {
    private final SettingsStorage storage;

    @Inject
    public ServerAddressProvider(final SettingsStorage storage) {
        this.storage = storage;
    }

    public List<ServerAddress> getAddresses() {
        final List<ServerAddress> addresses = new ArrayList<ServerAddress>();
        for (final String host : storage.getValue(SettingsKey.create("ConnectionSettings", "Servers")).getString().or("").split(",")) {
            if (!host.trim().isEmpty()) {
                addresses.add(new ServerAddress(host.trim()));
            }
        }
        return addresses;
    }
}
