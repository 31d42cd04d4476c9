/*
 * Applies, wipes and reconciles Exchange ActiveSync accounts on the device against a stored
 * mapping that links each settings id to a native account id. doApply checks the server name and
 * hands off to createOrUpdate. createOrUpdate compares the mapping with what the device reports,
 * repairs the mapping, and then applySettings picks updateAccount or createNewAccount. Each apply
 * and each reporting wipe first marks an UNDEFINED status, sets SUCCESS or FAILURE along the way,
 * and sends the status in a finally block. Outcomes are broadcast on the message bus, and deferred
 * creations are recorded in the account registry until a native id comes back.
 */
package net.quaritor.mobicontrol.email.exchange.processor;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.reporting.ReportStatus;
import net.quaritor.mobicontrol.reporting.ReportType;
import net.quaritor.mobicontrol.reporting.StatusReporter;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.util.Preconditions;
import net.quaritor.mobicontrol.util.text.format.EncodingHelper;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.ds.message.MessageLevel;
import net.quaritor.mobicontrol.email.EmailAccount;
import net.quaritor.mobicontrol.email.common.AccountType;
import net.quaritor.mobicontrol.email.accounts.EmailAccountIds;
import net.quaritor.mobicontrol.email.accounts.EmailAccountProvider;
import net.quaritor.mobicontrol.email.accounts.EmailAccountSettings;
import net.quaritor.mobicontrol.email.accounts.EmailAccountSettingsBuilder;
import net.quaritor.mobicontrol.email.accounts.registry.EmailAccountRegistry;
import net.quaritor.mobicontrol.email.accounts.registry.RegistryAction;
import net.quaritor.mobicontrol.email.exchange.ExchangeException;
import net.quaritor.mobicontrol.email.exchange.ExchangeServices;
import net.quaritor.mobicontrol.email.exchange.configuration.BaseExchangeAccount;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccountFactory;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeSettingsStore;
import net.quaritor.mobicontrol.email.popimap.PopImapMessages;

import org.jetbrains.annotations.NotNull;

public class ExchangeProcessorService extends BaseExchangeProcessor {

    protected static final String TAG = "ExchangeProcessorService";
    /**
     * Holds the system Exchange id; only storeSystemExchangeId and getStoredExchangeId touch it.
     */
    private final ExchangeSettingsStore settingsStore;
    private final Context context;
    private final MessageBus messageBus;
    private final EmailAccountRegistry emailAccountRegistry;
    /**
     * Collects per-account status updates, which reach the server only when sendStatus is called.
     */
    @NotNull
    private final StatusReporter statusReporter;

    // Responsible for processing Exchange EAS incoming commands such as
    // create/update account, wipe ( delete ) account and etc....

    @Inject
    public ExchangeProcessorService(@NotNull ExchangeServices exchangeServices, @NotNull EmailAccountProvider accountProvider,
                                    @NotNull final EmailAccountRegistry emailAccountRegistry, @NotNull ExchangeSettingsStore settingsStore,
                                    @NotNull Context context, @NotNull MessageBus messageBus, @NotNull StatusReporter statusReporter, @NotNull Logger logger) {
        // The registry is handed to the base class and also kept in a field here; the methods
        // below use both getAccountRegistry() and the field.
        super(exchangeServices, accountProvider, emailAccountRegistry, logger);

        this.settingsStore = settingsStore;
        this.context = context;
        this.messageBus = messageBus;
        this.emailAccountRegistry = emailAccountRegistry;
        this.statusReporter = statusReporter;
    }

    public void storeSystemExchangeId(boolean forceFetch) {
        // Without forceFetch an id that is already stored is kept; the post-startup listener
        // passes true so the id is fetched again.
        if (forceFetch || !settingsStore.hasExchangeId()) {
            try {
                String exchangeSystemId = getExchangeServices().getSystemExchangeId();
                // A null or empty result is not written, so an id stored earlier survives a blank
                // fetch.
                if (!StringUtils.isEmpty(exchangeSystemId)) {
                    settingsStore.setExchangeId(exchangeSystemId);
                    getLogger().debug("[%s][storeSystemExchangeId] system exchange Id [%s] stored", TAG, exchangeSystemId);
                }
            } catch (Exception ex) {
                // Every exception, runtime ones included, is logged at debug and swallowed, so
                // callers never see a failure here.
                getLogger().debug("[%s][storeSystemExchangeId] failed to store system exchange Id, err=%s", TAG, ex);
            }
        }
    }

