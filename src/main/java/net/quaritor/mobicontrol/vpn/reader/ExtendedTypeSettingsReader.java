/*
 * A protocol reader that builds an ExtendedVpnType from the FirstValue and SecondValue settings of
 * profile index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.vpn.ExtendedVpnType;
import net.quaritor.mobicontrol.vpn.VpnType;

public class ExtendedTypeSettingsReader extends BaseSettingsReader implements VpnProtocolSettingsReader {
    @Inject
    public ExtendedTypeSettingsReader(final SettingsStorage storage) {
        super(storage);
    }

    @Override
    public VpnType read(final int index) {
        // Both strings go in as read, so either one is null when its key is absent.
        return new ExtendedVpnType(getString("FirstValue", index), getString("SecondValue", index));
    }
}
