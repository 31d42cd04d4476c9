/*
 * Reads VPN profiles and a pending flag from the "VPN" section of SettingsStorage. AccountCount
 * gives how many profiles VpnSettingsReader is asked for, by index from 0. Applied, written by
 * setPending, decides together with the count whether hasPendingSettings reports work. clear drops
 * the whole section.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.vpn.reader.VpnSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.VpnSettingsReaderException;

import org.jetbrains.annotations.NotNull;

public class VpnSettingsStorage {
    private static final SettingsKey ACCOUNT_COUNT_KEY = SettingsKey.create("VPN", "AccountCount");
    private static final SettingsKey APPLIED_KEY = SettingsKey.create("VPN", "Applied");

    private final Logger logger;
    private final VpnSettingsReader settingsReader;
    private final SettingsStorage storage;

    @Inject
    public VpnSettingsStorage(
            @NotNull final SettingsStorage storage,
            @NotNull final VpnSettingsReader settingsReader,
            @NotNull final Logger logger) {

        this.settingsReader = settingsReader;
        this.storage = storage;
        this.logger = logger;
    }

    /**
     * Pending needs Applied explicitly false and AccountCount above 0. A missing Applied reads as
     * true, so it is not pending; Applied false with count 0 is not pending either.
     */
    boolean hasPendingSettings() {
        final boolean hasPending = !storage.getValue(APPLIED_KEY).getBoolean().or(true)
                && storage.getValue(ACCOUNT_COUNT_KEY).getInteger().or(0) > 0;

        logger.debug("[VpnSettingsStorage][hasPendingVpnSettings] - hasPending=%s", hasPending);
        return hasPending;
    }

    /**
     * Stores the inverse as Applied, and only while the VPN section has entries. On an empty
     * section nothing is written, so hasPendingSettings stays false.
     */
    void setPending(boolean isPending) {
        if (storage.getSection("VPN").size() > 0) {
            storage.setValue(APPLIED_KEY, SettingsValue.fromBoolean(!isPending));
        } else {
            logger.warn("[VpnSettingsStorage][updatePendingVpnSettings] >>> VPN section not populated!");
        }
    }

    /**
     * Deleting the section also drops AccountCount, so afterwards hasPendingSettings is false and
     * readProfiles returns an empty list.
     */
    public void clear() {
        storage.deleteSection("VPN");
    }

    /**
     * A profile that fails to read is logged and skipped, so the list can be shorter than the
     * count. Example: count 3 with index 1 failing gives two profiles.
     */
    public List<VpnProfile> readProfiles() {
        final int count = storage.getValue(ACCOUNT_COUNT_KEY).getInteger().or(0);
        List<VpnProfile> profiles = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            try {
                profiles.add(readProfile(i));
            } catch (VpnSettingsReadException e) {
                logger.error(e, "[VpnSettingsStorage][readProfiles] Failed to read VPN profile at index %d from storage", i);
            }
        }

        return profiles;
    }

    private VpnProfile readProfile(final int i) throws VpnSettingsReadException {
        try {
            return settingsReader.read(i);
        } catch (VpnSettingsReaderException exception) {
            throw new VpnSettingsReadException("Failed to read settings at " + i + " index", exception);
        }
    }
}
