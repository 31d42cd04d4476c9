// Stand-in for Amazon's enterprise policy manager (com.amazon.policy.AmazonPolicyManager): applies
// the VPN policy as the device would, keeping the configured profiles (by "vpn.key") in memory so
// they can be read back.
package com.amazon.policy;

import android.content.ComponentName;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AmazonPolicyManager {
    private final Map<String, Bundle> vpnProfiles = new HashMap<>();

    public synchronized boolean setPolicy(ComponentName admin, Policy policy) {
        // Any policy other than POLICY_VPN is refused here, while Amazon's manager applies its
        // other policies too.
        if (!"POLICY_VPN".equals(policy.name)) {
            return false;
        }
        for (PolicyMetadata m : policy.metadata) {
            for (Map.Entry<String, Bundle> e : m.values.entrySet()) {
                final String key = e.getValue().getString("vpn.key");
                if ("CONFIGURE_PROFILE".equals(e.getKey())) {
                    vpnProfiles.put(key, e.getValue());
                } else if ("REMOVE_PROFILE".equals(e.getKey())) {
                    vpnProfiles.remove(key);
                }
            }
        }
        return true;
    }

    public synchronized Bundle getVpnProfile(String key) {
        return vpnProfiles.get(key);
    }
}