    /**
     * Returns whatever storeSystemExchangeId last wrote to the settings store.
     */
    public Optional<String> getStoredExchangeId() {
        return settingsStore.getExchangeId();
    }

    public Optional<String> createAccountId(BaseExchangeAccount account) throws ExchangeException {
        // The mapping found for the settings id is passed to the native lookup as is, null
        // included when no mapping exists.
        EmailAccountSettings settings = getAccountProvider().getSettings(account.getSettingsId());
        return getExchangeServices().findNativeAccountId(account, settings);
    }

    @Override
    protected void handleEmptySettings() {
        getLogger().warn("[%s][handleEmptySettings] *** No settings available ***", TAG);
        // With no settings at all, every EXCHANGE registration is dropped, so no deferred creation
        // stays pending.
        emailAccountRegistry.unregisterAll(RegistryAction.EXCHANGE);
    }

    @Override
    protected void doApply(@NotNull EmailAccount account) throws PipelineException {// NOPMD
        try {
            // A non-Exchange account fails this cast with a ClassCastException, which the
            // ExchangeException catch below does not handle.
            ExchangeAccount exchangeAccount = (ExchangeAccount) account;
            // serverNamePattern and isValidServerName come from the base processor.
            if (!isValidServerName(exchangeAccount.getServer(), serverNamePattern)) {
                throw new ExchangeException(String.format("Invalid server name address: %s", exchangeAccount.getServer()));
            }

            createOrUpdate(exchangeAccount);
        } catch (ExchangeException ex) {
            // createOrUpdate wraps its own ExchangeExceptions as PipelineException, so the invalid
            // server name above is the only failure that reaches this catch and raises a device
            // error.
            getLogger().error(ex, "[%s][doApply] EasException", TAG);

            notifyError(ex.getMessage());
            throw new PipelineException("ExchangeEmail", ex);
        }

    }

    /**
     * reportStatus selects between the doWipe path, which reports to the server, and the silent
     * wipeWithoutReport path.
     */
    private void wipeAccount(EmailAccount account, boolean reportStatus) throws PipelineException {
        ExchangeAccount exchangeAccount = (ExchangeAccount) account;

        if (reportStatus) {
            // The status is set before the lookup, so a wipe that finds nothing still sends
            // UNDEFINED in the finally block.
            statusReporter.updateStatus(ReportType.Exchange, exchangeAccount.getSettingsId(), exchangeAccount.getContainer().getId(), ReportStatus.UNDEFINED);
        }

        try {
            String nativeAccountId = getNativeAccountId(exchangeAccount).orNull();

            // With no mapping, or a mapping with no native id, nothing is deleted and the mapping
            // and registry are left alone.
            if (nativeAccountId != null) {

                getLogger().debug("[%s][doWipe] Deleting Android EAS account {id=%s}", TAG, nativeAccountId);
                // The delete target is built from the native id and the container, not from the
                // configured server settings.
                getExchangeServices().deleteAccount(ExchangeAccountFactory.create(nativeAccountId, exchangeAccount.getContainer()));

                // These steps run only after deleteAccount returns; if it throws, the mapping and
                // registration remain and FAILURE is reported.
                notifyDeleted(exchangeAccount);
                removeAccountMapping(exchangeAccount);

                getAccountRegistry().unregister(RegistryAction.EXCHANGE, exchangeAccount.getSettingsId());

                if (reportStatus) {
                    statusReporter.updateStatus(ReportType.Exchange, exchangeAccount.getSettingsId(),
                            exchangeAccount.getContainer().getId(), ReportStatus.SUCCESS);
                }
            }
        } catch (ExchangeException ex) {
            if (reportStatus) {
                statusReporter.updateStatus(ReportType.Exchange, exchangeAccount.getSettingsId(), exchangeAccount.getContainer().getId(),
                        ReportStatus.FAILURE);
            }
            throw new PipelineException("ExchangeEmail", ex);
        } finally {
            // Sending runs in finally, so the one status set above goes out on success, on failure
            // and when nothing was found.
            if (reportStatus) {
                statusReporter.sendStatus();
            }
        }
    }

