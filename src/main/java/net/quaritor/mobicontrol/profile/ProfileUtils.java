/*
 * Static helper for checks on profile summaries; it cannot be instantiated.
 */
package net.quaritor.mobicontrol.profile;

import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;

import org.jetbrains.annotations.NotNull;

public final class ProfileUtils {

    private ProfileUtils() {
    }

    public static boolean hasPayloads(@NotNull ProfileSummary profile) {
        // True only when payloads, its items and at least one item all exist. A null at either
        // level gives false.
        return profile.payloads != null && profile.payloads.items != null && !profile.payloads.items.isEmpty();
    }
}
