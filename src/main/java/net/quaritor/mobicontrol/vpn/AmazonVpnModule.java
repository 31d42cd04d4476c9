/*
 * Extends the generic VPN bindings for Amazon devices, mapping the D-prefixed PPTP and L2TP
 * profile keys to one singleton settings manager.
 */
package net.quaritor.mobicontrol.vpn;

import com.amazon.policy.AmazonPolicyManager;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * Amazon: PPTP and L2TP over AmazonPolicyManager.
 */
@VendorFilter(VendorType.AMAZON)
@FeatureTag("vpn")
public class AmazonVpnModule extends GenericVpnModule {
    @Override
    protected void configure() {
        // The parent must run first: it creates the map binder that getVpnPolicyManagerBinder
        // returns below.
        super.configure();
        bind(AmazonPolicyManager.class).in(Singleton.class);
        bind(AmazonVpnSettingsManager.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", PptpSettings.TYPE_PREFIX)).to(AmazonVpnSettingsManager.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", L2tpSettings.TYPE_PREFIX)).to(AmazonVpnSettingsManager.class);
    }
}
