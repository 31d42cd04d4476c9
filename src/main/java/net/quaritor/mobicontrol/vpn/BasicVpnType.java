/*
 * VPN type tagged "C" with no extra values.
 */
package net.quaritor.mobicontrol.vpn;

public class BasicVpnType extends VpnType {
    public static final String TYPE_TAG = "C";

    public BasicVpnType() {
        super(TYPE_TAG);
    }
}
