// Stand-in for the maker's server-connection library (outside this program): facts about the
// agent that go into reports.
package net.quaritor.comm.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.connection.settings.ConnectionSettings;
import net.quaritor.comm.server.ServerAddress;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

public class AgentInfo {
    private final Context context;
    private final ConnectionSettings connectionSettings;
    private final SettingsStorage storage;

    @Inject
    public AgentInfo(final Context context, final ConnectionSettings connectionSettings, final SettingsStorage storage) {
        this.context = context;
        this.connectionSettings = connectionSettings;
        this.storage = storage;
    }

    public Optional<String> getDsIpAddress() {
        final Optional<ServerAddress> server = connectionSettings.getCurrentServer();
        return server.isPresent() ? Optional.of(server.get().getHost()) : Optional.<String>absent();
    }

    public Optional<String> getSoftwareVersion() {
        try {
            return Optional.fromNullable(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            return Optional.absent();
        }
    }

    public Optional<String> getPoc() {
        return storage.getValue(SettingsKey.create("ConnectionSettings", "Poc")).getString();
    }
}
