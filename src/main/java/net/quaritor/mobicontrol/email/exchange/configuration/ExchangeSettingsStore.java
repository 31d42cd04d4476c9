/*
 * Stores and reads the device's Exchange id as a string setting under one fixed key; hasExchangeId
 * is true once any value is present.
 */
package net.quaritor.mobicontrol.email.exchange.configuration;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

/**
 * The device's Exchange id, kept in the agent's settings (Exchange/ExchangeId).
 */
public class ExchangeSettingsStore {
    private static final SettingsKey EXCHANGE_ID = SettingsKey.create("Exchange", "ExchangeId");
    private final SettingsStorage storage;

    @Inject
    public ExchangeSettingsStore(final SettingsStorage storage) {
        this.storage = storage;
    }

    public boolean hasExchangeId() {
        return getExchangeId().isPresent();
    }

    public void setExchangeId(final String exchangeId) {
        // Each call replaces the id stored before, and nothing here checks its form.
        storage.setValue(EXCHANGE_ID, SettingsValue.fromString(exchangeId));
    }

    public Optional<String> getExchangeId() {
        return storage.getValue(EXCHANGE_ID).getString();
    }
}
