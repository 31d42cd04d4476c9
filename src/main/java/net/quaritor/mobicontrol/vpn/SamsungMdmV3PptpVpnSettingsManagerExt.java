/*
 * Adds DNS servers, DNS domains and forward routes to the create and update steps of the PPTP
 * manager. createProfile applies them only when the parent returns true, and updateProfileDetails
 * applies them after the parent's update. The values come from the profile's account, which must
 * be a VpnDnsRoutingSettings, and VpnPolicy's boolean results go only to the debug log, so a
 * rejected setting leaves the returned result unchanged.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnPolicy;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

public class SamsungMdmV3PptpVpnSettingsManagerExt extends SamsungMdmV3PptpVpnSettingsManager {

    private final VpnPolicy vpnPolicy;
    private final Logger logger;

    @Inject
    public SamsungMdmV3PptpVpnSettingsManagerExt(
            @NotNull VpnPolicy vpnPolicy,
            @NotNull CertificateMetadataStorage certificateMetadataStorage,
            @NotNull Logger logger
    ) {
        super(vpnPolicy, certificateMetadataStorage);
        this.vpnPolicy = vpnPolicy;
        this.logger = logger;
    }

    @Override
    protected void updateProfileDetails(VpnProfile vpnProfile) {
        super.updateProfileDetails(vpnProfile);
        applyDnsAndRouting(vpnProfile);
    }

    @Override
    protected boolean createProfile(VpnProfile vpnProfile) throws PipelineException {
        boolean result = super.createProfile(vpnProfile);
        // A failed create skips DNS and routing, and false is passed back unchanged.
        if (result) {
            applyDnsAndRouting(vpnProfile);
        }
        return result;
    }

    private void applyDnsAndRouting(VpnProfile vpnProfile) {
        // An account of any other class throws ClassCastException, which propagates to the caller.
        VpnDnsRoutingSettings dnsSettings = (VpnDnsRoutingSettings) vpnProfile.getAccount();

        // Servers are set before domains here, the reverse of the L2TP variant; routes come last,
        // and each call runs whatever the earlier ones returned.
        boolean serversResult = vpnPolicy.setDnsServers(vpnProfile.getProfileName(), dnsSettings.getDnsServers());
        boolean domainsResult = vpnPolicy.setDnsDomains(vpnProfile.getProfileName(), dnsSettings.getDnsDomains());
        boolean routesResult = vpnPolicy.setForwardRoutes(vpnProfile.getProfileName(), dnsSettings.getForwardRoutes());

        logger.debug("[SamsungMdmV3PptpVpnSettingsManager][applyDnsAndRouting] Applied DNS and forwarding," +
                        "DNS domains=%s, DNS servers=%s, Forward routes=%s",
                domainsResult, serversResult, routesResult);
    }
}
