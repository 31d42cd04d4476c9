// Stand-in for the maker's server-connection library (outside this program): facts about the
// agent that go into reports.
package net.quaritor.comm.info;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.connection.settings.ConnectionSettings;
import net.quaritor.comm.server.ServerAddress;
import net.quaritor.mobicontrol.agent.AgentVersion;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

public class AgentInfo {
    private final AgentVersion agentVersion;
    private final ConnectionSettings connectionSettings;
    private final SettingsStorage storage;

    @Inject
    public AgentInfo(final AgentVersion agentVersion, final ConnectionSettings connectionSettings, final SettingsStorage storage) {
        this.agentVersion = agentVersion;
        this.connectionSettings = connectionSettings;
        this.storage = storage;
    }

    public Optional<String> getDsIpAddress() {
        final Optional<ServerAddress> server = connectionSettings.getCurrentServer();
        return server.isPresent() ? Optional.of(server.get().getHost()) : Optional.<String>absent();
    }

    public Optional<String> getSoftwareVersion() {
        return Optional.fromNullable(agentVersion.getVersionName());
    }

    public Optional<String> getPoc() {
        return storage.getValue(SettingsKey.create("ConnectionSettings", "Poc")).getString();
    }
}
