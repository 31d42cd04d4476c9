/*
 * Checked error for a VPN profile that could not be read from storage, with an optional cause.
 */
package net.quaritor.mobicontrol.vpn;

public class VpnSettingsReadException extends Exception {
    public VpnSettingsReadException(final String message) {
        super(message);
    }

    public VpnSettingsReadException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
