/*
 * Immutable holder of L2TP options for VpnType, tagged with the prefix "L": an L2TP secret, an
 * IPsec pre-shared key, and an IKE ID type and value. Each value is stored exactly as passed, null
 * included.
 */
package net.quaritor.mobicontrol.vpn;

import net.quaritor.mobicontrol.util.StringUtils;

public class L2tpSettings extends VpnType {
    public static final String TYPE_PREFIX = "L";

    private final String l2tpSecret;
    private final String ipsecPreSharedKey;
    private final Integer ikeIdType;
    private final String ikeIdValue;

    public L2tpSettings(String l2tpSecret, String ipsecPreSharedKey, Integer ikeIdType, String ikeIdValue) {
        super(TYPE_PREFIX);
        this.l2tpSecret = l2tpSecret;
        this.ipsecPreSharedKey = ipsecPreSharedKey;
        this.ikeIdType = ikeIdType;
        this.ikeIdValue = ikeIdValue;
    }

    public String getL2tpSecret() {
        return l2tpSecret;
    }

    /**
     * True when the secret is not empty as StringUtils.isEmpty judges it;
     * SamsungMdmV3L2tpVpnSettingsManager passes this as the secret-enable flag.
     */
    public boolean isL2tpSecretEnabled() {
        return !StringUtils.isEmpty(l2tpSecret);
    }

    public String getIpsecPreSharedKey() {
        return ipsecPreSharedKey;
    }

    /**
     * Boxed and may be null; LgVpnSettingsManager unboxes it when it builds IKE ID fields.
     */
    public Integer getIkeIdType() {
        return ikeIdType;
    }

    public String getIkeIdValue() {
        return ikeIdValue;
    }
}
