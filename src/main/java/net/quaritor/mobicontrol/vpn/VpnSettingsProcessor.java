/*
 * Drives VPN setup from stored settings. When an apply runs and settings are pending, each stored
 * profile goes to the VpnManager bound under its account and type name. Profiles that managers
 * report but storage no longer lists are then deleted. The outcome rewrites the pending flag:
 * cleared when every profile succeeded, kept with a PipelineException when any failed. Applying
 * needs usable credential storage; otherwise an unlock is requested and the events handled by
 * onMessage retry later. Wipe deletes orphans and stored profiles, then clears storage and resets
 * credentials.
 */
package net.quaritor.mobicontrol.vpn;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.admin.AdminContext;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.device.security.CredentialStorage;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.processor.BaseProcessor;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.reporting.PayloadType;
import net.quaritor.mobicontrol.reporting.FeatureReportService;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.func.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Applies stored VPN profiles and removes orphaned ones.
 */
@Managed
public class VpnSettingsProcessor extends BaseProcessor {

    private final Context context;
    /**
     * Keyed by a profile's account name and type name. Profiles with no entry are reported as
     * configuration errors, not applied.
     */
    private final Map<VpnProfileKey, VpnManager> managers;
    private final VpnSettingsStorage vpnSettingsStorage;
    private final Logger logger;
    private final CredentialStorage credentialStorage;
    private final MessageBus messageBus;

    @Inject
    public VpnSettingsProcessor(
            @NotNull final Map<VpnProfileKey, VpnManager> managers,
            @NotNull final MessageBus messageBus,
            @NotNull final VpnSettingsStorage vpnSettingsStorage,
            @NotNull final AdminContext adminContext,
            @NotNull final Context androidContext,
            @NotNull final ExecutionPipeline pipeline,
            @NotNull final CredentialStorage credentialStorage,
            @NotNull final FeatureReportService reportingService,
            @NotNull final Logger logger) {
        super(adminContext, pipeline, reportingService);

        // Wrapped read-only, so this class cannot change the bindings it was given.
        this.managers = Collections.unmodifiableMap(managers);
        this.credentialStorage = credentialStorage;
        this.vpnSettingsStorage = vpnSettingsStorage;
        this.messageBus = messageBus;
        this.context = androidContext;
        this.logger = logger;
    }

    @Override
    @Lifecycle(@EventName("net.quaritor.mobicontrol.agentWipe"))
    public void wipe() throws PipelineException {
        super.wipe();
    }

