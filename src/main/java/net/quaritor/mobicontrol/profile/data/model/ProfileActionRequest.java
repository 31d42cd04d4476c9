/*
 * Pairs a device id with a profile id, the two values one request carries.
 */
package net.quaritor.mobicontrol.profile.data.model;

public class ProfileActionRequest {
    public String deviceId;
    public String profileId;
}
