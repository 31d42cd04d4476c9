/*
 * Kyocera's VPN bindings: the generic ones, plus PPTP and L2TP profile keys both routed to one
 * singleton Kyocera settings manager.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.Singleton;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * Kyocera: PPTP and L2TP through the listed-items manager.
 */
@VendorFilter(VendorType.KYOCERA)
@FeatureTag("vpn")
public class KyoceraVpnModule extends GenericVpnModule {
    @Override
    protected void configure() {
        // Runs first so the policy manager map binder exists before entries are added to it.
        super.configure();
        bind(KyoceraVpnSettingsManager.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", PptpSettings.TYPE_PREFIX)).to(KyoceraVpnSettingsManager.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", L2tpSettings.TYPE_PREFIX)).to(KyoceraVpnSettingsManager.class);
    }
}
