package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import net.quaritor.mobicontrol.enterprise.EnterpriseServiceConnector;
import net.quaritor.mobicontrol.enterprise.exception.VpnProfileException;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Entry point API to manipulate with VPN features of Native World Service.
 */
public class VpnProfileManager {
    /**
     * Same split as the certificate manager: writes throw VpnProfileException, while listing falls
     * back to an empty list.
     */
    private final EnterpriseServiceConnector connector;

    public VpnProfileManager(@NotNull Context context) {
        this.connector = EnterpriseServiceConnector.getInstance(context);
    }

    /**
     * Creates new VPN profile according the specified type.
     *
     * @param target object to place
     * @return <code>true</code> if profile was successfully saved, otherwise - <code>false</code>
     * @throws VpnProfileException in case of error
     */
    public boolean setProfile(@NotNull final VpnProfileInfo target) throws VpnProfileException {
        try {
            return connector.getService().setVpnProfile(target);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][setProfile] Err: %s", getClass(), cause));
            throw new VpnProfileException(cause);
        }
    }

    /**
     * Removes asked profile if exists.
     *
     * @param profileId identifier of VPN profile
     * @return <code>false</code> if not found or any other error
     * @throws VpnProfileException in case of error
     */
    public boolean deleteProfile(final String profileId) throws VpnProfileException {
        try {
            // A false result covers an unknown ID as well as a removal the service declined. Only
            // a remote failure throws.
            return connector.getService().deleteVpnProfile(profileId);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][deleteProfile] Err: %s", getClass(), cause));
            throw new VpnProfileException(cause);
        }
    }

    /**
     * Gets all available profiles.
     *
     * @return list of {@link VpnProfileInfo} objects or empty list
     */
    public List<VpnProfileInfo> getProfiles() {
        List<VpnProfileInfo> result;
        try {
            result = connector.getService().getVpnProfiles();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][deleteProfile] Err: %s", getClass(), cause));
            // Each failure returns a fresh, mutable empty list, which is indistinguishable from
            // having no profiles.
            result = new LinkedList<>();
        }
        return result;
    }

}
