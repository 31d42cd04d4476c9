/*
 * The install states a PackageItem can report: pending, installed or failed.
 */
package net.quaritor.mobicontrol.profile.data.model;

public enum PackageStatus {
    PENDING,
    INSTALLED,
    FAILED
}
