// Stand-in for Samsung's VPN policy (android.app.enterprise.VpnPolicy): keeps the profiles an admin
// creates, with their DNS and route lists, in memory as the device would, so they can be read back.
package android.app.enterprise;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VpnPolicy {
    private static final List<String> TYPES = Arrays.asList("PPTP", "L2TP_IPSEC", "L2TP_IPSEC_PSK", "IPSEC_HYBRID_RSA");

    private final Map<String, VpnAdminProfile> profiles = new LinkedHashMap<>();
    private final Map<String, List<String>> lists = new HashMap<>();

    public synchronized boolean createProfile(VpnAdminProfile profile) {
        if (profile == null || isEmpty(profile.profileName) || isEmpty(profile.serverName)
                || !TYPES.contains(profile.vpnType) || profiles.containsKey(profile.profileName)) {
            return false;
        }
        profiles.put(profile.profileName, profile);
        return true;
    }

    public synchronized boolean deleteProfile(String profileName) {
        lists.keySet().removeIf(k -> k.startsWith(profileName + "\n"));
        return profiles.remove(profileName) != null;
    }

    public synchronized String[] getVpnList() {
        return profiles.keySet().toArray(new String[0]);
    }

    /** Every profile here was created through this policy, that is by an admin. */
    public synchronized boolean isAdminProfile(String profileName) {
        return profiles.containsKey(profileName);
    }

    /** The profile name is its id; null when there is no such profile. */
    public synchronized String getId(String profileName) {
        return profiles.containsKey(profileName) ? profileName : null;
    }

    public synchronized String getType(String profileName) {
        final VpnAdminProfile p = profiles.get(profileName);
        return p == null ? null : p.vpnType;
    }

    public synchronized VpnAdminProfile getProfile(String profileName) {
        return profiles.get(profileName);
    }

    public synchronized boolean setServerName(String profileName, String serverName) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.serverName = serverName;
        }
        return p != null;
    }

    public synchronized boolean setUserName(String profileName, String userName) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.userName = userName;
        }
        return p != null;
    }

    public synchronized boolean setIPSecCaCertificate(String profileName, String alias) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.IPSecCaCertificate = alias;
        }
        return p != null;
    }

    public synchronized boolean setIPSecUserCertificate(String profileName, String alias) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.IPSecUserCertificate = alias;
        }
        return p != null;
    }

    public synchronized boolean setL2TPSecret(String profileName, boolean enabled, String secret) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.L2TPSecretEnable = enabled;
            p.L2TPSecret = secret;
        }
        return p != null;
    }

    public synchronized boolean setPPTPEncryptionEnabled(String profileName, boolean enabled) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            p.PPTPEncryptionEnable = enabled;
        }
        return p != null;
    }

    public boolean setDnsDomains(String profileName, List<String> domains) {
        return setList(profileName, "domains", domains);
    }

    public boolean setDnsServers(String profileName, List<String> servers) {
        return setList(profileName, "servers", servers);
    }

    public boolean setForwardRoutes(String profileName, List<String> routes) {
        return setList(profileName, "routes", routes);
    }

    public synchronized List<String> getDnsServers(String profileName) {
        return lists.get(profileName + "\nservers");
    }

    private synchronized boolean setList(String profileName, String kind, List<String> values) {
        if (!profiles.containsKey(profileName)) {
            return false;
        }
        lists.put(profileName + "\n" + kind, values);
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
