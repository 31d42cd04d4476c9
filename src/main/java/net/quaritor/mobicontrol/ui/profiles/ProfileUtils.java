/*
 * Maps a configuration status to the color resource id used to show it.
 */
package net.quaritor.mobicontrol.ui.profiles;

import java.util.Map;

import net.quaritor.mobicontrol.common.ColorIds;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;
import net.quaritor.mobicontrol.util.collection.builder.MapBuilder;

/**
 * Utility class.
 */
public final class ProfileUtils {
	private static final Map<ConfigurationStatus, Integer> STATUS_COLOR = MapBuilder.of(
			ConfigurationStatus.INSTALLED, ColorIds.details_secondary_good,
			ConfigurationStatus.INSTALLED_PARTIALLY, ColorIds.details_secondary_soso,
			ConfigurationStatus.INSTALL_FAILED, ColorIds.details_secondary_bad,
			ConfigurationStatus.ADMINISTRATIVELY_REMOVED, ColorIds.details_secondary_bad
	);

	private ProfileUtils() {
	}

	public static int getColorForStatus(final ConfigurationStatus configStatus) {
		// Any status not in the map falls back to details_secondary; failed installs and
		// administrative removal share the bad color.
		return STATUS_COLOR.containsKey(configStatus) ? STATUS_COLOR.get(configStatus) : ColorIds.details_secondary;
	}
}
