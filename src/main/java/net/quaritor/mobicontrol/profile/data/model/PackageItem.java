/*
 * Serializable, so a package entry can travel or be stored along with its ProfileSummary.
 */
package net.quaritor.mobicontrol.profile.data.model;

import java.io.Serializable;

/**
 * One package of a profile.
 */
public class PackageItem implements Serializable {
    public String name;
    public PackageStatus status;
    public String version;
    public long size;
}
