/*
 * Immutable holder of one profile's connection values: profile name, server, user name, user
 * domain and password.
 */
package net.quaritor.mobicontrol.vpn;

public class VpnSettings {
    private final String profileName;
    private final String serverName;
    private final String userName;
    private final String userDomain;
    private final String password;

    public VpnSettings(final String profileName, final String serverName, final String userName, final String userDomain, final String password) {
        this.profileName = profileName;
        this.serverName = serverName;
        this.userName = userName;
        this.userDomain = userDomain;
        this.password = password;
    }


    public String getProfileName() {
        return profileName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Lists profile name, server, domain and user name; the password is left out of the text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VpnSettings");
        sb.append("{profileName='").append(profileName).append('\'');
        sb.append(", serverName='").append(serverName).append('\'');
        sb.append(", userDomain='").append(userDomain).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
