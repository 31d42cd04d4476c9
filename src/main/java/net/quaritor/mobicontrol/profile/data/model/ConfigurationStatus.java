/*
 * Lifecycle states of a profile configuration, each given a display string in the profile module.
 */
package net.quaritor.mobicontrol.profile.data.model;

public enum ConfigurationStatus {
    NOT_INSTALLED,
    INSTALLED,
    INSTALLED_PARTIALLY,
    INSTALL_PENDING,
    REMOVAL_PENDING,
    INSTALL_FAILED,
    REMOVAL_FAILED,
    ADMINISTRATIVELY_REMOVED
}
