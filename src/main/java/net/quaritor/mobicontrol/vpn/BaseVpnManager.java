/*
 * Implements VpnManager over an enterprise VpnPolicy, addressing profiles by name. setProfile
 * creates a missing profile, updates server and user name in place when the installed type
 * matches, and deletes then recreates the profile when the type differs. Subclasses hook in by
 * overriding buildProfile, createProfile or updateProfileDetails. They can attach IPSec
 * certificates either to a VpnAdminProfile before creation or to an installed profile by name;
 * both paths resolve aliases from CertificateMetadataStorage by issuer and serial number.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.util.Preconditions;

import org.jetbrains.annotations.NotNull;

public abstract class BaseVpnManager implements VpnManager {

    private final VpnPolicy vpnPolicy;
    private final CertificateMetadataStorage certificateStore;

    protected BaseVpnManager(@NotNull final VpnPolicy vpnPolicy,
                             @NotNull final CertificateMetadataStorage certificateStore) {
        this.vpnPolicy = vpnPolicy;
        this.certificateStore = certificateStore;
    }

    @Override
    public boolean setProfile(final VpnProfile profile) throws PipelineException {
        Preconditions.checkNotNull(profile);

        final String profileName = profile.getProfileName();
        boolean res;
        // Example: an installed "Office" whose policy type equals profile.getTypeName() is only
        // updated and res is true. If the types differ, it is deleted first so createProfile
        // starts afresh, and res then reflects only the creation.
        if (profileExists(profileName)) {
            if (getVpnPolicy().getType(profileName).equals(profile.getTypeName())) {
                updateProfileDetails(profile);
                res = true;
            } else {
                getVpnPolicy().deleteProfile(profileName);
                res = createProfile(profile);
            }
        } else {
            res = createProfile(profile);
        }

        return res;
    }

    @Override
    public void deleteProfile(final String profileName) {
        getVpnPolicy().deleteProfile(profileName);
    }

    @Override
    public Collection<String> getProfiles() {
        // Only names the policy marks as admin profiles are reported, so other profiles are never
        // offered for orphan removal by this manager. A null list yields an empty set.
        final String[] vpnList = getVpnPolicy().getVpnList();
        final Set<String> profiles = new HashSet<String>();

        if (vpnList != null) {
            for (final String vpnName : vpnList) {
                if (getVpnPolicy().isAdminProfile(vpnName)) {
                    profiles.add(vpnName);
                }
            }
        }

        return profiles;
    }

    protected CertificateMetadataStorage getCertificateStore() {
        return certificateStore;
    }

    protected VpnPolicy getVpnPolicy() {
        return vpnPolicy;
    }

    protected VpnAdminProfile buildProfile(final VpnProfile vpnProfile) {
        final VpnAdminProfile adminProfile = new VpnAdminProfile();
        adminProfile.profileName = vpnProfile.getProfileName();
        adminProfile.serverName = vpnProfile.getSettings().getServerName();
        // The domain-qualified form, as updateProfileDetails sets it.
        adminProfile.userName = vpnProfile.getUserName();
        adminProfile.userPassword = vpnProfile.getSettings().getPassword();
        return adminProfile;
    }

    /**
     * Sets only the server name and the user name; other fields of the installed profile are not
     * touched here.
     */
    protected void updateProfileDetails(final VpnProfile vpnProfile) {
        vpnPolicy.setServerName(vpnProfile.getProfileName(), vpnProfile.getSettings().getServerName());
        vpnPolicy.setUserName(vpnProfile.getProfileName(), vpnProfile.getUserName());
    }

    /**
     * For a profile not yet created. A field is assigned only when that certificate is present;
     * otherwise it keeps its current value.
     */
    protected final void applyCertificates(final VpnAdminProfile profile,
                                           final VpnCertificates certificates) {

        if (certificates.hasCaCertificate()) {
            profile.IPSecCaCertificate = certificateStore.findAlias(certificates.getCaCertificateIssuer(), certificates.getCaCertificateSerialNumber());
        }

        if (certificates.hasUserCertificate()) {
            profile.IPSecUserCertificate = certificateStore.findAlias(certificates.getUserCertificateIssuer(), certificates.getUserCertificateSerialNumber());
        }
    }

    /**
     * For an installed profile. Both setters are always called, with null passed for an absent
     * certificate.
     */
    protected final void applyCertificatesToProfile(final String profileName, final VpnCertificates certificates) {
        String caAlias = null;
        if (certificates.hasCaCertificate()) {
            caAlias = certificateStore.findAlias(certificates.getCaCertificateIssuer(), certificates.getCaCertificateSerialNumber());
        }
        getVpnPolicy().setIPSecCaCertificate(profileName, caAlias);

        String userAlias = null;
        if (certificates.hasUserCertificate()) {
            userAlias = certificateStore.findAlias(certificates.getUserCertificateIssuer(), certificates.getUserCertificateSerialNumber());
        }
        getVpnPolicy().setIPSecUserCertificate(profileName, userAlias);
    }

    /**
     * A profile counts as installed when the policy returns a non-null id for its name.
     */
    private boolean profileExists(final String profileName) {
        final String profileId = getVpnPolicy().getId(profileName);
        return profileId != null;
    }

    protected boolean createProfile(final VpnProfile vpnProfile) throws PipelineException {
        final VpnAdminProfile adminProfile = buildProfile(vpnProfile);
        return getVpnPolicy().createProfile(adminProfile);
    }
}
