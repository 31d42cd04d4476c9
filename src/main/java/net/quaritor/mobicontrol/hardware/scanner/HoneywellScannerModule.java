/*
 * Guice module that binds ScannerManager to HoneywellScannerManager in singleton scope, so code
 * injecting ScannerManager shares one instance. Its annotations tag a device model and the
 * hardware-scanner feature.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.DeviceModelFilter;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.device.DeviceModel;

@DeviceModelFilter(value = DeviceModel.HONEYWELL_MDM0)
@FeatureTag("hardware-scanner")
public class HoneywellScannerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ScannerManager.class)
                .to(HoneywellScannerManager.class).in(Singleton.class);
    }
}
