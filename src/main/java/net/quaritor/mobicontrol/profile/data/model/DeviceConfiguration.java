/*
 * Serializable holder with public fields; type stores a ConfigurationSpecification name as a
 * string, not the enum.
 */
package net.quaritor.mobicontrol.profile.data.model;

import java.io.Serializable;

/**
 * One configuration of a profile: its type (a {@link ConfigurationSpecification} value), name and status.
 */
public class DeviceConfiguration implements Serializable {
    public String type;
    public String name;
    public PayloadStatus status;
}