    @Override
    protected void doWipe(EmailAccount account) throws PipelineException {
        wipeAccount(account, true);
    }

    protected void wipeWithoutReport(ExchangeAccount account) throws PipelineException {
        wipeAccount(account, false);
    }

    @Override
    protected void cleanup(EmailAccount account) throws PipelineException {
        // empty
    }

    /**
     * Outcome by state: a device account with a mapping is updated; a device account without a
     * mapping gets one built from its settings and is then updated; a mapping without a device
     * account is removed and a new account is created; with neither, an account is created.
     */
    protected void createOrUpdate(@NotNull ExchangeAccount latestSettings) throws PipelineException {
        try {
            // True only when a mapping exists and holds a non-null native id.
            boolean mappingExists = getNativeAccountId(latestSettings).isPresent();

            // This queries the device through resolveAccountSettings, which can throw
            // PipelineException; that exception is not caught below and leaves this method
            // unchanged.
            boolean nativeAccountExists = resolveAccountSettings(latestSettings).isPresent();
            Preconditions.checkNotNull(latestSettings, "latestSettings parameter can't be null.");

            if (nativeAccountExists && (StringUtils.isEmpty(latestSettings.getEmailAddress())
                    || StringUtils.isEmpty(latestSettings.getUserName()))) {
                getLogger().debug("[%s][createOrUpdate] No email address or user name in existing policy"
                        + ", trying to retrieve from existing account", TAG);

                // try to retrieve email address and user name from the stored mapping
                Optional<EmailAccountSettings> oldSettings = Optional.fromNullable(getAccountProvider().getSettings(latestSettings.getSettingsId()));
                if (oldSettings.isPresent()) {
                    // Both values are taken from the mapping even when only one of them was blank
                    // in the policy.
                    latestSettings.setEmailAddress(oldSettings.get().getEmailAddress());
                    latestSettings.setUserName(oldSettings.get().getUserName());
                }
            }

            getLogger().debug("[%s][createOrUpdate] Checking if EAS account {email=%s} exists or not on device ..",
                    TAG, latestSettings.getEmailAddress());

            // The email is checked after the fill-in above; if it is still empty, no mapping is
            // built and the account goes down the create path.
            if (nativeAccountExists && !StringUtils.isEmpty(latestSettings.getEmailAddress())) {
                // The device account exists, so any deferred-creation registration for this
                // settings id is cleared.
                getAccountRegistry().unregister(RegistryAction.EXCHANGE, latestSettings.getSettingsId());

                // if Exchange account exists, but there is no mapping for it, create one.
                if (!mappingExists) {
                    String encodedId = EncodingHelper.on("|")
                            .join(latestSettings.getDomain(), latestSettings.getUserName(), latestSettings.getServer(), latestSettings.getEmailAddress());

                    createAccountMapping(encodedId, latestSettings);
                    // The create path must be skipped here, so the four-part id is then sent to
                    // updateAccount as the native id, and saveAccountMapping replaces it with the
                    // id the update returns.
                    mappingExists = true;
                }
            }

            getLogger().debug("[%s][createOrUpdate] Mapping exist: [%s], Native account exist: [%s]", TAG, mappingExists, nativeAccountExists);

            // a mapping without a native account is stale, so it is removed
            if (!nativeAccountExists && mappingExists) {
                getLogger().debug("[%s][createOrUpdate] Removing invalid mapping", TAG);
                removeAccountMapping(latestSettings);
                mappingExists = false;
            }

            // mappingExists now decides update versus create on its own.
            applySettings(latestSettings, mappingExists);
        } catch (ExchangeException e) {
            throw new PipelineException("ExchangeEmail", e);
        }
    }

