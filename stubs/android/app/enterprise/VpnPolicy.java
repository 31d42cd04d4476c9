// Stand-in for Samsung's VPN policy (android.app.enterprise.VpnPolicy): keeps the profiles an admin
// creates, with their DNS and route lists, in memory as the device would, so they can be read back.
package android.app.enterprise;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class VpnPolicy {
    private static final List<String> TYPES = Arrays.asList("PPTP", "L2TP_IPSEC", "L2TP_IPSEC_PSK", "IPSEC_HYBRID_RSA");

    /**
     * The profiles live only in this object's memory and are gone with it, unlike the device,
     * which keeps the VPN profiles an admin creates across restarts.
     */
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

    public boolean setServerName(String profileName, String serverName) {
        return edit(profileName, p -> p.serverName = serverName);
    }

    public boolean setUserName(String profileName, String userName) {
        return edit(profileName, p -> p.userName = userName);
    }

    public boolean setIPSecCaCertificate(String profileName, String alias) {
        return edit(profileName, p -> p.IPSecCaCertificate = alias);
    }

    public boolean setIPSecUserCertificate(String profileName, String alias) {
        return edit(profileName, p -> p.IPSecUserCertificate = alias);
    }

    public boolean setL2TPSecret(String profileName, boolean enabled, String secret) {
        return edit(profileName, p -> {
            p.L2TPSecretEnable = enabled;
            p.L2TPSecret = secret;
        });
    }

    public boolean setPPTPEncryptionEnabled(String profileName, boolean enabled) {
        return edit(profileName, p -> p.PPTPEncryptionEnable = enabled);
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

    private boolean setList(String profileName, String kind, List<String> values) {
        return edit(profileName, p -> lists.put(profileName + "\n" + kind, values));
    }

    private synchronized boolean edit(String profileName, Consumer<VpnAdminProfile> change) {
        final VpnAdminProfile p = profiles.get(profileName);
        if (p != null) {
            change.accept(p);
        }
        return p != null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
