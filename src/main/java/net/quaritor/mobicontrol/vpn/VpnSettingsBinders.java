/*
 * Abstract Guice module base that holds three MapBinder references for subclasses: one maps
 * VpnProfileKey to VpnManager, and two map strings to client and protocol settings readers. The
 * fields start null and are set only through the setters, so each setter has to run before its
 * getter is used to add bindings.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.multibindings.MapBinder;

import net.quaritor.mobicontrol.module.BaseModule;
import net.quaritor.mobicontrol.vpn.reader.VpnClientSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.VpnProtocolSettingsReader;

abstract class VpnSettingsBinders extends BaseModule {
    /**
     * The setters are the only writers of these fields, and each getter returns whatever its
     * setter last stored.
     */
    private MapBinder<VpnProfileKey, VpnManager> policyManagerBinder;
    private MapBinder<String, VpnClientSettingsReader> clientSettingsReaderBinder;
    private MapBinder<String, VpnProtocolSettingsReader> protocolSettingsReaderBinder;

    public MapBinder<VpnProfileKey, VpnManager> getVpnPolicyManagerBinder() {
        return policyManagerBinder;
    }

    public void setVpnPolicyManagerBinder(final MapBinder<VpnProfileKey, VpnManager> policyManagerBinder) {
        this.policyManagerBinder = policyManagerBinder;
    }

    public MapBinder<String, VpnClientSettingsReader> getVpnClientSettingsReaderBinder() {
        return clientSettingsReaderBinder;
    }

    public void setVpnClientSettingsReaderBinder(final MapBinder<String, VpnClientSettingsReader> clientSettingsReaderBinder) {
        this.clientSettingsReaderBinder = clientSettingsReaderBinder;
    }

    public MapBinder<String, VpnProtocolSettingsReader> getVpnProtocolSettingsReaderBinder() {
        return protocolSettingsReaderBinder;
    }

    public void setVpnProtocolSettingsReaderBinder(final MapBinder<String, VpnProtocolSettingsReader> protocolSettingsReaderBinder) {
        this.protocolSettingsReaderBinder = protocolSettingsReaderBinder;
    }
}