    protected void applySettings(ExchangeAccount latestSettings, boolean mappingExists) throws ExchangeException {
        // UNDEFINED is written first; the DEFERRED_CREATION and BUSY_CREATION outcomes never
        // change it, so that is what gets sent for them.
        statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(),
                ReportStatus.UNDEFINED);
        try {
            if (mappingExists) {
                updateAccount(latestSettings, getNativeAccountId(latestSettings));
            } else {
                createNewAccount(latestSettings);
            }
        } catch (Exception ex) {
            statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(), ReportStatus.FAILURE);
            throw new ExchangeException(ex);
        } finally {
            // The status is sent whether the apply succeeded or failed.
            statusReporter.sendStatus();
        }
    }

    protected void updateAccount(ExchangeAccount latestSettings, Optional<String> nativeAccountId) throws ExchangeException {
        getLogger().debug("[%s][updateAccount] Updating Android EAS account", TAG);
        // An absent native id is passed as null; the returned id can differ from the old one and
        // is the one saved.
        String newNativeAccountId = getExchangeServices().updateAccount(nativeAccountId.orNull(), latestSettings);

        if (newNativeAccountId == null) {
            statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(), ReportStatus.FAILURE);

            // The message text is a localized string resource from the context.
            throw new ExchangeException(context.getString(ConnectionMessages.error_updating_account));
        }

        statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(), ReportStatus.SUCCESS);
        // The mapping is saved only after SUCCESS is recorded; on a null result the old mapping
        // stays as it was.
        saveAccountMapping(newNativeAccountId, latestSettings);

        notifyUpdated(latestSettings);
        getLogger().debug("[%s][updateAccount] Updated Android EAS account, new id = %s", TAG, newNativeAccountId);
    }

    protected void createNewAccount(ExchangeAccount latestSettings) throws ExchangeException {
        EmailAccountSettings oldSettings = getAccountProvider().getSettings(latestSettings.getSettingsId());
        // The services return either a native id, one of the two marker strings checked below, or
        // null for failure.
        String nativeAccountId = getExchangeServices().createAccount(latestSettings, oldSettings);

        if ("DEFERRED_CREATION".equals(nativeAccountId)) { // account creation deferred
            getLogger().info("[%s][createNewAccount] Started listening for messages for account {id=%s}",
                    TAG, latestSettings.getSettingsId());

            getLogger().debug("[%s][createNewAccount] Account settings {id=%s} miss important part, account creation is deferred",
                    TAG, latestSettings.getSettingsId());
            // The settings are recorded under EXCHANGE; the success branch removes that entry once
            // a real native id is returned.
            emailAccountRegistry.register(RegistryAction.EXCHANGE, latestSettings);
        } else if ("BUSY_CREATION".equals(nativeAccountId)) {
            // Creation is still in progress, so no mapping, notification or status change is made.
            getLogger().debug("[%s][createNewAccount] Creating Android EAS account {nativeId=%s} in progress ..",
                    TAG, nativeAccountId);
        } else if (nativeAccountId == null) {
            statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(), ReportStatus.FAILURE);

            throw new ExchangeException(context.getString(ConnectionMessages.error_creating_account));
        } else {
            getLogger().debug("[%s][createNewAccount] Created Android EAS account {nativeId=%s}", TAG, nativeAccountId);
            // Only a real native id reaches this branch and becomes the new mapping.
            createAccountMapping(nativeAccountId, latestSettings);

            notifyCreated(latestSettings);
            statusReporter.updateStatus(ReportType.Exchange, latestSettings.getSettingsId(), latestSettings.getContainer().getId(), ReportStatus.SUCCESS);
            emailAccountRegistry.unregister(RegistryAction.EXCHANGE, latestSettings.getSettingsId());
        }
    }

    @Override
    protected void notifyCreated(ExchangeAccount account) {
        // Two messages go out on creation: the create notice tagged "XEAS", and a success message
        // to the POP/IMAP processor channel carrying the email address.
        messageBus.sendMessage(PopImapMessages.create("create", "XEAS", account.getEmailAddress(),
                account.getContainer().getId()));

        Bundle info = new Bundle();
        info.putString("email", account.getEmailAddress());

        messageBus.sendMessage(Message.create("net.quaritor.mobicontrol.email.popimap.Processor", "success", info));
    }

    @Override
    protected void notifyUpdated(ExchangeAccount account) {
        // Update and delete send only the "XEAS" notice, with no success message.
        messageBus.sendMessage(PopImapMessages.create("update", "XEAS", account.getEmailAddress(),
                account.getContainer().getId()));
    }

    @Override
    protected void notifyDeleted(ExchangeAccount account) {
        messageBus.sendMessage(PopImapMessages.create("delete", "XEAS", account.getEmailAddress(),
                account.getContainer().getId()));
    }

    protected void saveAccountMapping(String nativeAccountId, ExchangeAccount latestSettings) {
        // The existing mapping is copied, and only its native id and user name are replaced; its
        // stored email, type and container are kept.
        EmailAccountSettings oldMapping = getAccountProvider().getSettings(latestSettings.getSettingsId());

        EmailAccountSettings newMapping = new EmailAccountSettingsBuilder().copyOf(oldMapping)
                .setNativeId(nativeAccountId).setUserName(latestSettings.getUserName()).build();

        getAccountProvider().saveSettings(newMapping);
    }

    protected void removeAccountMapping(ExchangeAccount account) {
        // The record passed to removeSettings is whatever lookup by settings id returns.
        EmailAccountSettings settings = getAccountProvider().getSettings(account.getSettingsId());
        getAccountProvider().removeSettings(settings);
    }

    @Override
    protected AccountType getAccountType() {
        return AccountType.EXCHANGE;
    }

    private void createAccountMapping(String nativeAccountId, ExchangeAccount latestSettings) {
        // The record is built from scratch out of the current settings and replaces any earlier
        // mapping for this settings id.
        EmailAccountSettings newMapping = new EmailAccountSettingsBuilder()
                .setSettingsId(latestSettings.getSettingsId()).setNativeId(nativeAccountId)
                .setUserName(latestSettings.getUserName()).setType(latestSettings.getType())
                .setEmailAddress(latestSettings.getEmailAddress())
                .setContainer(latestSettings.getContainer()).build();
        getAccountProvider().saveSettings(newMapping);
    }

    protected Optional<String> getNativeAccountId(ExchangeAccount account) {
        Optional<EmailAccountSettings> optMapping = Optional.fromNullable(getAccountProvider().getSettings(account.getSettingsId()));
        // Absent in two cases: no mapping exists, or the mapping holds a null native id.
        return optMapping.isPresent() ? Optional.fromNullable(optMapping.get().getNativeAccountId()) : Optional.absent();
    }

    /**
     * Returns the native id of a matching device account, or absent. Without a mapping, the device
     * is searched using the configured settings. A stored four-part id means the device is
     * searched using its values. Otherwise the stored id is returned while its account is still on
     * the device.
     */
    private Optional<String> resolveAccountSettings(@NotNull ExchangeAccount latestSettings) throws PipelineException {
        try {
            Optional<EmailAccountSettings> settings = Optional.fromNullable(getAccountProvider().getSettings(latestSettings.getSettingsId()));
            if (!settings.isPresent()) {
                // With no mapping, the device is searched using only the configured settings and a
                // null mapping.
                return getExchangeServices().findNativeAccountId(latestSettings, null);
            }
            // An id that splits into more than three parts is a four-part record; ids with fewer
            // parts are treated as stored native ids.
            String[] settingsArray = EmailAccountIds.ACCOUNT_ID_SPLITTER.split(settings.get().getNativeAccountId());
            if (settingsArray.length > 3) {
                // stored id holds domain, user name, server and email address; "\NULL\" stands for no domain
                BaseExchangeAccount exchangeAccount = latestSettings.copy();

                if (settingsArray[0].equals(EncodingHelper.NULL_PART)) {
                    settingsArray[0] = null;
                }

                exchangeAccount.setDomain(settingsArray[0]);
                exchangeAccount.setUserName(settingsArray[1]);
                exchangeAccount.setServer(settingsArray[2]);
                // A configured email address wins; the stored one is used only when the configured
                // one is empty.
                if (StringUtils.isEmpty(exchangeAccount.getEmailAddress())) {
                    exchangeAccount.setEmailAddress(settingsArray[3]);
                }

                return getExchangeServices().findNativeAccountId(exchangeAccount, settings.get());
            }
            return getExchangeServices().findNativeAccountId(latestSettings, settings.get());
        } catch (ExchangeException e) {
            // This PipelineException is not caught by createOrUpdate or doApply, so lookup
            // failures leave doApply without a device error message.
            throw new PipelineException("ExchangeEmail", e);
        }
    }

    private void notifyError(String errorMessage) {
        // Posts the text as a DEVICE_ERROR message at WARN level.
        messageBus.sendMessage(DsMessage.create(errorMessage, MessageType.DEVICE_ERROR, MessageLevel.WARN));
    }
}
