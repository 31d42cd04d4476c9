/*
 * A serializable record of one profile: identity, version, status and flags, with its package
 * items under payloads and its device configurations under configurationReport. The nested holders
 * are serializable too, so the whole tree can be written together.
 */
package net.quaritor.mobicontrol.profile.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A configuration profile as the profile service reports it for this device.
 */
public class ProfileSummary implements Serializable {
    public String id;
    public String name;
    public String description;
    public int version;
    public ConfigurationStatus status;
    public boolean readOnly;
    public boolean mandatory;
    public Payloads payloads;
    public ConfigurationReport configurationReport;

    public static class Payloads implements Serializable {
        public List<PackageItem> items;
    }

    public static class ConfigurationReport implements Serializable {
        public List<DeviceConfiguration> configurations;
    }

    /**
     * Prints only id, name and status; an unset status shows as null, e.g. ProfileSummary{p1,
     * Wifi, null}.
     */
    @Override
    public String toString() {
        return "ProfileSummary{" + id + ", " + name + ", " + status + "}";
    }
}
