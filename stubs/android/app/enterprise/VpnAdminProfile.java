// Stand-in for Samsung's VPN profile value (android.app.enterprise.VpnAdminProfile): the fields the
// agent fills, read back by the VpnPolicy stand-in.
package android.app.enterprise;

public class VpnAdminProfile {
    public String profileName;
    public String serverName;
    public String userName;
    public String userPassword;
    public String vpnType;
    public String IPSecCaCertificate;
    public String IPSecUserCertificate;
    public String L2TPSecret;
    public boolean L2TPSecretEnable;
    public String IPSecPreSharedKey;
    public boolean PPTPEncryptionEnable;
}
