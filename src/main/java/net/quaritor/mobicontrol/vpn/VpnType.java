/*
 * Base VPN type, holding the name that selects a VpnManager through VpnProfileKey.
 */
package net.quaritor.mobicontrol.vpn;

public class VpnType {
    private final String typeName;

    public VpnType(final String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
