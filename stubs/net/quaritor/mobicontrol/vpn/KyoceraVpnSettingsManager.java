// Stand-in for the Kyocera VPN manager, the one concrete ListedItemsVpnManager: the code gives no
// device API for it, so it accepts PPTP and L2TP, keeps the names of the profiles it was
// given, replaces one given again and drops one deleted.
package net.quaritor.mobicontrol.vpn;

import android.content.Context;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.BaseListedItemsPreference;
import net.quaritor.mobicontrol.appcontrol.PreferenceAccessException;
import net.quaritor.mobicontrol.logging.Logger;

public class KyoceraVpnSettingsManager extends ListedItemsVpnManager {
    private final BaseListedItemsPreference profiles;
    private final Logger logger;

    @Inject
    public KyoceraVpnSettingsManager(final Logger logger, final Context context) {
        this(logger, new BaseListedItemsPreference(context, "kyocera_vpn_profiles"));
    }

    private KyoceraVpnSettingsManager(final Logger logger, final BaseListedItemsPreference profiles) {
        super(logger, profiles);
        this.logger = logger;
        this.profiles = profiles;
    }

    @Override
    protected boolean isPptpSupported(final VpnProfile profile) {
        return true;
    }

    @Override
    protected boolean isSupportedOther(final VpnProfile profile) {
        return true;
    }

    @Override
    protected boolean isSupportedWithCertificate(final VpnProfile profile) {
        return true;
    }

    @Override
    protected boolean needsDelete(final VpnProfile profile) {
        return getProfiles().contains(profile.getProfileName());
    }

    @Override
    public void deleteProfile(final String profileName) {
        try {
            profiles.remove(profileName);
        } catch (final PreferenceAccessException e) {
            logger.error("[KyoceraVpnSettingsManager][deleteProfile] Error removing vpn profile from storage", e);
        }
    }
}
