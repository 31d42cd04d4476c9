/*
 * Fluent builder for EmailAccountSettings. Each setter writes one field of a single instance and
 * returns the builder, so calls can be chained.
 */
package net.quaritor.mobicontrol.email.accounts;

import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.email.common.AccountType;

public class EmailAccountSettingsBuilder {
    private final EmailAccountSettings settings = new EmailAccountSettings();

    /**
     * Copies all six fields, so later setters change only what the caller wants to differ from the
     * other mapping.
     */
    public EmailAccountSettingsBuilder copyOf(final EmailAccountSettings other) {
        settings.settingsId = other.settingsId;
        settings.nativeId = other.nativeId;
        settings.userName = other.userName;
        settings.type = other.type;
        settings.emailAddress = other.emailAddress;
        settings.containerId = other.containerId;
        return this;
    }

    public EmailAccountSettingsBuilder setSettingsId(final String settingsId) {
        settings.settingsId = settingsId;
        return this;
    }

    public EmailAccountSettingsBuilder setNativeId(final String nativeId) {
        settings.nativeId = nativeId;
        return this;
    }

    public EmailAccountSettingsBuilder setUserName(final String userName) {
        settings.userName = userName;
        return this;
    }

    public EmailAccountSettingsBuilder setType(final AccountType type) {
        settings.type = type;
        return this;
    }

    public EmailAccountSettingsBuilder setEmailAddress(final String emailAddress) {
        settings.emailAddress = emailAddress;
        return this;
    }

    public EmailAccountSettingsBuilder setContainer(final ContainerInfo container) {
        // Keeps only the container's id; a null container throws a NullPointerException here.
        settings.containerId = container.getId();
        return this;
    }

    public EmailAccountSettings build() {
        // Returns the builder's own instance, not a copy, so setters called after build change the
        // object already returned.
        return settings;
    }
}
