/*
 * Plain data record of one mapping. Its package-private fields are set by the builder and filled
 * by Gson, and their names are the JSON keys that EmailAccountProvider stores.
 */
package net.quaritor.mobicontrol.email.accounts;

import net.quaritor.mobicontrol.email.common.AccountType;

/**
 * The stored link from an e-mail configuration (its settings id) to the device's native account.
 * Built by {@link EmailAccountSettingsBuilder}.
 */
public class EmailAccountSettings {
    String settingsId;
    String nativeId;
    String userName;
    AccountType type;
    String emailAddress;
    /**
     * Holds only the container's id, not the ContainerInfo itself.
     */
    String containerId;

    public String getSettingsId() {
        return settingsId;
    }

    public String getNativeAccountId() {
        return nativeId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
