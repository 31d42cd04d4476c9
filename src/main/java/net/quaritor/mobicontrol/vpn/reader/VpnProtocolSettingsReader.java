/*
 * VpnSettingsReader chooses an implementation from its map keyed by the TypeName setting.
 */
package net.quaritor.mobicontrol.vpn.reader;

import net.quaritor.mobicontrol.vpn.VpnType;

/**
 * Reads the protocol part of profile number index; bound by type tag.
 */
public interface VpnProtocolSettingsReader {
    VpnType read(int index);
}
