// Stand-in for LG's MDM VPN profile value (com.lge.mdm.config.LGMDMVpnProfile): the fields the agent
// fills and compares.
package com.lge.mdm.config;

import java.util.Objects;

public class LGMDMVpnProfile {
    public enum TEMPLATES { IPSEC_PSK_TEMPLATE_V1, IPSEC_CRT_TEMPLATE_V1 }

    public enum IPSEC_IKE_ID_TYPES {
        IPSEC_IKE_ID_TYPE_EMAIL_ADDRESS, IPSEC_IKE_ID_TYPE_DN, IPSEC_IKE_ID_TYPE_DNS, IPSEC_IKE_ID_TYPE_KEY_ID, IPSEC_IKE_ID_TYPE_IP
    }

    public String name;
    public int type;
    public String username;
    public String password;
    public String server;
    public boolean mppe;
    public String ipsecSecret;
    public TEMPLATES template;
    public IPSEC_IKE_ID_TYPES ikeIdType;
    public String IkeIdValue;
    public String ipsecUserCert;
    public String ipsecCaCert;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LGMDMVpnProfile)) {
            return false;
        }
        final LGMDMVpnProfile p = (LGMDMVpnProfile) o;
        return type == p.type && mppe == p.mppe && template == p.template && ikeIdType == p.ikeIdType
                && Objects.equals(name, p.name) && Objects.equals(username, p.username)
                && Objects.equals(password, p.password) && Objects.equals(server, p.server)
                && Objects.equals(ipsecSecret, p.ipsecSecret) && Objects.equals(IkeIdValue, p.IkeIdValue)
                && Objects.equals(ipsecUserCert, p.ipsecUserCert) && Objects.equals(ipsecCaCert, p.ipsecCaCert);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, server);
    }

    @Override
    public String toString() {
        return "LGMDMVpnProfile{name=" + name + ", type=" + type + ", server=" + server + ", username=" + username + "}";
    }
}
