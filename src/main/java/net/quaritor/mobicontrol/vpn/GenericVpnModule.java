/*
 * Creates the three map binders, keyed by profile key or by string, and hands them to the parent
 * before its configure runs.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.multibindings.MapBinder;

import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.ModuleOptions;
import net.quaritor.mobicontrol.vpn.reader.VpnClientSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.VpnProtocolSettingsReader;

/**
 * The VPN feature on any device: its binders, processor, command and readers. No VPN manager is
 * bound here, so each profile is reported as failed; the vendor modules that extend this one add
 * theirs.
 */
@ModuleOptions(loadByDefault = true)
@FeatureTag("vpn")
public class GenericVpnModule extends VpnModule {
    @Override
    protected void configure() {
        setVpnPolicyManagerBinder(MapBinder.newMapBinder(binder(), VpnProfileKey.class, VpnManager.class));
        setVpnClientSettingsReaderBinder(MapBinder.newMapBinder(binder(), String.class, VpnClientSettingsReader.class));
        setVpnProtocolSettingsReaderBinder(MapBinder.newMapBinder(binder(), String.class, VpnProtocolSettingsReader.class));
        // Called after the binders are set, so anything the parent does with them finds them
        // ready, and subclasses that call this first can add entries.
        super.configure();
    }
}
