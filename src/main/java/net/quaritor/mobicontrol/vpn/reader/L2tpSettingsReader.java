/*
 * A protocol reader that builds L2tpSettings from the L2TP secret, the IPsec pre-shared key and
 * the IKE identity settings of profile index.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.vpn.L2tpSettings;
import net.quaritor.mobicontrol.vpn.VpnType;

public class L2tpSettingsReader extends BaseSettingsReader implements VpnProtocolSettingsReader {
    @Inject
    public L2tpSettingsReader(final SettingsStorage storage) {
        super(storage);
    }

    @Override
    public VpnType read(final int index) {
        // IkeIdType is read as an Integer and, like the three strings, stays null when it is
        // absent.
        return new L2tpSettings(getString("L2tpSecret", index), getString("IpsecPreSharedKey", index),
                getInteger("IkeIdType", index), getString("IkeIdValue", index));
    }
}
