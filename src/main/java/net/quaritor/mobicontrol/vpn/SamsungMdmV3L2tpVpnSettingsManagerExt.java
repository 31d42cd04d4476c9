/*
 * Adds DNS domains, DNS servers and forward routes to the create and update steps of the L2TP
 * manager. createProfile applies them only after the parent reports success, and
 * updateProfileDetails applies them after the parent's update has run. applyDnsAndRouting reads
 * the three lists from the profile's account, which must be a VpnDnsRoutingSettings, and passes
 * each to VpnPolicy under the profile name. VpnPolicy's boolean results are only written to the
 * debug log, so a rejected setting does not change what either step returns.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnPolicy;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

public class SamsungMdmV3L2tpVpnSettingsManagerExt extends SamsungMdmV3L2tpVpnSettingsManager {

    private final VpnPolicy vpnPolicy;
    private final Logger logger;

    @Inject
    public SamsungMdmV3L2tpVpnSettingsManagerExt(
            @NotNull VpnPolicy vpnPolicy,
            @NotNull CertificateMetadataStorage certificateMetadataStorage,
            @NotNull Logger logger

    ) {
        super(vpnPolicy, certificateMetadataStorage);
        this.vpnPolicy = vpnPolicy;
        this.logger = logger;
    }

    @Override
    protected boolean createProfile(VpnProfile vpnProfile) throws PipelineException {
        boolean result = super.createProfile(vpnProfile);
        // A false result skips DNS and routing entirely.
        if (result) {
            applyDnsAndRouting(vpnProfile);
        }
        return result;
    }

    @Override
    protected void updateProfileDetails(VpnProfile vpnProfile) {
        super.updateProfileDetails(vpnProfile);
        applyDnsAndRouting(vpnProfile);
    }

    private void applyDnsAndRouting(VpnProfile vpnProfile) {
        // An account of any other class throws ClassCastException, which propagates out of
        // createProfile or updateProfileDetails.
        VpnDnsRoutingSettings dnsSettings = (VpnDnsRoutingSettings) vpnProfile.getAccount();
        // Domains, then servers, then routes; each call runs even if an earlier one returned
        // false.
        boolean domainsResult = vpnPolicy.setDnsDomains(vpnProfile.getProfileName(), dnsSettings.getDnsDomains());
        boolean serversResult = vpnPolicy.setDnsServers(vpnProfile.getProfileName(), dnsSettings.getDnsServers());
        boolean routesResult = vpnPolicy.setForwardRoutes(vpnProfile.getProfileName(), dnsSettings.getForwardRoutes());

        logger.debug("[SamsungMdmV3L2tpVpnSettingsManager][applyDnsAndRouting] Applied DNS and forwarding," +
                "DNS domains=%s, DNS servers=%s, Forward routes=%s", domainsResult, serversResult, routesResult);
    }
}