    /**
     * Any of these events retries a pending apply. A failed retry is only logged, and
     * applyProfiles leaves the flag pending for the next event.
     */
    @Lifecycle({@EventName("net.quaritor.mobicontrol.DEVICE_ADMINISTRATOR_PASSWORD_SET"),
            @EventName("net.quaritor.mobicontrol.BroadcastReceiver.USER_PRESENT"),
            @EventName("net.quaritor.mobicontrol.cert.CREDENTIAL_PASSWORD_SET")})
    public void onMessage(final Message message) {
        logger.debug("[%s][receive] Got message: %s", getClass().getSimpleName(), message);

        // Apply pended vpn settings once credential storage is available for use
        if (this.credentialStorage.isUsable() && vpnSettingsStorage.hasPendingSettings()) {
            try {
                apply();
            } catch (PipelineException e) {
                logger.info("[%s][receive] Failed applying pended VPN settings, err=%s", getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    protected PayloadType getPayloadType() {
        return PayloadType.VPN;
    }

    /**
     * Synchronized with doWipe so an apply and a wipe on this singleton do not interleave. When
     * credentials are unusable, unlock(false) is requested and the pending flag stays set.
     */
    @Override
    protected synchronized void doApply() throws PipelineException {
        if (vpnSettingsStorage.hasPendingSettings()) {
            if (credentialStorage.isUsable()) {
                applyProfiles(vpnSettingsStorage.readProfiles());
            } else {
                credentialStorage.unlock(false);
                logger.warn("[%s][apply] Cannot apply as credential storage is not usable!", getClass().getSimpleName());
            }
        }
    }

    @Override
    protected synchronized void doWipe() throws PipelineException {
        // Profiles must be read before clear deletes the VPN section, or nothing would be left to
        // remove.
        removeProfiles(vpnSettingsStorage.readProfiles());
        vpnSettingsStorage.clear();
        credentialStorage.reset();
    }

    @Override
    protected void doRollback() throws PipelineException {
        // Nothing is rolled back; existing VPN profiles are left in place
    }

    /**
     * Gives one name per profile, in the list's order.
     */
    static Collection<String> collectProfileNames(final Collection<VpnProfile> profiles) {
        return FluentList.from(profiles).map(new Function<VpnProfile, String>() {
            @Override
            public String apply(final VpnProfile vpnProfile) {
                return vpnProfile.getProfileName();
            }
        }).toList();
    }

    /**
     * Orphans are deleted whether or not every profile was set. Example: three profiles with two
     * set makes ok false, so the flag stays pending and the exception carries the localized error
     * text. An empty list throws in createOrUpdateProfiles before any orphan deletion or flag
     * change.
     */
    private void applyProfiles(@NotNull final Collection<VpnProfile> profiles) throws PipelineException {
        final boolean ok = createOrUpdateProfiles(profiles);
        deleteOrphanedProfiles(profiles);
        if (!ok) {
            vpnSettingsStorage.setPending(true);
            throw new PipelineException("vpn", context.getString(ConnectionMessages.error_vpn_set_profile));
        } else {
            vpnSettingsStorage.setPending(false);
        }
    }

    /**
     * Orphans are deleted by every manager that reports them. Each listed profile is deleted only
     * by the manager bound to its key.
     */
    private void removeProfiles(final Collection<VpnProfile> profiles) {
        deleteOrphanedProfiles(profiles);
        for (final VpnProfile profile : profiles) {
            // A profile with no manager bound under its account and type name was never set.
            final VpnManager manager = managers.get(VpnProfileKey.of(profile));
            if (manager != null) {
                manager.deleteProfile(profile.getProfileName());
            }
        }
    }

    private boolean createOrUpdateProfiles(@NotNull final Collection<VpnProfile> profiles) throws PipelineException {
        boolean ok = true;
        final int totalCount = profiles.size();
        // An empty list is refused before any profile is touched, so applyProfiles never treats
        // every installed profile as an orphan.
        if (totalCount == 0) {
            throw new PipelineException("vpn", "Expected non-zero length VPN profile list!");
        }

        int processedProfileCount = 0;
        // Failures are handled per profile. A missing manager, a false result or a
        // PipelineException each sends a device error and the loop continues; only successes are
        // counted and announced.
        for (final VpnProfile profile : profiles) {
            try {
                final VpnManager manager = managers.get(VpnProfileKey.of(profile));
                if (manager == null) {
                    reportConfigError(profile, "no VPN manager for type " + profile.getTypeName());
                } else if (manager.setProfile(profile)) {
                    processedProfileCount++;
                    notifyAccountCreated(profile);
                } else {
                    logger.info("[VpnSettingsProcessor][createOrUpdateProfiles] - Failed configuring profile {manager=%s} ",
                            manager.getClass().getSimpleName());
                    reportConfigError(profile, "unknown");
                }
            } catch (final PipelineException e) {
                logger.error(e, "[VpnSettingsProcessor][createOrUpdateProfiles] Failed to configure VPN profile: %s", profile.getProfileName());
                reportConfigError(profile, e.getMessage());
            }
        }

        // ok is false unless every profile counted; for example, 2 of 3 set gives false.
        if (processedProfileCount != totalCount) {
            ok = false;
        }

        return ok;
    }

    /**
     * Each orphan is offered to every manager, and only those whose getProfiles contains it delete
     * it. getProfiles is called again for each orphan and manager.
     */
    private void deleteOrphanedProfiles(final Collection<VpnProfile> profiles) {
        logger.debug("[VpnSettingsProcessor][deleteOrphanedProfiles] - begin");

        final Collection<String> orphanedProfiles = findOrphanedProfiles(profiles);
        logger.debug("[VpnSettingsProcessor][deleteOrphanedProfiles] - orphanedProfiles: %s", orphanedProfiles);

        for (final String profileName : orphanedProfiles) {
            for (final VpnManager vpnManager : managers.values()) {
                if (vpnManager.getProfiles().contains(profileName)) {
                    vpnManager.deleteProfile(profileName);
                }
            }
        }
        logger.debug("[VpnSettingsProcessor][deleteOrphanedProfiles] - end");
    }

    /**
     * All names any manager reports, minus the stored names: installed {A, B, C} with stored {A}
     * gives {B, C}. The set is built fresh, so removeAll leaves manager collections alone.
     */
    private Collection<String> findOrphanedProfiles(final Collection<VpnProfile> profiles) {
        final Set<String> installed = getInstalledProfileNames();
        installed.removeAll(collectProfileNames(profiles));
        return installed;
    }

    private Set<String> getInstalledProfileNames() {
        final Set<String> profileNames = new HashSet<String>();
        for (final VpnManager manager : managers.values()) {
            profileNames.addAll(manager.getProfiles());
        }
        return profileNames;
    }

    /**
     * Sends a DEVICE_ERROR message whose text is the localized error_vpn_config filled with
     * "setProfile" and data such as "{profile=Office,reason=unknown}".
     */
    private void reportConfigError(final VpnProfile profile, final String message) {
        final String data = "{profile=" + profile.getProfileName() + ",reason=" + message + "}";
        final String msg = context.getString(ConnectionMessages.error_vpn_config, "setProfile", data);
        messageBus.sendMessage(DsMessage.create(msg, MessageType.DEVICE_ERROR));
    }

    /**
     * Broadcasts "net.quaritor.mobicontrol.vpn-account-created" with the profile name, not the
     * account name, under "account_name".
     */
    private void notifyAccountCreated(final VpnProfile profile) {
        final Bundle bundle = new Bundle();
        bundle.putString("account_name", profile.getProfileName());

        messageBus.sendMessage(Message.create("net.quaritor.mobicontrol.vpn-account-created", null, bundle));
    }
}
