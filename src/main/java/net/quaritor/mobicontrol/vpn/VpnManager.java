/*
 * Contract each VPN backend meets: apply a profile, delete one by name, and list the names it
 * manages.
 */
package net.quaritor.mobicontrol.vpn;

import java.util.Collection;

import net.quaritor.mobicontrol.processor.PipelineException;

public interface VpnManager {
    boolean setProfile(VpnProfile profile) throws PipelineException;

    void deleteProfile(String profileName);

    Collection<String> getProfiles();
}
