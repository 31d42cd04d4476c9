/*
 * Base for VpnManager implementations that track managed profiles as names in a
 * BaseListedItemsPreference instead of querying the device. setProfile first lets the subclass
 * decide through needsDelete whether to remove the existing profile. It then routes the profile by
 * type and certificates to one support hook and records the name only when that hook agrees.
 * getProfiles returns the recorded names, and subclasses supply deleteProfile and the four hooks.
 */
package net.quaritor.mobicontrol.vpn;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.quaritor.mobicontrol.appcontrol.BaseListedItemsPreference;
import net.quaritor.mobicontrol.appcontrol.PreferenceAccessException;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.util.StringUtils;

public abstract class ListedItemsVpnManager implements VpnManager {
    private final BaseListedItemsPreference listPreference;
    private final Logger logger;

    protected ListedItemsVpnManager(final Logger logger, final BaseListedItemsPreference listPreference) {
        this.logger = logger;
        this.listPreference = listPreference;
    }

    @Override
    public boolean setProfile(final VpnProfile profile) throws PipelineException {
        // Deletion comes before the support check, so a profile judged unsupported can still be
        // deleted, and setProfile then returns false.
        if (needsDelete(profile)) {
            deleteProfile(profile.getProfileName());
        }

        if (isConfigurable(profile)) {
            try {
                listPreference.add(profile.getProfileName());
                // Returns true only once the name is stored; a storage failure falls through to
                // return false.
                return true;
            } catch (final PreferenceAccessException e) {
                logger.error("[KyoceraVpnSettingsManager][setProfile] Error saving vpn profile to storage",
                        e);
            }
        }
        return false;
    }

    @Override
    public Collection<String> getProfiles() {
        logger.debug("[KyoceraVpnSettingsManager][getManagedProfiles] ");
        List<String> result;
        try {
            result = listPreference.read();
        } catch (final PreferenceAccessException e) {
            logger.error("[KyoceraVpnSettingsManager][getManagedProfiles] Error reading vpn profile from storage", e);
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * Order matters. User and CA certificates together, or a CA certificate with a non-null IKE id
     * value, go to isSupportedWithCertificate before the pre-shared key is looked at. Example:
     * L2TP with only a user certificate and key "k" reaches isSupportedOther; with an empty key it
     * reaches handleUnknownType.
     */
    private boolean isConfigurable(final VpnProfile profile) {
        boolean isConfigurable;
        final VpnType type = profile.getType();
        if (type instanceof PptpSettings) {
            isConfigurable = isPptpSupported(profile);
        } else if (type instanceof L2tpSettings) {
            final VpnCertificates certificates = profile.getCertificates();
            final L2tpSettings l2tpProtocolSettings = (L2tpSettings) type;
            if (certificates.hasUserCertificate() && certificates.hasCaCertificate()) {
                isConfigurable = isSupportedWithCertificate(profile);
            } else if (certificates.hasCaCertificate() && l2tpProtocolSettings.getIkeIdValue() != null) {
                isConfigurable = isSupportedWithCertificate(profile);
            } else if (StringUtils.isEmpty(l2tpProtocolSettings.getIpsecPreSharedKey())) {
                isConfigurable = handleUnknownType(profile);
            } else {
                isConfigurable = isSupportedOther(profile);
            }
        } else {
            isConfigurable = handleUnknownType(profile);
        }
        return isConfigurable;
    }

    /**
     * Default for L2TP without usable certificates or key, and for unrecognised types. It logs and
     * returns false, so the name is not stored; subclasses may override it.
     */
    protected boolean handleUnknownType(final VpnProfile profile) {
        logger.warn("[KyoceraVpnSettingsManager][getVpnType] unknown VPN type - l2tpProtocolSettings.getIpsecPsk() is empty");
        return false;
    }

    protected abstract boolean isPptpSupported(VpnProfile profile);

    protected abstract boolean isSupportedOther(VpnProfile profile);

    protected abstract boolean isSupportedWithCertificate(VpnProfile profile);

    protected abstract boolean needsDelete(VpnProfile profile);
}
