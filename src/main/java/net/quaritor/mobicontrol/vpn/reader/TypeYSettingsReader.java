/*
 * A protocol reader for type "Y" that reads no settings and returns a new VpnType("Y") for any
 * index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import net.quaritor.mobicontrol.vpn.VpnType;

/**
 * Type "Y" has no settings of its own.
 */
public class TypeYSettingsReader implements VpnProtocolSettingsReader {
    @Override
    public VpnType read(final int index) {
        return new VpnType("Y");
    }
}
