/*
 * Configures IPsec hybrid RSA VPN profiles through VpnPolicy by extending BaseVpnManager.
 * buildProfile takes the base VpnAdminProfile, sets its vpnType to IPSEC_HYBRID_RSA and adds the
 * profile's certificates. updateProfileDetails runs the base update first and then applies the
 * certificates to the profile by name.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

public class IpsecHybridRsaSettingsManager extends BaseVpnManager {
    @Inject
    public IpsecHybridRsaSettingsManager(
            @NotNull VpnPolicy vpnPolicy,
            @NotNull CertificateMetadataStorage certificateMetadataStorage) {
        super(vpnPolicy, certificateMetadataStorage);
    }

    @Override
    protected void updateProfileDetails(VpnProfile vpnProfile) {
        super.updateProfileDetails(vpnProfile);
        applyCertificatesToProfile(vpnProfile.getProfileName(), vpnProfile.getCertificates());
    }

    @Override
    public VpnAdminProfile buildProfile(VpnProfile vpnProfile) {
        VpnAdminProfile retVal = super.buildProfile(vpnProfile);
        // Set after the base build, so this value replaces any vpnType the base call put there.
        retVal.vpnType = "IPSEC_HYBRID_RSA";

        applyCertificates(retVal, vpnProfile.getCertificates());
        return retVal;
    }

}
