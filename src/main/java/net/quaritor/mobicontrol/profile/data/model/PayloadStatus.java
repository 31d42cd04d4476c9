/*
 * The same three states as PackageStatus, declared as a separate type that does not convert to it.
 */
package net.quaritor.mobicontrol.profile.data.model;

public enum PayloadStatus {
    PENDING,
    INSTALLED,
    FAILED
}
