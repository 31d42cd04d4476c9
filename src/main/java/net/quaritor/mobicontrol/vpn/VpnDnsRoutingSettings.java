/*
 * Named VPN account settings carrying DNS domains, DNS servers and forward routes as string lists,
 * which the two Ext managers pass to VpnPolicy.
 */
package net.quaritor.mobicontrol.vpn;

import java.util.List;

public class VpnDnsRoutingSettings extends VpnNamedSettings {

    private final List<String> dnsDomains;
    private final List<String> dnsServers;
    private final List<String> forwardRoutes;

    /**
     * The lists are stored as passed, without copying, so later changes by the caller show through
     * the getters.
     */
    public VpnDnsRoutingSettings(String name, List<String> dnsDomains, List<String> dnsServers, List<String> forwardRoutes) {
        super(name);
        this.dnsDomains = dnsDomains;
        this.dnsServers = dnsServers;
        this.forwardRoutes = forwardRoutes;
    }

    public List<String> getDnsDomains() {
        return dnsDomains;
    }

    public List<String> getDnsServers() {
        return dnsServers;
    }

    public List<String> getForwardRoutes() {
        return forwardRoutes;
    }
}
