/*
 * Guice bindings for VPN handling, using the binders supplied by VpnSettingsBinders.
 * VpnSettingsStorage and VpnSettingsProcessor are singletons, and the @VpnBinding Processor links
 * to the singleton processor. The "vpn" apply command and lifecycle events therefore drive one
 * shared instance. Settings readers are registered per key: one client settings reader, and one
 * protocol reader for each VPN type prefix or tag.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.Singleton;

import net.quaritor.mobicontrol.processor.Processor;
import net.quaritor.mobicontrol.vpn.reader.BasicTypeSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.ClientSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.ExtendedTypeSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.L2tpSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.PptpSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.TypeYSettingsReader;
import net.quaritor.mobicontrol.vpn.reader.TypeZSettingsReader;

abstract class VpnModule extends VpnSettingsBinders {

    @Override
    protected void configure() {
        // One storage instance is shared by ApplyVpnCommand, which sets the pending flag, and
        // VpnSettingsProcessor, which reads it.
        bind(VpnSettingsStorage .class).in(Singleton.class);

        // Bind VPN settings processor
        bind(VpnSettingsProcessor.class).in(Singleton.class);

        // Bind @VpnBinding processor to VPN settings processor
        bind(Processor.class)
                .annotatedWith(VpnBinding.class)
                .to(VpnSettingsProcessor.class);

        // Registers the script command under its COMMAND_NAME, "vpn".
        getApplyCommandBinder().addBinding(ApplyVpnCommand.COMMAND_NAME)
                .to(ApplyVpnCommand.class)
                .in(Singleton.class);

        // The client settings reader is keyed by the literal "D". The protocol readers below are
        // keyed by each type's prefix or tag constant, except "Y" and "Z", which are literals.
        getVpnClientSettingsReaderBinder()
                .addBinding("D")
                .to(ClientSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding(PptpSettings.TYPE_PREFIX)
                .to(PptpSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding(L2tpSettings.TYPE_PREFIX)
                .to(L2tpSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding(BasicVpnType.TYPE_TAG)
                .to(BasicTypeSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding(ExtendedVpnType.TYPE_TAG)
                .to(ExtendedTypeSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding("Y")
                .to(TypeYSettingsReader.class)
                .in(Singleton.class);

        getVpnProtocolSettingsReaderBinder()
                .addBinding("Z")
                .to(TypeZSettingsReader.class)
                .in(Singleton.class);
    }
}
