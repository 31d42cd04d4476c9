/*
 * Holds octal mode constants for use when setting file permissions.
 */
package net.quaritor.mobicontrol.util;

/**
 * Unix file modes.
 */
public final class FilePermissions {
    /** rwx for user and group, x for others (0771). */
    public static final int RWXU_RWXG_XO = 0771;

    private FilePermissions() {
    }
}
