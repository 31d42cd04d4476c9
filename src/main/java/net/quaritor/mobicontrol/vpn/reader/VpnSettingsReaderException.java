/*
 * The checked failure of VpnSettingsReader.read, with a message naming what was missing.
 */
package net.quaritor.mobicontrol.vpn.reader;

/**
 * A profile in the VPN settings section cannot be read.
 */
public class VpnSettingsReaderException extends Exception {
    public VpnSettingsReaderException(final String message) {
        super(message);
    }
}
