/*
 * Immutable bundle of one VPN profile's settings, account, type and certificates, with derived
 * values for callers.
 */
package net.quaritor.mobicontrol.vpn;

import net.quaritor.mobicontrol.util.StringUtils;

public class VpnProfile {
    private final VpnSettings settings;
    private final VpnNamedSettings account;
    private final VpnType type;
    private final VpnCertificates certificates;

    public VpnProfile(final VpnSettings settings, final VpnNamedSettings account, final VpnType type, final VpnCertificates certificates) {
        this.settings = settings;
        this.account = account;
        this.type = type;
        this.certificates = certificates;
    }

    /**
     * Joins account and profile name with a bar: account "corp" and profile "Office" give
     * "corp|Office".
     */
    public String getKey() {
        return account.getAccountName() + "|" + settings.getProfileName();
    }

    public VpnSettings getSettings() {
        return settings;
    }

    public VpnNamedSettings getAccount() {
        return account;
    }

    public VpnType getType() {
        return type;
    }

    public VpnCertificates getCertificates() {
        return certificates;
    }

    public String getAccountName() {
        return account.getAccountName();
    }

    public String getUserName() {
        return StringUtils.isEmpty(settings.getUserDomain())
                ? settings.getUserName()
                : String.format("%s\\%s", settings.getUserDomain(), settings.getUserName());
    }

    public String getProfileName() {
        return settings.getProfileName();
    }

    public String getTypeName() {
        return type.getTypeName();
    }
}
