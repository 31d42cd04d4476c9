/*
 * VPN type tagged "X" that carries two extra string values. They are set once at construction and
 * returned unchanged.
 */
package net.quaritor.mobicontrol.vpn;

public class ExtendedVpnType extends VpnType {

    public static final String TYPE_TAG = "X";

    private final String firstValue;
    private final String secondValue;

    public ExtendedVpnType(final String firstValue, final String secondValue) {
        super(TYPE_TAG);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }
}
