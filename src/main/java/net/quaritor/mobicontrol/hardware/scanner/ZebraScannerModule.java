/*
 * Guice module binding ScannerManager to ZebraScannerManager in singleton scope.
 * ZebraScannerManager has no @Singleton of its own, so this binding is what makes injections of
 * ScannerManager share one instance. Its annotations tag a device model, the Zebra vendor and the
 * hardware-scanner feature.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.DeviceModelFilter;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;
import net.quaritor.mobicontrol.device.DeviceModel;
import net.quaritor.mobicontrol.device.VendorType;

@DeviceModelFilter(value = DeviceModel.ZEBRA_MX321)
@VendorFilter(value= VendorType.ZEBRA)
@FeatureTag("hardware-scanner")
public class ZebraScannerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ScannerManager.class)
                .to(ZebraScannerManager.class).in(Singleton.class);
    }
}
