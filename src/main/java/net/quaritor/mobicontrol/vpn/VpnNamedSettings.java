/*
 * An immutable base for a profile's client part, holding only the account name that
 * VpnSettingsReader used to choose the client reader.
 */
package net.quaritor.mobicontrol.vpn;

/**
 * The client ("account") a profile is set up for; with the type name it selects the VpnManager.
 */
public class VpnNamedSettings {
    private final String accountName;

    public VpnNamedSettings(final String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
