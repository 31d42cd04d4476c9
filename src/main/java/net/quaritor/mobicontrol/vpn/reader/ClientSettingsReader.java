/*
 * A client reader that turns the DnsDomains, DnsServers and ForwardRoutes lists of profile index
 * into VpnDnsRoutingSettings for the given account.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.vpn.VpnDnsRoutingSettings;
import net.quaritor.mobicontrol.vpn.VpnNamedSettings;

/**
 * The device's own client: DNS domains, DNS servers and forward routes.
 */
public class ClientSettingsReader extends BaseSettingsReader implements VpnClientSettingsReader {
    @Inject
    public ClientSettingsReader(final SettingsStorage storage) {
        super(storage);
    }

    @Override
    public VpnNamedSettings read(final String accountName, final int index) {
        // Each list is empty, not null, when its key is absent, and accountName is passed on
        // unchanged.
        return new VpnDnsRoutingSettings(accountName, getList("DnsDomains", index), getList("DnsServers", index),
                getList("ForwardRoutes", index));
    }
}
