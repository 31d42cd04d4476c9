/*
 * A protocol reader for type "Z" that reads no settings and returns a new VpnType("Z") for any
 * index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import net.quaritor.mobicontrol.vpn.VpnType;

/**
 * Type "Z" has no settings of its own.
 */
public class TypeZSettingsReader implements VpnProtocolSettingsReader {
    @Override
    public VpnType read(final int index) {
        return new VpnType("Z");
    }
}
