/*
 * Implemented by ClientSettingsReader; VpnSettingsReader chooses an implementation from its map
 * keyed by account name.
 */
package net.quaritor.mobicontrol.vpn.reader;

import net.quaritor.mobicontrol.vpn.VpnNamedSettings;

/**
 * Reads the client ("account") part of profile number index; bound by account name.
 */
public interface VpnClientSettingsReader {
    VpnNamedSettings read(String accountName, int index);
}
