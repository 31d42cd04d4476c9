/*
 * Configures L2TP VPN profiles through VpnPolicy on top of BaseVpnManager. buildProfile picks
 * L2TP_IPSEC when a user certificate is present and L2TP_IPSEC_PSK otherwise, then copies the L2TP
 * secret, its enable flag, the pre-shared key and the certificates into the admin profile.
 * updateProfileDetails runs the base update, then sends the secret and the certificates again for
 * the named profile.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

public class SamsungMdmV3L2tpVpnSettingsManager extends BaseVpnManager {

    @Inject
    public SamsungMdmV3L2tpVpnSettingsManager(
            @NotNull VpnPolicy vpnPolicy,
            @NotNull CertificateMetadataStorage certificateMetadataStorage) {
        super(vpnPolicy, certificateMetadataStorage);
    }

    @Override
    protected void updateProfileDetails(VpnProfile vpnProfile) {
        super.updateProfileDetails(vpnProfile);
        // Casts getType() to L2tpSettings, so a profile with any other VpnType throws
        // ClassCastException here.
        getVpnPolicy().setL2TPSecret(
                vpnProfile.getProfileName(),
                ((L2tpSettings)vpnProfile.getType()).isL2tpSecretEnabled(),
                ((L2tpSettings)vpnProfile.getType()).getL2tpSecret());

        applyCertificatesToProfile(
                vpnProfile.getProfileName(),
                vpnProfile.getCertificates());
    }

    @Override
    public VpnAdminProfile buildProfile(VpnProfile vpnProfile) {
        VpnAdminProfile retVal = super.buildProfile(vpnProfile);
        // The choice depends only on the user certificate; a profile with just a CA certificate
        // still gets L2TP_IPSEC_PSK.
        retVal.vpnType = vpnProfile.getCertificates().hasUserCertificate() ?
            "L2TP_IPSEC" :
            "L2TP_IPSEC_PSK";

        setL2tpSecrets(retVal, vpnProfile.getType());
        applyCertificates(retVal, vpnProfile.getCertificates());

        return retVal;
    }

    private void setL2tpSecrets(VpnAdminProfile adminProfile, VpnType type) {
        L2tpSettings l2tpSettings = (L2tpSettings)type;
        adminProfile.L2TPSecret = l2tpSettings.getL2tpSecret();
        // The enable flag comes from the same secret, so an empty secret is stored with its flag
        // off.
        adminProfile.L2TPSecretEnable = l2tpSettings.isL2tpSecretEnabled();
        adminProfile.IPSecPreSharedKey = l2tpSettings.getIpsecPreSharedKey();
    }
}
