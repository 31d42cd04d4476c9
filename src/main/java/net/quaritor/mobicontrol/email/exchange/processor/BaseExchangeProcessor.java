/*
 * Template for Exchange processors: apply and wipe walk the given accounts, call the subclass's
 * doApply or doWipe for each, and always follow it with cleanup for that account. The subclass
 * supplies the work and the notifications, and it reaches the shared ExchangeServices,
 * EmailAccountProvider, EmailAccountRegistry and Logger through the protected getters. Server
 * names are checked against a pattern for a host with an optional port.
 */
package net.quaritor.mobicontrol.email.exchange.processor;

import java.util.Map;
import java.util.regex.Pattern;

import net.quaritor.mobicontrol.email.EmailAccount;
import net.quaritor.mobicontrol.email.accounts.EmailAccountProvider;
import net.quaritor.mobicontrol.email.common.AccountType;
import net.quaritor.mobicontrol.email.accounts.registry.EmailAccountRegistry;
import net.quaritor.mobicontrol.email.exchange.ExchangeServices;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;

/**
 * Applies and wipes the Exchange configurations it is given, by settings id, through the hooks of
 * the subclass; each account is cleaned up after it is handled.
 */
public abstract class BaseExchangeProcessor {
    /** A host name or address, with an optional port. */
    protected final Pattern serverNamePattern = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*(:\\d{1,5})?");
    private final ExchangeServices exchangeServices;
    private final EmailAccountProvider accountProvider;
    private final EmailAccountRegistry accountRegistry;
    private final Logger logger;

    protected BaseExchangeProcessor(final ExchangeServices exchangeServices, final EmailAccountProvider accountProvider,
                                    final EmailAccountRegistry accountRegistry, final Logger logger) {
        this.exchangeServices = exchangeServices;
        this.accountProvider = accountProvider;
        this.accountRegistry = accountRegistry;
        this.logger = logger;
    }

    /** Applies each configuration; with none left, handles the empty settings. */
    public void apply(final Map<String, EmailAccount> accounts) throws PipelineException {
        if (accounts.isEmpty()) {
            // The loop below then has nothing to do, so an empty map means only
            // handleEmptySettings runs.
            handleEmptySettings();
        }
        for (EmailAccount account : accounts.values()) {
            try {
                // A PipelineException stops the loop, so later accounts in the map are not
                // applied. cleanup still runs first for the failing account, and an exception
                // thrown from cleanup would replace the original one.
                doApply(account);
            } finally {
                cleanup(account);
            }
        }
    }

    public void wipe(final Map<String, EmailAccount> accounts) throws PipelineException {
        for (EmailAccount account : accounts.values()) {
            try {
                // Follows the same order as apply: cleanup runs after every doWipe, and an
                // exception ends the wipe early.
                doWipe(account);
            } finally {
                cleanup(account);
            }
        }
    }

    /**
     * The whole string must match: host-1.local:8080 passes, while a name with an underscore, a
     * trailing dot or a six-digit port does not. null is rejected before matching.
     */
    protected boolean isValidServerName(final String server, final Pattern pattern) {
        return server != null && pattern.matcher(server).matches();
    }

    protected ExchangeServices getExchangeServices() {
        return exchangeServices;
    }

    protected EmailAccountProvider getAccountProvider() {
        return accountProvider;
    }

    protected EmailAccountRegistry getAccountRegistry() {
        return accountRegistry;
    }

    protected Logger getLogger() {
        return logger;
    }

    protected abstract void handleEmptySettings();

    protected abstract void doApply(EmailAccount account) throws PipelineException;

    protected abstract void doWipe(EmailAccount account) throws PipelineException;

    protected abstract void cleanup(EmailAccount account) throws PipelineException;

    protected abstract void notifyCreated(ExchangeAccount account);

    protected abstract void notifyUpdated(ExchangeAccount account);

    protected abstract void notifyDeleted(ExchangeAccount account);

    protected abstract AccountType getAccountType();
}
