// Stand-in for LG's MDM manager (com.lge.mdm.LGMDMManager), VPN part: keeps the profiles it is given
// in memory as the device would and answers each add or modify with the result broadcast
// (com.lge.mdm.intent.action.VPN_CONFIGURATION_RESULT) that the device sends.
package com.lge.mdm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lge.mdm.config.LGMDMVpnProfile;

import java.util.ArrayList;
import java.util.List;

public class LGMDMManager {
    public static final String STRING_VPN_CONFIGURATION_RESULT = "com.lge.mdm.intent.extra.VPN_CONFIGURATION_RESULT";
    public static final String STRING_VPN_CONFIGURATION_VALUES = "com.lge.mdm.intent.extra.VPN_CONFIGURATION_VALUES";
    public static final int VPN_CONFIGURATION_SUCCESS = 0;
    public static final int VPN_CONFIGURATION_FAILED = 1;

    private final Context context;
    /**
     * The profiles are held only in this list and vanish with the object, whereas the device keeps
     * the VPN profiles an admin adds.
     */
    private final List<LGMDMVpnProfile> profiles = new ArrayList<>();

    public LGMDMManager(Context context) {
        this.context = context;
    }

    public synchronized List<LGMDMVpnProfile> enumVpnProfile(ComponentName admin) {
        return new ArrayList<>(profiles);
    }

    public synchronized void addVpnProfile(ComponentName admin, LGMDMVpnProfile profile) {
        final boolean ok = isValid(profile) && find(profile.name) == null;
        if (ok) {
            profiles.add(profile);
        }
        sendResult(ok, profile);
    }

    public synchronized void modifyVpnProfile(ComponentName admin, LGMDMVpnProfile profile) {
        final LGMDMVpnProfile old = isValid(profile) ? find(profile.name) : null;
        if (old != null) {
            profiles.set(profiles.indexOf(old), profile);
        }
        sendResult(old != null, profile);
    }

    public synchronized void deleteVpnProfile(ComponentName admin, LGMDMVpnProfile profile) {
        profiles.remove(find(profile.name));
    }

    /** No certificates are installed on this stand-in device. */
    public List<String> enumCertificateId(ComponentName admin) {
        return new ArrayList<>();
    }

    private LGMDMVpnProfile find(String name) {
        for (LGMDMVpnProfile p : profiles) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private static boolean isValid(LGMDMVpnProfile p) {
        return p.name != null && !p.name.isEmpty() && p.server != null && !p.server.isEmpty();
    }

    private void sendResult(boolean ok, LGMDMVpnProfile profile) {
        context.sendBroadcast(new Intent("com.lge.mdm.intent.action.VPN_CONFIGURATION_RESULT")
                .putExtra(STRING_VPN_CONFIGURATION_RESULT, ok ? VPN_CONFIGURATION_SUCCESS : VPN_CONFIGURATION_FAILED)
                .putExtra(STRING_VPN_CONFIGURATION_VALUES, String.valueOf(profile)));
    }
}
