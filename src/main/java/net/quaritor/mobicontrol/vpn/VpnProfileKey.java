/*
 * Value key of account name and type name, used to look up the VpnManager that handles a profile.
 */
package net.quaritor.mobicontrol.vpn;

import org.jetbrains.annotations.NotNull;

public class VpnProfileKey {
    private final String account;
    private final String typeName;

    VpnProfileKey(@NotNull final String account, @NotNull final String typeName) {
        this.account = account;
        this.typeName = typeName;
    }

    public static VpnProfileKey of(@NotNull final String account, @NotNull final String typeName) {
        return new VpnProfileKey(account, typeName);
    }

    public static VpnProfileKey of(final VpnProfile profile) {
        return new VpnProfileKey(profile.getAccountName(), profile.getTypeName());
    }

    /**
     * Keys are equal only when both are this class with equal account and type. Both fields must
     * be non-null, because equals and hashCode call methods on them.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final VpnProfileKey other = (VpnProfileKey) o;
        return account.equals(other.account) && typeName.equals(other.typeName);

    }

    @Override
    public int hashCode() {
        // Account hash times 31 plus type hash, so keys equal under equals always hash alike.
        return account.hashCode() * 31 + typeName.hashCode();
    }
}
