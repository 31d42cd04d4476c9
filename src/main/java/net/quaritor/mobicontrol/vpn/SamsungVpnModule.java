/*
 * A Guice module marked by its VendorFilter and its "vpn" FeatureTag. It makes all the generic VPN
 * bindings, then makes VpnPolicy a singleton and adds three entries to the VPN policy manager
 * binder. Each entry is keyed by VpnProfileKey "D" plus a type prefix or tag (PPTP, L2TP or the
 * basic type), and each is bound as a singleton.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.enterprise.VpnPolicy;

import com.google.inject.Singleton;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * Samsung: PPTP and L2TP with DNS and routes, and the basic type as IPSec hybrid RSA, over VpnPolicy.
 */
@VendorFilter(VendorType.SAMSUNG)
@FeatureTag("vpn")
public class SamsungVpnModule extends GenericVpnModule {
    @Override
    protected void configure() {
        super.configure();
        // Within one injector, the managers that inject VpnPolicy share a single instance of it.
        bind(VpnPolicy.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", PptpSettings.TYPE_PREFIX))
                .to(SamsungMdmV3PptpVpnSettingsManagerExt.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", L2tpSettings.TYPE_PREFIX))
                .to(SamsungMdmV3L2tpVpnSettingsManagerExt.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", BasicVpnType.TYPE_TAG))
                .to(IpsecHybridRsaSettingsManager.class).in(Singleton.class);
    }
}
