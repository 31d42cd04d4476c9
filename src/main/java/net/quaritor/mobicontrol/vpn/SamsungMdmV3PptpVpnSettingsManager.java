/*
 * Configures PPTP VPN profiles through VpnPolicy on top of BaseVpnManager. buildProfile marks the
 * admin profile as PPTP and copies the MPPE flag into PPTPEncryptionEnable. updateProfileDetails
 * runs the base update, then sends the MPPE flag again for the named profile. Both cast the
 * profile type to PptpSettings.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

public class SamsungMdmV3PptpVpnSettingsManager extends BaseVpnManager {

    @Inject
    public SamsungMdmV3PptpVpnSettingsManager(
            @NotNull VpnPolicy vpnPolicy,
            @NotNull CertificateMetadataStorage certificateMetadataStorage) {
        super(vpnPolicy, certificateMetadataStorage);
    }

    @Override
    protected void updateProfileDetails(VpnProfile vpnProfile) {
        super.updateProfileDetails(vpnProfile);
        // A profile whose type is not PptpSettings throws ClassCastException here, after the base
        // update has already run.
        PptpSettings pptpSettings = (PptpSettings) vpnProfile.getType();
        getVpnPolicy().setPPTPEncryptionEnabled(vpnProfile.getProfileName(), pptpSettings.isMppeEnabled());
    }

    @Override
    public VpnAdminProfile buildProfile(VpnProfile vpnProfile) {
        VpnAdminProfile retVal = super.buildProfile(vpnProfile);
        retVal.vpnType = "PPTP";
        retVal.PPTPEncryptionEnable = ((PptpSettings) vpnProfile.getType()).isMppeEnabled();
        return retVal;
    }
}
