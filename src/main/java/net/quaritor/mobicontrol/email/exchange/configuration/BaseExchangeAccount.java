/*
 * Holds one Exchange account's configuration as plain fields with getters and setters. The fields
 * are package-private so ExchangeAccount can fill them directly when reading a parcel or copying.
 * The constructor fixes the type to EXCHANGE.
 */
package net.quaritor.mobicontrol.email.exchange.configuration;

import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.email.EmailAccount;
import net.quaritor.mobicontrol.email.common.AccountType;

/**
 * An Exchange account configuration: the settings id that names it, the native account id once
 * known, the container it lives in, and the account's own settings.
 */
public abstract class BaseExchangeAccount extends EmailAccount {
    String settingsId;
    /**
     * Stays null until the native account is known; ExchangeServices deletes the device account
     * named by it.
     */
    String accountId;
    String domain;
    String userName;
    String server;
    String emailAddress;
    /**
     * Starts as the default container, so an account that is never given one still has an id to
     * parcel. setContainer must not be given null, since writeToParcel calls container.getId().
     */
    ContainerInfo container = ContainerInfo.createDefault();

    protected BaseExchangeAccount() {
        accountType = AccountType.EXCHANGE;
    }

    public String getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(final String settingsId) {
        this.settingsId = settingsId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(final String server) {
        this.server = server;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public ContainerInfo getContainer() {
        return container;
    }

    public void setContainer(final ContainerInfo container) {
        this.container = container;
    }
}
