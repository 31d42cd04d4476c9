/*
 * Configures VPN profiles on the device by sending a "POLICY_VPN" policy through
 * AmazonPolicyManager. To add a profile it sends a Bundle of profile fields under
 * "CONFIGURE_PROFILE"; to remove one it sends a Bundle holding only the key under
 * "REMOVE_PROFILE". The profile name is the key in both, so deleteProfile can address what
 * setProfile created. Profile names are listed from AmazonProfileStorage rather than from the
 * device, so setProfile and deleteProfile update that list after each policy call and getProfiles
 * reads it back. Storage failures are logged and never thrown.
 */
package net.quaritor.mobicontrol.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.amazon.policy.AmazonPolicyManager;
import com.amazon.policy.Policy;
import com.amazon.policy.PolicyMetadata;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.quaritor.mobicontrol.admin.Admin;
import net.quaritor.mobicontrol.appcontrol.PreferenceAccessException;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class AmazonVpnSettingsManager implements VpnManager {

    /**
     * Integer codes sent as "vpn.type". getVpnType picks one per profile and falls back to
     * TYPE_PPTP when it cannot tell.
     */
    public static final int TYPE_PPTP = 0;
    public static final int TYPE_L2TP_PSK = 1;
    public static final int TYPE_L2TP_IPSEC = 2;

    private final ComponentName adminComponent;
    private final AmazonPolicyManager policyManager;
    private final AmazonProfileStorage storage;
    private final Logger logger;

    @Inject
    public AmazonVpnSettingsManager(@NotNull final AmazonPolicyManager policyManager, @Admin @NotNull final ComponentName adminComponent,
                                    @NotNull final Context context, @NotNull final Logger logger) {
        this.policyManager = policyManager;
        this.adminComponent = adminComponent;
        this.logger = logger;
        // The managed-name list is built from the Android context here rather than injected.
        this.storage = new AmazonProfileStorage(context);

    }

    @Override
    public boolean setProfile(final VpnProfile profile) throws PipelineException {
        // Both "vpn.key" and "vpn.name" carry the profile name, and deleteProfile sends the same
        // name under "vpn.key". The user name comes from VpnProfile.getUserName, so it is
        // domain-qualified when a domain is set.
        Bundle bundleValue = new Bundle();
        bundleValue.putString("vpn.key", profile.getProfileName());
        bundleValue.putString("vpn.name", profile.getProfileName());
        bundleValue.putInt("vpn.type", getVpnType(profile));
        bundleValue.putString("vpn.server", profile.getSettings().getServerName());
        bundleValue.putString("vpn.username", profile.getUserName());
        bundleValue.putString("vpn.password", profile.getSettings().getPassword());
        bundleValue.putBoolean("vpn.save_login", true);

        policyManager.setPolicy(adminComponent, Policy.newPolicy("POLICY_VPN")
                .addMetadata(PolicyMetadata.newMetadata().addValue("CONFIGURE_PROFILE", bundleValue)));

        // Keep track of managed profile names so they can be listed and removed later
        try {
            // The name is recorded after the policy call, so it is listed whatever the device made
            // of that call.
            storage.add(profile.getProfileName());
        } catch (PreferenceAccessException e) {
            logger.error("[AmazonVpnSettingsManager][setProfile] Error saving vpn profile to storage", e);
        }
        return true; // success of the policy request is not verified
    }


    /**
     * PPTP gives 0. L2TP with a user certificate gives 2 whatever the pre-shared key. L2TP without
     * one gives 1 when a pre-shared key is set, and 0 with a warning when the key is empty. Any
     * other type gives 0. Example: L2TP with no user certificate and key "k" yields TYPE_L2TP_PSK.
     */
    private int getVpnType(final VpnProfile profile) {
        final VpnType type = profile.getType();
        int typeInt;
            if (type instanceof PptpSettings) {
                typeInt = TYPE_PPTP;
            } else if (type instanceof L2tpSettings) {
                VpnCertificates certificates = profile.getCertificates();
                L2tpSettings l2tpProtocolSettings = (L2tpSettings) type;
                if (certificates.hasUserCertificate()) {
                    typeInt = TYPE_L2TP_IPSEC;
                } else if (StringUtils.isEmpty(l2tpProtocolSettings.getIpsecPreSharedKey())) {
                    logger.warn("[AmazonVpnSettingsManager][getVpnType] unknown VPN type - l2tpProtocolSettings.getIpsecPsk() is empty");
                    typeInt = TYPE_PPTP;
                } else {
                    typeInt = TYPE_L2TP_PSK;
                }
            } else {
                logger.info("[AmazonVpnSettingsManager][getVpnType] unknown VPN type %s", profile);
                typeInt = TYPE_PPTP;
            }
        return typeInt;
    }

    @Override
    public void deleteProfile(final String profileName) {
        logger.debug("[AmazonVpnSettingsManager][deleteProfile] %s", profileName);

        Bundle bundleValue = new Bundle();
        bundleValue.putString("vpn.key", profileName);
        policyManager.setPolicy(adminComponent, Policy.newPolicy("POLICY_VPN")
                .addMetadata(PolicyMetadata.newMetadata().addValue("REMOVE_PROFILE", bundleValue)));

        // Drop the profile name from the managed list
        try {
            storage.remove(profileName);
        } catch (PreferenceAccessException e) {
            logger.error("[AmazonVpnSettingsManager][deleteProfile] Error removing vpn profile from storage", e);
        }
    }

    @Override
    public Collection<String> getProfiles() {
        logger.debug("[AmazonVpnSettingsManager][getManagedProfiles] ");
        List<String> result;
        try {
            result = storage.read();
        } catch (PreferenceAccessException e) {
            logger.error("[AmazonVpnSettingsManager][getManagedProfiles] Error reading vpn profile from storage", e);
            // On a read failure the caller gets an immutable empty list. The processor then sees
            // no installed profiles from this manager and has it delete none as orphans.
            result = Collections.emptyList();
        }
        return result;
    }
}
