/*
 * Wires the profile feature: one shared ProfileCache and one download listener per injector, plus
 * provider methods that map each status or configuration enum value to the string resource id that
 * displays it. The two PackageStatus maps have identical types, so only the PackageStatusNames and
 * PackageStatusExplanations qualifiers keep them apart. The other maps are told apart by their key
 * types alone.
 */
package net.quaritor.mobicontrol.profile;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.util.Map;

import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.module.FeatureModule;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationSpecification;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;
import net.quaritor.mobicontrol.profile.data.model.PackageStatus;
import net.quaritor.mobicontrol.profile.data.model.PackageStatusExplanations;
import net.quaritor.mobicontrol.profile.data.model.PackageStatusNames;
import net.quaritor.mobicontrol.profile.data.model.PayloadStatus;
import net.quaritor.mobicontrol.ui.profiles.ProfilePackageDownloadListener;

/**
 * Binds the self-service profiles: the shared cache and download listener, and the status texts.
 */
public class ProfileModule extends FeatureModule {
    @Override
    protected void configure() {
        // Singleton, so all users share one cache instance.
        bind(ProfileCache.class).in(Singleton.class);
        bind(ProfilePackageDownloadListener.class).in(Singleton.class);
    }

    @Provides
    Map<ConfigurationStatus, Integer> statusNames() {
        // The builder takes any number of pairs, here all eight statuses; a status left out would
        // have no name in the map.
        return ImmutableMap.<ConfigurationStatus, Integer>builder()
                .put(ConfigurationStatus.NOT_INSTALLED, R.string.profile_status_not_installed)
                .put(ConfigurationStatus.INSTALLED, R.string.profile_status_installed)
                .put(ConfigurationStatus.INSTALLED_PARTIALLY, R.string.profile_status_installed_partially)
                .put(ConfigurationStatus.INSTALL_PENDING, R.string.profile_status_install_pending)
                .put(ConfigurationStatus.REMOVAL_PENDING, R.string.profile_status_removal_pending)
                .put(ConfigurationStatus.INSTALL_FAILED, R.string.profile_status_install_failed)
                .put(ConfigurationStatus.REMOVAL_FAILED, R.string.profile_status_removal_failed)
                .put(ConfigurationStatus.ADMINISTRATIVELY_REMOVED, R.string.profile_status_administratively_removed)
                .build();
    }

    @Provides
    Map<ConfigurationSpecification, Integer> configurationNames() {
        // Covers all six ConfigurationSpecification values; a lookup for a value missing from the
        // map returns null.
        return ImmutableMap.of(
                ConfigurationSpecification.NOT_SPECIFIED, R.string.configuration_not_specified,
                ConfigurationSpecification.WIFI, R.string.configuration_wifi,
                ConfigurationSpecification.VPN, R.string.configuration_vpn,
                ConfigurationSpecification.EMAIL, R.string.configuration_email,
                ConfigurationSpecification.CERTIFICATE, R.string.configuration_certificate,
                ConfigurationSpecification.PASSCODE, R.string.configuration_passcode);
    }

    @Provides
    Map<PayloadStatus, Integer> payloadStatusNames() {
        // ImmutableMap rejects duplicate keys, so listing a status twice fails when the provider
        // runs.
        return ImmutableMap.of(PayloadStatus.PENDING, R.string.payload_status_pending,
                PayloadStatus.INSTALLED, R.string.payload_status_installed,
                PayloadStatus.FAILED, R.string.payload_status_failed);
    }

    /**
     * Same key and value types as packageExplanations; the qualifier decides which map an
     * injection point receives.
     */
    @Provides
    @PackageStatusNames
    Map<PackageStatus, Integer> packageStatusNames() {
        return ImmutableMap.of(PackageStatus.PENDING, R.string.package_status_pending,
                PackageStatus.INSTALLED, R.string.package_status_installed,
                PackageStatus.FAILED, R.string.package_status_failed);
    }

    /**
     * Maps the same three statuses to their explanation strings.
     */
    @Provides
    @PackageStatusExplanations
    Map<PackageStatus, Integer> packageExplanations() {
        return ImmutableMap.of(PackageStatus.PENDING, R.string.package_explanation_pending,
                PackageStatus.INSTALLED, R.string.package_explanation_installed,
                PackageStatus.FAILED, R.string.package_explanation_failed);
    }
}
