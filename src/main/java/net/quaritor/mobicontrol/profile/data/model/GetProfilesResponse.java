/*
 * Mirrors a nested reply in which the profile list sits under body, read as body.profiles.
 */
package net.quaritor.mobicontrol.profile.data.model;

import java.util.Collection;

/**
 * The reply to GetProfilesForDevice.
 */
public class GetProfilesResponse {
    public Body body;

    public static class Body {
        public Collection<ProfileSummary> profiles;
    }
}
