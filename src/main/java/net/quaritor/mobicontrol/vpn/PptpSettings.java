/*
 * Immutable PPTP options for VpnType with the prefix "P", holding only whether MPPE encryption is
 * enabled.
 */
package net.quaritor.mobicontrol.vpn;

public class PptpSettings extends VpnType {
    public static final String TYPE_PREFIX = "P";

    private final boolean mppeEnabled;

    public PptpSettings(boolean mppeEnabled) {
        super(TYPE_PREFIX);
        this.mppeEnabled = mppeEnabled;
    }

    public boolean isMppeEnabled() {
        return mppeEnabled;
    }
}
