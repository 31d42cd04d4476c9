/*
 * A protocol reader that reads nothing from storage and returns a new BasicVpnType for every
 * index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import net.quaritor.mobicontrol.vpn.BasicVpnType;
import net.quaritor.mobicontrol.vpn.VpnType;

/**
 * The basic type has no settings of its own.
 */
public class BasicTypeSettingsReader implements VpnProtocolSettingsReader {
    @Override
    public VpnType read(final int index) {
        return new BasicVpnType();
    }
}
