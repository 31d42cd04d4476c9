/*
 * Pairs a descriptor id string with a long install time, both fixed at construction.
 */
package net.quaritor.mobicontrol.packager;

/**
 * Identifies a descriptor's install: its id and the time the install is due.
 */
public class PackageDescriptorKey {
    private final String id;
    private final long installTime;

    public PackageDescriptorKey(String id, long installTime) {
        this.id = id;
        this.installTime = installTime;
    }
}
