/*
 * A protocol reader that builds PptpSettings from the MppeEnabled flag of profile index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.vpn.PptpSettings;
import net.quaritor.mobicontrol.vpn.VpnType;

public class PptpSettingsReader extends BaseSettingsReader implements VpnProtocolSettingsReader {
    @Inject
    public PptpSettingsReader(final SettingsStorage storage) {
        super(storage);
    }

    @Override
    public VpnType read(final int index) {
        // A missing MppeEnabled value gives false, so MPPE is off unless it is set.
        return new PptpSettings(getBoolean("MppeEnabled", index));
    }
}
