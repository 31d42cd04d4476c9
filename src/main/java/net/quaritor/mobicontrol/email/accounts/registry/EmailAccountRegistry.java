/*
 * Records, by settings id, the Exchange accounts waiting to be created, with one settings section
 * for each RegistryAction. An entry holds the account's e-mail address and lasts until it is
 * unregistered singly or its whole section is deleted.
 */
package net.quaritor.mobicontrol.email.accounts.registry;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.util.StringUtils;

/**
 * The accounts whose creation is deferred until their settings are complete, kept in the agent's
 * settings (section "EmailAccountRegistry.&lt;action&gt;", the e-mail address by settings id).
 */
public class EmailAccountRegistry {
    private final SettingsStorage storage;

    @Inject
    public EmailAccountRegistry(final SettingsStorage storage) {
        this.storage = storage;
    }

    public void register(final RegistryAction action, final ExchangeAccount account) {
        // A null e-mail address is stored through nullToEmpty. Registering the same settings id
        // again overwrites its entry.
        storage.setValue(SettingsKey.create(section(action), account.getSettingsId()), SettingsValue.fromString(StringUtils.nullToEmpty(account.getEmailAddress())));
    }

    public void unregister(final RegistryAction action, final String settingsId) {
        storage.remove(SettingsKey.create(section(action), settingsId));
    }

    public void unregisterAll(final RegistryAction action) {
        storage.deleteSection(section(action));
    }

    private static String section(final RegistryAction action) {
        // RegistryAction has no toString override, so EXCHANGE gives the section
        // EmailAccountRegistry.EXCHANGE; renaming a constant moves where its entries are kept.
        return "EmailAccountRegistry." + action;
    }
}
