/*
 * Carries only the device id when asking for profiles.
 */
package net.quaritor.mobicontrol.profile.data.model;

public class GetProfilesRequest {
    public String deviceId;
}
