/*
 * LG's VPN bindings: after the generic setup, PPTP and L2TP profile keys both go to one singleton
 * LG settings manager, and the LG MDM manager comes from a provider method.
 */
package net.quaritor.mobicontrol.vpn;

import android.content.Context;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.lge.mdm.LGMDMManager;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * LG: PPTP and L2TP over LGMDMManager, through one manager that holds the result receiver.
 */
@VendorFilter(VendorType.LG)
@FeatureTag("vpn")
public class LgVpnModule extends GenericVpnModule {
    @Override
    protected void configure() {
        super.configure();
        bind(LgVpnSettingsManager.class).in(Singleton.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", PptpSettings.TYPE_PREFIX)).to(LgVpnSettingsManager.class);
        getVpnPolicyManagerBinder().addBinding(VpnProfileKey.of("D", L2tpSettings.TYPE_PREFIX)).to(LgVpnSettingsManager.class);
    }

    /**
     * One LGMDMManager is made per injector from the injected Context, and everything that asks
     * for it shares it.
     */
    @Provides
    @Singleton
    LGMDMManager provideLgMdmManager(final Context context) {
        return new LGMDMManager(context);
    }
}
