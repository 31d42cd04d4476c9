/*
 * Creates, changes, deletes and looks up the device's Exchange accounts for the processors. Each
 * ExchangeAccount is turned into an EasEmailAccountInfo for ExchangeAccountManager, and any
 * ExchangeAccountException is rethrown as ExchangeException. Lookups first try the native id kept
 * in a mapping and then fall back to the e-mail address, because that address is the id a created
 * account gets.
 */
package net.quaritor.mobicontrol.email.exchange;

import android.content.Context;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.email.accounts.EmailAccountSettings;
import net.quaritor.mobicontrol.email.exchange.configuration.BaseExchangeAccount;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.exception.ExchangeAccountException;
import net.quaritor.mobicontrol.enterprise.manager.ExchangeAccountManager;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.Nullable;

/**
 * The device's Exchange accounts, kept by the companion enterprise service and reached through
 * {@link ExchangeAccountManager}. A native account is named by the e-mail address it was created
 * with.
 */
public class ExchangeServices {
    private final Context context;

    @Inject
    public ExchangeServices(final Context context) {
        this.context = context;
    }

    /** The manager of the connector there is now; a call never keeps an older one. */
    private ExchangeAccountManager manager() {
        return new ExchangeAccountManager(context);
    }

    public String getSystemExchangeId() throws ExchangeException {
        try {
            return manager().getDeviceExchangeId();
        } catch (ExchangeAccountException e) {
            throw new ExchangeException(e);
        }
    }

    /**
     * The mapping's native id while its account is on the device, else the account of the
     * settings' e-mail address if the device has one.
     */
    public Optional<String> findNativeAccountId(final BaseExchangeAccount account, @Nullable final EmailAccountSettings mapping)
            throws ExchangeException {
        // Example: a mapping whose native id a@x is no longer on the device, and settings whose
        // e-mail address b@x is on it, yield b@x. When neither is on the device, the result is
        // absent.
        if (mapping != null && isOnDevice(mapping.getNativeAccountId())) {
            return Optional.of(mapping.getNativeAccountId());
        }
        return isOnDevice(account.getEmailAddress()) ? Optional.of(account.getEmailAddress()) : Optional.<String>absent();
    }

    private boolean isOnDevice(final String accountId) {
        // Empty ids count as not on the device and are never passed to the manager.
        return !StringUtils.isEmpty(accountId) && manager().isAccountAvailable(accountId);
    }

    public void deleteAccount(final ExchangeAccount account) throws ExchangeException {
        try {
            manager().deleteAccount(account.getAccountId());
        } catch (ExchangeAccountException e) {
            throw new ExchangeException(e);
        }
    }

    /** The id of the changed account, or null when there is none to change or the change failed. */
    public String updateAccount(@Nullable final String nativeAccountId, final ExchangeAccount settings) throws ExchangeException {
        // When the given native id is no longer on the device, the lookup falls back to the
        // settings' e-mail address alone, since no mapping is passed.
        final String accountId = isOnDevice(nativeAccountId) ? nativeAccountId : findNativeAccountId(settings, null).orNull();
        try {
            // Both a false result from modifyAccount and an account that cannot be found give
            // null. Only a manager exception becomes an ExchangeException.
            return accountId != null && manager().modifyAccount(toInfo(accountId, settings)) ? accountId : null;
        } catch (ExchangeAccountException e) {
            throw new ExchangeException(e);
        }
    }

    /**
     * The id of the new account; null when creating failed; DEFERRED_CREATION while the settings
     * lack the e-mail address or user name.
     */
    public String createAccount(final ExchangeAccount settings, @Nullable final EmailAccountSettings oldMapping) throws ExchangeException {
        if (StringUtils.isEmpty(settings.getEmailAddress()) || StringUtils.isEmpty(settings.getUserName())) {
            // DEFERRED_CREATION is a marker string, not an account id, so callers must check for
            // it before treating the result as an id.
            return "DEFERRED_CREATION";
        }
        try {
            // On success the e-mail address is the new account's id, the same value toInfo passes
            // as accountId.
            return manager().createAccount(toInfo(settings.getEmailAddress(), settings)) ? settings.getEmailAddress() : null;
        } catch (ExchangeAccountException e) {
            throw new ExchangeException(e);
        }
    }

    private static EasEmailAccountInfo toInfo(final String accountId, final ExchangeAccount settings) {
        final EasEmailAccountInfo info = new EasEmailAccountInfo();
        // Only the id and four account fields are sent; the container and the settings id are not.
        info.accountId = accountId;
        info.emailAddress = settings.getEmailAddress();
        info.userName = settings.getUserName();
        info.domain = settings.getDomain();
        info.server = settings.getServer();
        return info;
    }
}
