/*
 * The configuration kinds. fromValue is plain valueOf, so an unknown or differently cased name
 * throws IllegalArgumentException and null throws NullPointerException.
 */
package net.quaritor.mobicontrol.profile.data.model;

/**
 * The configuration types a profile can carry; a {@link DeviceConfiguration#type} holds one of their names.
 */
public enum ConfigurationSpecification {
    NOT_SPECIFIED,
    WIFI,
    VPN,
    EMAIL,
    CERTIFICATE,
    PASSCODE;

    public static ConfigurationSpecification fromValue(String value) {
        return valueOf(value);
    }
}
